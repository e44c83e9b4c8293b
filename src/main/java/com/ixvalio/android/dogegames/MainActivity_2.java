/*
 * Runs a four-reel slot game screen. A button press starts four Wheel_2 reels that push image ids
 * to the ImageViews on the UI thread, and a one-shot Timer stops them after a random delay, scores
 * the match and posts the result text through a Handler. Score, total score, spin count and
 * interstitial-close count are each kept as a baseline read from SharedPreferences in onCreate
 * plus a counter for this activity instance. Every change is written both to preferences and to
 * the signed-in user's Firebase node. Banner and interstitial ads load in onCreate, and a
 * connectivity receiver is registered in onResume and unregistered in onDestroy.
 */
package com.ixvalio.android.dogegames;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

//this is the spin the wheel page

public class MainActivity_2 extends AppCompatActivity {

    private ImageView img1, img2, img3, img4;
    private Button btn;
    private final boolean rigged = false;
    private static final Random RANDOM = new Random();
    private TextView msg;
    Wheel_2 wheel1, wheel2, wheel3, wheel4;
    /**
     * Written by the timer thread and read by the click handler on the UI thread, so volatile
     * makes the reset visible; true while the reels are running.
     */
    volatile boolean isStarted;
    TextView textView;
    int score=0;
    private int spin =0;
    /**
     * Button presses since the last interstitial was shown; onStart resets it to zero.
     */
    private int counter =0;
    /**
     * Interstitials closed in this activity instance, added to the stored Spinadcount baseline.
     */
    int ad =0;
    private int spincount;
    private int Spinadcount;
    private int videocount;
    /**
     * Baselines loaded once in onCreate and never updated afterwards, so each write stores
     * baseline plus the running counter rather than adding to the last written value.
     */
    int savedScore;
    int savedScore_total;
    /**
     * Points won in this activity instance; for example, with a savedScore of 1000, a 200 win
     * followed by a 5 win gives credits 205 and a stored score of 1205.
     */
    int credits =0;
    String  current_score;
    /**
     * Points at users/<uid> in the Realtime Database; score, total, spin and ad counts are written
     * as children of it.
     */
    DatabaseReference user_id_child;
    private CountDownTimer timer;
    private InterstitialAd mInterstitialAd;


    /**
     * Created during construction on the main thread, so it is bound to the main looper and lets
     * the timer thread append result text to the TextView safely.
     */
    final Handler myTextHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The parameter named msg shadows the TextView field, so the field is reached through
            // MainActivity_2.this.
            MainActivity_2.this.msg.append((String) msg.obj);
            return true;
        }
    });

    private final Handler SetRiggedSlots = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            img1.setImageResource(R.drawable.spin1);
            img2.setImageResource(R.drawable.spin11);
            img3.setImageResource(R.drawable.spin15);
            img4.setImageResource(R.drawable.spin19);
            return true;
        }


    });

    /**
     * Returns a value in [min, max): for randomLong(150, 400) with nextDouble 0.5 the result is
     * 150 + 125 = 275, and the cast truncates any fraction.
     */
    private static long randomLong(long min, long max) {
        return min + (long) (RANDOM.nextDouble() * (max - min));
    }

    MyReceiver connectivityStatusReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity2_main);

        // Finding our ImageViews
        img1 = this.findViewById(R.id.img1);
        img2 = this.findViewById(R.id.img2);
        img3 = this.findViewById(R.id.img3);
        img4 = this.findViewById(R.id.img4);
        btn = findViewById(R.id.btn);
        msg = findViewById(R.id.msg);


        // requireNonNull throws if no user is signed in, so this screen may only be opened after
        // Firebase authentication.
        user_id_child = FirebaseDatabase.getInstance().getReference().child("users").child(Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser()).getUid());
        connectivityStatusReceiver = new MyReceiver();


        // The "your_..." keys hold running totals that persist across launches; this sp instance
        // is also captured by the ad listener and click lambdas below.
        SharedPreferences sp = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
        savedScore = sp.getInt("your_int_key", 0);
        savedScore_total = sp.getInt("your_int_key_total", 0);
        spincount = sp.getInt("your_spin_count",0);
        Spinadcount = sp.getInt("your_ad_count",0);
        videocount = sp.getInt("your_vid_count",0);

