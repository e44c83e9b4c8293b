/*
 * Home screen whose three buttons each start one game through a plain explicit intent with no
 * extras: button_spin opens MainActivity_2, button_doge_wallet_rocket opens MainActivity_5 and
 * button_fetch opens MainActivity_6. Home_page stays underneath, since nothing here calls
 * finish().
 */
package com.ixvalio.android.dogegames;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

//this is the start page: it opens the three games

public class Home_page extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        findViewById(R.id.button_spin).setOnClickListener(view -> startActivity(new Intent(Home_page.this, MainActivity_2.class)));
        findViewById(R.id.button_doge_wallet_rocket).setOnClickListener(view -> startActivity(new Intent(Home_page.this, MainActivity_5.class)));
        findViewById(R.id.button_fetch).setOnClickListener(view -> startActivity(new Intent(Home_page.this, MainActivity_6.class)));
    }
}
