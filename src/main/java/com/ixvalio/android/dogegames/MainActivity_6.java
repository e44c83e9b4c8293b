/*
 * Runs a side-scrolling catch game: the player holds a touch to lift a box and lets go to drop it,
 * while five items move leftwards across a frame. Yellow and blue items add 5 points and silver
 * adds 10 when their centre enters the box; touching either black item ends the game. The first
 * touch starts a 20 ms timer whose ticks are posted to the UI thread to call changePos(), which
 * runs hitCheck() and then moves everything. At game end the score is added to the totals in
 * SharedPreferences and Firebase, a play counter is raised, and either an interstitial ad or the
 * result screen follows; closing the ad also opens the result screen with the score.
 */
package com.ixvalio.android.dogegames;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity_6 extends AppCompatActivity {

    /**
     * True while a finger is held down after the game has started; changePos() lifts the box while
     * it is set.
     */
    private boolean action_flag = false;
    /**
     * Set by the first touch, which only starts the game and never sets action_flag.
     */
    private boolean start_flag = false;

    private TextView scorelabel;
    private TextView startlabel;
    private TextView starthelp;
    private TextView score_text;
    private TextView score_text_total;

    private ImageView black;
    private ImageView black2;
    private ImageView silver;
    private ImageView yellow;
    private ImageView blue;
    private ImageView box;

    /**
     * Read at the first touch, when the layout has been measured; a value read before that could
     * be 0.
     */
    private int frameHeight;
    /**
     * Item coordinates start at 0, so the first tick pushes each one below 0 and gives it a fresh
     * spawn spot on the right.
     */
    private int blackX;
    private int blackY;
    private int black2X;
    private int black2Y;
    private int silverX;
    private int silverY;
    private int yellowX;
    private int yellowY;
    private int blueX;
    private int blueY;
    private int score = 0;
    private int boxY;
    private int boxSize;
    private int screenWidth;
    /**
     * Created on the UI thread; Timer ticks run on a background thread and use it to touch the
     * views.
     */
    final Handler handler = new Handler();
    /**
     * Set to null when the game ends; changePos() checks this to skip ticks already queued on the
     * handler.
     */
    private Timer timer = new Timer();
    MyReceiver connectivityStatusReceiver ;

    private int credits=0;
    /**
     * Games ended in this activity instance, added to the stored baseline fetchcount.
     */
    private int count=0;

    private int savedScore;
    private int savedScore_total;
    private DatabaseReference user_id_child;
    private int fetchcount;
    private int Fetchadcount;
    private InterstitialAd mInterstitialAd;
    /**
     * Interstitials closed in this instance, added to the stored baseline Fetchadcount.
     */
    int adf=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity6_main);

        scorelabel = findViewById(R.id.scorelabel);
        startlabel = findViewById(R.id.startlabel);
        starthelp = findViewById(R.id.starthelplabel);
        box = findViewById(R.id.box);
        black = findViewById(R.id.black);
        black2 = findViewById(R.id.black2);
        blue = findViewById(R.id.blue);
        yellow = findViewById(R.id.yellow);
        silver = findViewById(R.id.silver);
        String user_id = Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser()).getUid();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        user_id_child = databaseReference.child("users").child(user_id);
        SharedPreferences sp = getSharedPreferences("your_prefs", MODE_PRIVATE);
        savedScore = sp.getInt("your_int_key", 0);
        savedScore_total = sp.getInt("your_int_key_total", 0);
        // Baselines read once here, so the counters written later are baseline plus this
        // instance's count.
        fetchcount = sp.getInt("your_fetch_count", 0);
        Fetchadcount = sp.getInt("your_fad_count", 0);

        connectivityStatusReceiver=new MyReceiver();

        //Ads

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("FDF780092D8AC70F547BF5262436F276").addTestDevice("539F33E8624BA30BA3C8E6358B257797").addTestDevice("5303DA37E67D46D06E1A0BFCD8899ADF").addTestDevice("6648EE4E787E20FF0B0EDC2913200350").addTestDevice("0BFFF1ECA835F24D194A0360C083CA42").addTestDevice("FA0F3D3546B1E2F7C97EE79841CCDD0C").build();
        mAdView.loadAd(adRequest);

        // The interstitial is requested up front so it may be ready when a black item ends the
        // game.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest_int = new AdRequest.Builder().addTestDevice("FDF780092D8AC70F547BF5262436F276").addTestDevice("539F33E8624BA30BA3C8E6358B257797").addTestDevice("5303DA37E67D46D06E1A0BFCD8899ADF").addTestDevice("6648EE4E787E20FF0B0EDC2913200350").addTestDevice("0BFFF1ECA835F24D194A0360C083CA42").addTestDevice("FA0F3D3546B1E2F7C97EE79841CCDD0C").build();
        mInterstitialAd.loadAd(adRequest_int);


        mInterstitialAd.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
            @Override public void onAdOpened() {
            }
            @Override public void onAdLeftApplication() {
            }
            // Requests a fresh ad for later, records the closed ad locally and in Firebase, then
            // opens the result screen in place of the direct start done in hitCheck().
            @Override public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                adf = adf + 1;
                SharedPreferences.Editor editor = sp.edit();
                // Example: stored 4 and this instance's first closed ad give 5.
                int newfetchadcount = Fetchadcount + adf;
                editor.putInt("your_fad_count", newfetchadcount);
                editor.apply();
                user_id_child.child("Fetchadcount").setValue(newfetchadcount);
                Intent intent = new Intent(getApplicationContext(), result.class);
                intent.putExtra("SCORE", score);
                startActivity(intent);
            }
        });


        // The screen width sets where items reappear at the right edge.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        screenWidth = size.x;
        int screenHeight = size.y;

        // Places every item -80 dp from the top-left corner, off the visible area until the first
        // tick moves it.
        black.setX(getPixels());
        black.setY(getPixels());
        black2.setX(getPixels());
        black2.setY(getPixels());
        blue.setX(getPixels());
        blue.setY(getPixels());
        yellow.setX(getPixels());
        yellow.setY(getPixels());
        silver.setX(getPixels());
        silver.setY(getPixels());

        scorelabel.setText("Score:  0");
    }

    /**
     * Converts -80 dp to pixels for this display; at a density of 2.0 that is -160.
     */
    private int getPixels() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -80, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!start_flag) {
            start_flag = true;
            FrameLayout frame = findViewById(R.id.frame);
            // Frame height and box size are read once here and used for every later clamp and hit
            // test.
            frameHeight = frame.getHeight();
            boxY = (int) box.getY();
            boxSize = box.getHeight();
            startlabel.setVisibility(View.GONE);
            starthelp.setVisibility(View.GONE);
            // No delay and a 20 ms period gives about 50 ticks a second.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Posting moves each tick onto the UI thread, because views can't be changed
                    // from the Timer thread.
                    handler.post(MainActivity_6.this::changePos);
                }
            }, 0, 20);
        } else {
            // ACTION_MOVE and other actions leave action_flag unchanged.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                action_flag = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                action_flag = false;
            }
        }
        return true;
    }
    final void changePos() {
        if (timer == null) return;
        // Hits are tested before moving, so a caught item moved to -10 goes below 0 in this same
        // tick and respawns.
        hitCheck();
        // Each item has its own speed in pixels per tick; yellow moves 12, so at 50 ticks a second
        // it covers 600 px.
        yellowX -= 12;
        if (yellowX < 0) {
            yellowX = screenWidth + 20;
            // Random Y runs from 0 to frameHeight minus the item height minus 1, so the item fits
            // in the frame; for 1000 and 80 that is 0 to 919.
            yellowY = (int) Math.floor(Math.random() * (frameHeight - yellow.getHeight()));
        }
        yellow.setX(yellowX);
        yellow.setY(yellowY);

        blackX -= 16;
        if (blackX < 0) {
            // Respawn distances differ per item, so items don't come back all at once.
            blackX = screenWidth + 10;
            blackY = (int) Math.floor(Math.random() * (frameHeight - black.getHeight()));
        }
        black.setX(blackX);
        black.setY(blackY);

        black2X -= 10;
        if (black2X < 0) {
            black2X = screenWidth + 10;
            black2Y = (int) Math.floor(Math.random() * (frameHeight - black2.getHeight()));
        }
        black2.setX(black2X);
        black2.setY(black2Y);

        blueX -= 10;
        if (blueX < 0) {
            blueX = screenWidth + 100;
            blueY = (int) Math.floor(Math.random() * (frameHeight - blue.getHeight()));
        }
        blue.setX(blueX);
        blue.setY(blueY);

        silverX -= 16;
        if (silverX < 0) {
            silverX = screenWidth + 200;
            silverY = (int) Math.floor(Math.random() * (frameHeight - silver.getHeight()));
        }
        silver.setX(silverX);
        silver.setY(silverY);

        // The box moves 20 px per tick, up while held and down otherwise.
        if (action_flag) {
            boxY -= 20;
        } else if (!action_flag) {
            boxY += 20;
        }

        if (boxY < 0) {
            boxY = 0;
        }

        // Clamping keeps the box inside the frame; for frameHeight 1000 and boxSize 100, a boxY of
        // 910 becomes 900.
        if (boxY > frameHeight - boxSize) {
            boxY = frameHeight - boxSize;
        }
        box.setY(boxY);
        scorelabel.setText("Score:" + score);
    }
    /**
     * An item counts as hit when its centre lies in a square of side boxSize starting at x 0 and
     * at boxY; box height stands in for width, and the box's left edge is taken as x 0.
     */
    private void hitCheck() {

        int yellowCenterX = yellowX + yellow.getWidth() / 2;
        int yellowCenterY = yellowY + yellow.getHeight() / 2;

        if (0 <= yellowCenterX && yellowCenterX <= boxSize &&
                boxY <= yellowCenterY && yellowCenterY <= boxY + boxSize) {
            score += 5;
            // Moving a caught item to -10 forces the next move below 0, so it respawns and can't
            // score again on the next tick.
            yellowX = -10;
        }

        int blueCenterX = blueX + blue.getWidth() / 2;
        int blueCenterY = blueY + blue.getHeight() / 2;

        if (0 <= blueCenterX && blueCenterX <= boxSize &&
                boxY <= blueCenterY && blueCenterY <= boxY + boxSize) {
            score += 5;
            blueX = -10;
        }

        int silverCenterX = silverX + silver.getWidth() / 2;
        int silverCenterY = silverY + silver.getHeight() / 2;

        if (0 <= silverCenterX && silverCenterX <= boxSize &&
                boxY <= silverCenterY && silverCenterY <= boxY + boxSize) {
            score += 10;
            silverX = -10;
        }

        int blackCenterX = blackX + black.getWidth() / 2;
        int blackCenterY = blackY + black.getHeight() / 2;

        // 0 <= BlackCenterX <= boxWidth
        // boxY <= blackCenterY <= boxY + boxHeight

        if (0 <= blackCenterX && blackCenterX <= boxSize &&
                boxY <= blackCenterY && blackCenterY <= boxY + boxSize) {
            try {
                // Stops further ticks; queued ones already posted are stopped by the null check in
                // changePos().
                timer.cancel();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            timer = null;
            // Stored totals are re-read here so they include anything written since onCreate.
            SharedPreferences prefs = getSharedPreferences("your_prefs", MODE_PRIVATE);
            savedScore = prefs.getInt("your_int_key", 0);
            savedScore_total = prefs.getInt("your_int_key_total", 0);
            SharedPreferences.Editor editor = prefs.edit();

            int newScore = savedScore + score;
            editor.putInt("your_int_key", newScore);
            editor.apply();

            user_id_child.child("scores").setValue(newScore);

            int newScore_total = savedScore_total + score;
            editor.putInt("your_int_key_total", newScore_total);
            editor.apply();

            user_id_child.child("scores_total").setValue(newScore_total);

            // Example: baseline 7 and the first game ended here store 8 under fetch_count.
            count = count + 1;
            int newcount = fetchcount + count;
            editor.putInt("your_fetch_count", newcount);
            editor.apply();
            user_id_child.child("fetch_count").setValue(newcount);



            // If the ad is ready, the result screen is opened from onAdClosed instead of here.
            if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
                Intent intent = new Intent(getApplicationContext(), result.class);
                intent.putExtra("SCORE", score);
                startActivity(intent);
            }
            // Returning keeps the black2 test from ending the game a second time in the same tick.
            return;
        }
        int black2CenterX = black2X + black2.getWidth() / 2;
        int black2CenterY = black2Y + black2.getHeight() / 2;

        // Same end-of-game steps as for the black item.
        if (0 <= black2CenterX && black2CenterX <= boxSize &&
                boxY <= black2CenterY && black2CenterY <= boxY + boxSize) {
            try {
                timer.cancel();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            timer = null;
            SharedPreferences prefs = getSharedPreferences("your_prefs", MODE_PRIVATE);
            savedScore = prefs.getInt("your_int_key", 0);
            savedScore_total = prefs.getInt("your_int_key_total", 0);
            SharedPreferences.Editor editor = prefs.edit();

            int newScore = savedScore + score;
            editor.putInt("your_int_key", newScore);
            editor.apply();

            user_id_child.child("scores").setValue(newScore);

            int newScore_total = savedScore_total + score;
            editor.putInt("your_int_key_total", newScore_total);
            editor.apply();

            user_id_child.child("scores_total").setValue(newScore_total);

            count = count + 1;
            int newcount = fetchcount + count;
            editor.putInt("your_fetch_count", newcount);
            editor.apply();
            user_id_child.child("fetch_count").setValue(newcount);

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
                Intent intent = new Intent(getApplicationContext(), result.class);
                intent.putExtra("SCORE", score);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the Timer thread once the activity is gone.
        if (timer != null) timer.cancel();
        timer = null;
    }

    @Override
    public void onBackPressed(){
        // The default back handling runs first; then Home_page starts as the new task root and
        // this activity finishes.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Home_page.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