//ad
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");

        LinearLayout linear  = findViewById(R.id.adView_id);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("FDF780092D8AC70F547BF5262436F276")//samsung tab
                .addTestDevice("539F33E8624BA30BA3C8E6358B257797") //emulator tablet a
                .addTestDevice("5303DA37E67D46D06E1A0BFCD8899ADF") //emulator tablet b
                .addTestDevice("6648EE4E787E20FF0B0EDC2913200350") // tablet c
                .addTestDevice("0BFFF1ECA835F24D194A0360C083CA42") // lenovo tab2
                .addTestDevice("FA0F3D3546B1E2F7C97EE79841CCDD0C") // galaxy s3
                .build();

        mAdView.loadAd(adRequest);



        // The interstitial is loaded here so it is ready by the time the button has been pressed
        // enough times to show it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice("FDF780092D8AC70F547BF5262436F276")//samsung tab
                .addTestDevice("539F33E8624BA30BA3C8E6358B257797") //emulator tablet a
                .addTestDevice("5303DA37E67D46D06E1A0BFCD8899ADF") //emulator tablet b
                .addTestDevice("6648EE4E787E20FF0B0EDC2913200350") // tablet c
                .addTestDevice("0BFFF1ECA835F24D194A0360C083CA42") // lenovo tab2
                .addTestDevice("FA0F3D3546B1E2F7C97EE79841CCDD0C") // galaxy s3
                .build());



        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.

            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.

            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.


                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                ad=ad+1;
                SharedPreferences.Editor editor = sp.edit();
                // Stores baseline plus session count, so the stored value grows by one per close
                // without rereading preferences.
                editor.putInt("your_ad_count", Spinadcount+ad);
                editor.apply();

                user_id_child.child("Spinadcount").setValue((Spinadcount+ad));

            }


        });


        btn.setOnClickListener(view -> {
            // Presses one to six only raise counter, and the seventh press tries to show the ad.
            // If no ad is loaded, counter stays at 6, so every later press retries until one is
            // shown.
            if(counter==6){

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    counter=0;

                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");

                }
            }
            else{
                counter=counter+1;

            }


            // The button is disabled for only two seconds while reels can run up to about four, so
            // this flag stops a press in that gap from starting a second set of wheels.
            if (!isStarted ) {
                startTimer();
                //  create wheels
                wheel1 = new Wheel_2(resId -> runOnUiThread(() -> img1.setImageResource(resId)), 10, randomLong(0, 200));
                wheel1.start();
                wheel2 = new Wheel_2(resId -> runOnUiThread(() -> img2.setImageResource(resId)), 10, randomLong(0, 200));
                wheel2.start();
                wheel3 = new Wheel_2(resId -> runOnUiThread(() -> img3.setImageResource(resId)), 10, randomLong(150, 400));
                wheel3.start();
                wheel4 = new Wheel_2(resId -> runOnUiThread(() -> img4.setImageResource(resId)), 10, randomLong(200, 400));
                wheel4.start();

                /* create a random delay for timer to stop image reel between 1 and 4 seconds randomly  */
                msg.setText("");
                isStarted = true;
                Random r = new Random();
                // nextInt(3000) gives 0 to 2999, so the reels stop 1000 to 3999 ms after the
                // press.
                int delay = r.nextInt(3000) + 1000;
                Timer reelTimer = new Timer();
                reelTimer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {

                                // The wheels are stopped before their currentIndex values are
                                // compared, so the comparison sees their final positions.
                                wheel1.stopWheel();
                                wheel2.stopWheel();
                                wheel3.stopWheel();
                                wheel4.stopWheel();
                                Message msg = Message.obtain(myTextHandler);

                                // All four indices equal scores 4000.
                                if (wheel1.currentIndex == wheel2.currentIndex && wheel2.currentIndex == wheel3.currentIndex && wheel3.currentIndex == wheel4.currentIndex) {
                                    msg.obj = "Congratulations!\n" + "you won 4,000 points";
                                    credits = credits + 4000;
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putInt("your_int_key", savedScore +credits);
                                    editor.apply();
                                    user_id_child.child("scores").setValue((savedScore+credits));
                                    int total_score = (savedScore_total+credits);
                                    // The same editor is reused, so the second apply also commits
                                    // the total-score key alongside the score.
                                    editor.putInt("your_int_key_total",total_score);
                                    editor.apply();
                                    user_id_child.child("scores_total").setValue(total_score);


                                }
                                else if (wheel1.currentIndex == wheel2.currentIndex && wheel2.currentIndex == wheel3.currentIndex || wheel1.currentIndex==wheel2.currentIndex && wheel2.currentIndex==wheel4.currentIndex||wheel1.currentIndex==wheel3.currentIndex && wheel3.currentIndex==wheel4.currentIndex||wheel2.currentIndex==wheel3.currentIndex && wheel3.currentIndex==wheel4.currentIndex){

                                    msg.obj = "3 Tokens Matched\n" + "You won 200 points";
                                    credits = credits + 200;
                                    SharedPreferences.Editor editor = sp.edit();

                                    editor.putInt("your_int_key", savedScore +credits);
                                    editor.apply();
                                    user_id_child.child("scores").setValue((savedScore+credits));

                                    int total_score = (savedScore_total+credits);
                                    editor.putInt("your_int_key_total",total_score);
                                    editor.apply();
                                    user_id_child.child("scores_total").setValue(total_score);



                                } else if (wheel1.currentIndex != wheel2.currentIndex && wheel1.currentIndex != wheel3.currentIndex && wheel1.currentIndex != wheel4.currentIndex && wheel2.currentIndex != wheel3.currentIndex && wheel2.currentIndex != wheel4.currentIndex && wheel3.currentIndex != wheel4.currentIndex) {
                                    msg.obj = "No Tokens Matched\n" + "Better Luck Next Time";
                                    credits = credits + 0;
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putInt("your_int_key", credits+savedScore);
                                    editor.apply();
                                    user_id_child.child("scores").setValue((savedScore+credits));
                                    int total_score = (savedScore_total+credits);
                                    editor.putInt("your_int_key_total",total_score);
                                    editor.apply();

                                    user_id_child.child("scores_total").setValue(total_score);



                                }

                                else{
                                    // The remaining case is at least one equal pair and no triple,
                                    // for example 2, 2, 5, 5, worth 5 points.
                                    msg.obj = "2 Tokens Matched\n" + "You won 5 points";
                                    credits = credits + 5;


                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putInt("your_int_key", credits+savedScore);
                                    editor.apply();
                                    user_id_child.child("scores").setValue((savedScore+credits));
                                    int total_score = (savedScore_total+credits);
                                    editor.putInt("your_int_key_total",total_score);
                                    editor.apply();

                                    user_id_child.child("scores_total").setValue(total_score);



                                }


                                // Delivered to myTextHandler, so the text append runs on the main
                                // thread after this background task.
                                msg.sendToTarget();
                                isStarted = false;
                                // Ends the Timer's background thread after this single run; a new
                                // Timer is created for each spin.
                                reelTimer.cancel();

                            }
                        },
                        delay
                );

            }
            // Runs on every press, including presses made while reels are already spinning, so the
            // stored spin count counts presses rather than started spins.
            spin++;
            // firebase spin count update
            SharedPreferences.Editor editor = sp.edit();
            // update firebase value
            editor.putInt("your_spin_count", spincount+spin);
            editor.apply();
            user_id_child.child("spincount").setValue((spincount+spin));

        });
    }

    private void startTimer() {

        // Ticks at about 2000 and 1000 ms remaining; the button is kept disabled and blanked on
        // each tick and restored in onFinish.
        new CountDownTimer(2000, 1000) {//2000 milli seconds is total time, 1000 milli seconds is time interval
            public void onTick(long millisUntilFinished) {
                btn.setEnabled(false);
                String time = Integer.toString((int) millisUntilFinished / 1000);

                // blank button label while the wheels spin
                SpannableString wss=  new SpannableString("                            ");
                // The span covers the whole blank string, from 0 to its length.
                wss.setSpan(new ForegroundColorSpan(Color.parseColor("#424242")), 0, wss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// set color

                btn.setText(wss);
            }

            public void onFinish() {
                btn.setEnabled(true);
                btn.setText("          SPIN          ");
            }
        }.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and released only in onDestroy.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityStatusReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectivityStatusReceiver != null)
            unregisterReceiver(connectivityStatusReceiver);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the interstitial cadence each time the screen becomes visible.
        counter=0;
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(getApplicationContext(), Home_page.class);
        // If a Home_page is already in the task, CLEAR_TOP finishes the activities above it, this
        // one included, instead of stacking a new copy; super is not called, so back does nothing
        // else here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);


    }

}
