/*
 * Robolectric checks of the navigation around Home_page: the package's launch intent must name it,
 * each of its buttons must start the matching game, and pressing back in every game must start
 * Home_page again.
 */
package com.ixvalio.android.dogegames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Home_pageTest {

    @Test
    public void launcherStartsHomeAndItsButtonsOpenTheGames() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Home_page.class.getName(), launch.getComponent().getClassName());

        // Built from the launch intent and taken through setup() (create, start, resume), so the
        // buttons exist and have their listeners.
        Home_page home = Robolectric.buildActivity(Home_page.class, launch).setup().get();
        home.findViewById(R.id.button_spin).performClick();
        // getNextStartedActivity() takes the recorded intent off the shadow, so each click's check
        // sees only the activity that click started.
        assertEquals(MainActivity_2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.button_doge_wallet_rocket).performClick();
        assertEquals(MainActivity_5.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.button_fetch).performClick();
        assertEquals(MainActivity_6.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromEachGameOpensHome() {
        for (Class<? extends Activity> game : List.of(MainActivity_2.class, MainActivity_5.class, MainActivity_6.class)) {
            Activity activity = Robolectric.buildActivity(game).setup().get();
            activity.onBackPressed();
            // The game's simple name is the failure message, which tells which of the three did
            // not go home.
            assertEquals(game.getSimpleName(), Home_page.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
