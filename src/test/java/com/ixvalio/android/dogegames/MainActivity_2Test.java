/*
 * Plays MainActivity_2's spin screen under Robolectric with its real reel threads and waits in
 * real time for the reels to stop. It then checks the message against how many of the four images
 * match, and the points added in shared preferences and in the in-memory FirebaseDatabase values.
 * It also checks the spin and ad counters and the connectivity toast. Firebase paths are built
 * under the current user's uid.
 */
package com.ixvalio.android.dogegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivity_2Test {

    /**
     * This is the same preferences file the activity writes, so the seeded values and the
     * activity's results are both read from here.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
    private final Map<String, Object> firebase = FirebaseDatabase.getInstance().values;
    private final String user = "users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/";

    // the reels stop after 1 to 4 s of real time
    private static void waitForOutcome(TextView msg) throws InterruptedException {
        // Polls up to 600 times at 10 ms each, about 6 s. Each poll idles the main looper so that
        // images and the message posted from the reel threads reach the views. On timeout it
        // returns quietly, and the later assertions fail.
        for (int i = 0; i < 600 && msg.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void spinShowsTheOutcomeOfTheReelsAndAddsItsPoints() throws InterruptedException {
        // Nonzero starting values show that winnings are added to what was saved, not written in
        // its place.
        prefs.edit().putInt("your_int_key", 100).putInt("your_int_key_total", 1000).apply();
        MainActivity_2 activity = Robolectric.buildActivity(MainActivity_2.class).setup().get();
        Button btn = activity.findViewById(R.id.btn);
        TextView msg = activity.findViewById(R.id.msg);

        btn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While the reels turn, the button is disabled and its text is blank.
        assertFalse(btn.isEnabled());
        assertEquals("", btn.getText().toString().trim());
        waitForOutcome(msg);

        // Counts the reels per drawable; the largest group, from 1 to 4, picks the outcome. For
        // images A, A, B, C the largest is 2, which gives "2 Tokens Matched", 5 points and saved
        // values 105 and 1005.
        Map<Integer, Integer> alike = new HashMap<>();
        for (int id : new int[] {R.id.img1, R.id.img2, R.id.img3, R.id.img4}) {
            ImageView img = activity.findViewById(id);
            alike.merge(shadowOf(img.getDrawable()).getCreatedFromResId(), 1, Integer::sum);
        }
        int most = alike.values().stream().max(Integer::compare).get();
        String[] outcomes = {"No Tokens Matched\nBetter Luck Next Time", "2 Tokens Matched\nYou won 5 points",
                "3 Tokens Matched\nYou won 200 points", "Congratulations!\nyou won 4,000 points"};
        int won = new int[] {0, 5, 200, 4000}[most - 1];
        assertEquals(outcomes[most - 1], msg.getText().toString());
        assertEquals(100 + won, prefs.getInt("your_int_key", 0));
        assertEquals(1000 + won, prefs.getInt("your_int_key_total", 0));
        assertEquals(100 + won, firebase.get(user + "scores"));
        assertEquals(1000 + won, firebase.get(user + "scores_total"));

        // Two seconds of looper time later, the button is enabled again and reads SPIN.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(btn.isEnabled());
        assertEquals("SPIN", btn.getText().toString().trim());
    }

    @Test
    public void everyTapCountsASpinAndTheSeventhShowsTheAd() throws InterruptedException {
        MainActivity_2 activity = Robolectric.buildActivity(MainActivity_2.class).setup().get();
        Button btn = activity.findViewById(R.id.btn);
        // Six taps leave the ad counter at 0, and the seventh raises it to 1.
        for (int tap = 1; tap <= 6; tap++) {
            btn.performClick();
        }
        assertEquals(0, prefs.getInt("your_ad_count", 0));
        btn.performClick();
        assertEquals(1, prefs.getInt("your_ad_count", 0));
        assertEquals(1, firebase.get(user + "Spinadcount"));
        assertEquals(7, prefs.getInt("your_spin_count", 0));
        assertEquals(7, firebase.get(user + "spincount"));
        // Lets the last spin end within this test.
        waitForOutcome(activity.findViewById(R.id.msg));
    }

    @Test
    public void receiverTellsOnlyWhenTheConnectionIsLost() {
        MainActivity_2 activity = Robolectric.buildActivity(MainActivity_2.class).setup().get();
        // Robolectric's default active network is connected, so the receiver stays silent.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // With no active network, the receiver shows its toast.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
