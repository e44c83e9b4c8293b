/*
 * Starts result with an explicit intent carrying SCORE 35 and checks that score_text reads "Score:
 * 35". Unlike MainActivity_6's scorelabel, it has a space after the colon.
 */
package com.ixvalio.android.dogegames;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class resultTest {

    @Test
    public void showsTheScoreItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), result.class).putExtra("SCORE", 35);
        result activity = Robolectric.buildActivity(result.class, intent).setup().get();
        assertEquals("Score: 35", ((TextView) activity.findViewById(R.id.score_text)).getText().toString());
    }
}
