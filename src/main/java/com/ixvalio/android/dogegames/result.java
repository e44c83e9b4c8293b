/*
 * Reads the int extra SCORE from the starting intent and shows it in score_text as "Score: n".
 * Without the extra it shows "Score: 0".
 */
package com.ixvalio.android.dogegames;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

//this page shows the score a fetch run ended with

public class result extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        TextView score_text = findViewById(R.id.score_text);
        score_text.setText("Score: " + getIntent().getIntExtra("SCORE", 0));
    }
}
