/*
 * Drives MainActivity_6's run with synthetic touches in real time. The first touch hides the start
 * label and starts a timer; holding lifts box and letting go lets it fall. The run ends by
 * starting result with the score in SCORE. The tests then check the saved and Firebase values,
 * that a timer step after the end changes nothing, and that leaving the screen stops the moving
 * views.
 */
package com.ixvalio.android.dogegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivity_6Test {

    private static void touch(MainActivity_6 activity, int action) {
        // Builds a touch at x 160, y 300 with zero times and sends it through the activity so that
        // its own touch handling sees it. recycle() returns the event to the pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 160, 300, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    // the run's timer ticks every 20 ms of real time
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 12000 times at 5 ms each, about a minute, idling the main looper so the
        // timer's posted steps run. On timeout it returns quietly, and the next assertion fails.
        for (int i = 0; i < 12000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void runStartedByATouchEndsOnResultWithItsScore() throws InterruptedException {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        // Seeds the counters so that one run shows its increments: the fetch count goes from 3 to
        // 4 and the ad counter from 0 to 1.
        prefs.edit().putInt("your_int_key", 100).putInt("your_int_key_total", 1000).putInt("your_fetch_count", 3).apply();
        MainActivity_6 activity = Robolectric.buildActivity(MainActivity_6.class).setup().get();
        View box = activity.findViewById(R.id.box);
        float start = box.getY();

        touch(activity, MotionEvent.ACTION_DOWN);
        touch(activity, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, activity.findViewById(R.id.startlabel).getVisibility());
        // Screen y grows downward, so a larger y means box has fallen.
        waitUntil(() -> box.getY() > start);
        float dropped = box.getY();
        touch(activity, MotionEvent.ACTION_DOWN);
        waitUntil(() -> box.getY() < dropped);
        touch(activity, MotionEvent.ACTION_UP);

        Intent[] next = new Intent[1];
        // Uses a one-slot array because the lambda cannot assign a local, and polls until some
        // activity is started.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(result.class.getName(), next[0].getComponent().getClassName());
        int score = next[0].getIntExtra("SCORE", -1);
        // scorelabel has no space after the colon.
        assertEquals("Score:" + score, ((TextView) activity.findViewById(R.id.scorelabel)).getText().toString());

        Map<String, Object> firebase = FirebaseDatabase.getInstance().values;
        String user = "users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/";
        assertEquals(100 + score, prefs.getInt("your_int_key", 0));
        assertEquals(1000 + score, prefs.getInt("your_int_key_total", 0));
        assertEquals(4, prefs.getInt("your_fetch_count", 0));
        assertEquals(1, prefs.getInt("your_fad_count", 0));
        assertEquals(100 + score, firebase.get(user + "scores"));
        assertEquals(1000 + score, firebase.get(user + "scores_total"));
        assertEquals(4, firebase.get(user + "fetch_count"));
        assertEquals(1, firebase.get(user + "Fetchadcount"));

        // a step the timer queued before the hit finds the run over
        activity.handler.post(activity::changePos);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(4, prefs.getInt("your_fetch_count", 0));
    }

    @Test
    public void leavingARunStopsIt() throws InterruptedException {
        ActivityController<MainActivity_6> controller = Robolectric.buildActivity(MainActivity_6.class).setup();
        MainActivity_6 activity = controller.get();
        View black = activity.findViewById(R.id.black);
        touch(activity, MotionEvent.ACTION_DOWN);
        waitUntil(() -> black.getX() > 0);

        activity.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // 100 ms covers five timer periods, enough for black to move if its timer were still
        // running.
        float left = black.getX();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(left, black.getX(), 0);
    }
}
