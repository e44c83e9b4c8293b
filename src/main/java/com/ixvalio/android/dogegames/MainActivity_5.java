/*
 * Runs a rock-paper-scissors style round game in which the player taps rocket, wallet or doge and
 * the phone answers with a random pick. Each button shows the player's image, lets turn() pick and
 * show the phone's choice and update the running scores, then shows the result as a toast and
 * refreshes the score line. The claim button adds the player's session points to two totals kept
 * in SharedPreferences, mirrors both totals to the user's Firebase Realtime Database node, then
 * opens Home_page. A signed-in Firebase user is required before this screen opens.
 */
package com.ixvalio.android.dogegames;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Objects;
import java.util.Random;

public class MainActivity_5 extends AppCompatActivity {
    private ImageView imageView_PhoneChoice;
    private ImageView imageView_PlayerChoice;
    private TextView score_text;
    /**
     * Player points for this session, raised by 10 per win in turn() and set back to 0 once
     * claimed.
     */
    private int PlayerScore = 0;
    /**
     * Phone points are only shown in the score line; the claim button never stores them.
     */
    private int PhoneScore = 0;
    private TextView textView_Score;
    private TextView score_text_total;
    private int savedScore;
    private int savedScore_total;
    private DatabaseReference user_id_child;
    MyReceiver connectivityStatusReceiver ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity5_main);
        Button walletbutton = findViewById(R.id.button_wallet);
        Button dogebutton = findViewById(R.id.button_doge);
        Button rocketbutton = findViewById(R.id.button_rocket);
        Button btnclaim= findViewById(R.id.btnclaim);
        imageView_PhoneChoice = findViewById(R.id.imageView_PhoneChoice);
        imageView_PlayerChoice = findViewById(R.id.imageView_PlayerChoice);
        textView_Score = findViewById(R.id.textView_Score);
        // requireNonNull throws if no Firebase user is signed in, so the screen fails to open
        // without one.
        String user_id = Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser()).getUid();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        // Both totals are written under users/<uid>/scores and users/<uid>/scores_total.
        user_id_child = databaseReference.child("users").child(user_id);
        SharedPreferences prefs = getSharedPreferences("your_prefs", MODE_PRIVATE);

        savedScore = prefs.getInt("your_int_key", 0);
        savedScore_total = prefs.getInt("your_int_key_total", 0);

        connectivityStatusReceiver=new MyReceiver();

        // turn() must run before the score line is set, because it changes PlayerScore or
        // PhoneScore for this round.
        rocketbutton.setOnClickListener(view -> {
            imageView_PlayerChoice.setImageResource(R.drawable.rocket_scissors);
            Toast toast = Toast.makeText(MainActivity_5.this,turn("rocket"),Toast.LENGTH_SHORT);
            toast.show();
            textView_Score.setText("Player Score:" + Integer.toString(PlayerScore) + "Phone Score:" + Integer .toString(PhoneScore));
        });

        walletbutton.setOnClickListener(view -> {
            imageView_PlayerChoice.setImageResource(R.drawable.wallet_paper);
            Toast toast = Toast.makeText(MainActivity_5.this,turn("wallet"),Toast.LENGTH_SHORT);
            toast.show();
            textView_Score.setText("Player Score:" + Integer .toString(PlayerScore) + "Phone Score:" + Integer .toString(PhoneScore));
        });

        dogebutton.setOnClickListener(view -> {
            imageView_PlayerChoice.setImageResource(R.drawable.doge_rock);
            Toast toast = Toast.makeText(MainActivity_5.this,turn("doge"),Toast.LENGTH_SHORT);
            toast.show();
            textView_Score.setText("Player Score:" + Integer .toString(PlayerScore) + "Phone Score:" + Integer .toString(PhoneScore));
        });

        btnclaim.setOnClickListener(view -> {
            // Stored totals are re-read at click time rather than taken from onCreate, so anything
            // written to them since then is added to, not overwritten.
            savedScore = prefs.getInt("your_int_key", 0);
            savedScore_total = prefs.getInt("your_int_key_total", 0);
            SharedPreferences.Editor editor = prefs.edit();

            // Example: stored 120 and 30 session points give 150, which is saved locally and sent
            // to Firebase.
            int newScore = savedScore + PlayerScore;
            editor.putInt("your_int_key", newScore);
            editor.apply();

            user_id_child.child("scores").setValue(newScore);

            int newScore_total = savedScore_total + PlayerScore;
            editor.putInt("your_int_key_total", newScore_total);
            editor.apply();

            user_id_child.child("scores_total").setValue(newScore_total);
            // Clearing the session points keeps a later claim from adding the same points a second
            // time.
            PlayerScore = 0;

            startActivity(new Intent(MainActivity_5.this, Home_page.class));
        });
    }

    /**
     * Picks the phone's move, shows its image, applies the win rules, and returns the message for
     * the toast; only one score changes per call, by 10, and a draw changes neither.
     */
    private String turn(String decision){
        String opponent = "";
        // nextInt(3) yields 0 to 2, so the +1 gives 1 to 3, one value for each move.
        int randomNumber = new Random().nextInt(3) + 1;
        if (randomNumber == 1){
            opponent = "wallet";
        }
        if (randomNumber == 2){
            opponent = "doge";
        }
        if (randomNumber == 3){
            opponent = "rocket";
        }
        if (Objects.equals(opponent, "wallet")) {
            imageView_PhoneChoice.setImageResource(R.drawable.wallet_paper);
        }
        if (opponent.equals("doge")) {
            imageView_PhoneChoice.setImageResource(R.drawable.doge_rock);
        }
        if (opponent.equals("rocket")) {
            imageView_PhoneChoice.setImageResource(R.drawable.rocket_scissors);
        }

        // Doge beats rocket, rocket beats wallet, wallet beats doge. Example: random 3 picks
        // rocket, and a doge player gets +10.
        if (decision.equals("doge") && opponent.equals("rocket")) {
            PlayerScore = PlayerScore + 10;
            return "Doge beats rocket. You win!";
        }

        if (decision.equals("doge") && opponent.equals("wallet")) {
            PhoneScore = PhoneScore + 10;
            return "Wallet beats doge. Phone wins!";
        }

        if (decision.equals("rocket") && opponent.equals("doge")) {
            PhoneScore = PhoneScore + 10;
            return "Doge beats rocket. Phone wins!";
        }

        if (decision.equals("rocket") && opponent.equals("wallet")) {
            PlayerScore = PlayerScore + 10;
            return "Rocket beats wallet. You win";
        }

        if (decision.equals("wallet") && opponent.equals("doge")) {
            PlayerScore = PlayerScore + 10;
            return "Wallet beats doge. You win!";
        }

        if (decision.equals("wallet") && opponent.equals("rocket")) {
            PhoneScore = PhoneScore + 10;
            return "Rocket beats wallet. Phone wins!";
        }

        // Reached only when both sides picked the same move.
        return "Nobody wins!";
    }
    @Override
    public void onBackPressed(){
        // These flags clear the back stack and start Home_page as the new root, so back from home
        // won't return to this game.
        Intent intent = new Intent(getApplicationContext(), Home_page.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
