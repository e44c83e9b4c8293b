/*
 * Checks MainActivity_5's three-choice game against the test's own copy of the rules. CHOICES
 * names the choice each drawable shows and BEATS gives the one choice each defeats, so every round
 * is scored from the two images alone. A second test checks that claiming adds the player's points
 * to the saved and Firebase scores only once, then opens Home_page.
 */
package com.ixvalio.android.dogegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivity_5Test {

    /**
     * Maps a drawable resource to its choice. Any other drawable gives null, which makes the
     * round's checks fail.
     */
    private static final Map<Integer, String> CHOICES = Map.of(
            R.drawable.doge_rock, "doge", R.drawable.wallet_paper, "wallet", R.drawable.rocket_scissors, "rocket");
    /**
     * The rules form a cycle: doge beats rocket, rocket beats wallet and wallet beats doge. Of two
     * different choices, exactly one wins.
     */
    private static final Map<String, String> BEATS = Map.of("doge", "rocket", "wallet", "doge", "rocket", "wallet");

    private static String shown(MainActivity_5 activity, int id) {
        ImageView image = activity.findViewById(id);
        return CHOICES.get(shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    private static String capitalized(String choice) {
        // Turns "rocket" into "Rocket" so it can start a toast sentence.
        return Character.toUpperCase(choice.charAt(0)) + choice.substring(1);
    }

    @Test
    public void everyRoundFollowsTheRules() {
        MainActivity_5 activity = Robolectric.buildActivity(MainActivity_5.class).setup().get();
        TextView score = activity.findViewById(R.id.textView_Score);
        int[] buttons = {R.id.button_doge, R.id.button_wallet, R.id.button_rocket};
        int player = 0;
        int phone = 0;
        // Sixty rounds cycle through the three buttons by round % 3, so round 4 presses wallet.
        for (int round = 0; round < 60; round++) {
            activity.findViewById(buttons[round % 3]).performClick();
            String mine = shown(activity, R.id.imageView_PlayerChoice);
            String theirs = shown(activity, R.id.imageView_PhoneChoice);
            String toast = ShadowToast.getTextOfLatestToast();
            assertEquals(new String[] {"doge", "wallet", "rocket"}[round % 3], mine);
            if (mine.equals(theirs)) {
                assertEquals("Nobody wins!", toast);
            } else if (BEATS.get(mine).equals(theirs)) {
                player += 10;
                // Only the start of the toast is fixed; it may go on after "You win".
                assertTrue(toast, toast.startsWith(capitalized(mine) + " beats " + theirs + ". You win"));
            } else {
                phone += 10;
                assertEquals(capitalized(theirs) + " beats " + mine + ". Phone wins!", toast);
            }
            // Both scores run together with no space between them, e.g. after one win "Player
            // Score:10Phone Score:0".
            assertEquals("Player Score:" + player + "Phone Score:" + phone, score.getText().toString());
        }
    }

    @Test
    public void claimAddsThePlayersPointsToTheSavedOnesOnceAndOpensHome() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        prefs.edit().putInt("your_int_key", 100).putInt("your_int_key_total", 1000).apply();
        MainActivity_5 activity = Robolectric.buildActivity(MainActivity_5.class).setup().get();
        // Wallet is pressed until the first win, so the player has exactly 10 points: losses only
        // add to the phone's score and ties add to neither.
        do {
            activity.findViewById(R.id.button_wallet).performClick();
        } while (!ShadowToast.getTextOfLatestToast().contains("You win"));
        activity.findViewById(R.id.btnclaim).performClick();
        // back to the same screen: what was claimed is not claimed again
        activity.findViewById(R.id.btnclaim).performClick();

        String user = "users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/";
        // 100 + 10 = 110 and 1000 + 10 = 1010, so the second claim added nothing.
        assertEquals(110, prefs.getInt("your_int_key", 0));
        assertEquals(1010, prefs.getInt("your_int_key_total", 0));
        assertEquals(110, FirebaseDatabase.getInstance().values.get(user + "scores"));
        assertEquals(1010, FirebaseDatabase.getInstance().values.get(user + "scores_total"));
        assertEquals(Home_page.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
