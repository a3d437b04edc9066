package ahihi.studiogamevn.twopicsoneword;

import ahihi.studiogamevn.Hanllerhelper.MCrypt;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The question screen. It shows the level and the two pictures of question index, and checks the
 * typed answer. The questions are data in res/values/questions.xml: the answers
 * (R.array.question_answers) and each question's two pictures (R.array.question_pics_a and
 * R.array.question_pics_b), all three in the same order. Past the last question, play goes on from
 * the first while index keeps counting.
 */
public class TwoPicsOneWordActivity extends AppCompatActivity {
    Button bt_check;
    TextView tv_level;
    ImageView iv_pic_a, iv_pic_b;
    EditText et_answer;
    MediaPlayer soundclick;
    Boolean issound = true;
    int index = 0;
    String dapan = "";
    /**
     * Must match the key used wherever KEY_LINKDOWMLOAD_XYZ_Q is read or written.
     */
    String key_AES = "YOUR_AES_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_two_pics_one_word);
        getSupportActionBar().hide();
        // anh xa
        tv_level = findViewById(R.id.tv_level);
        iv_pic_a = findViewById(R.id.iv_pic_a);
        iv_pic_b = findViewById(R.id.iv_pic_b);
        et_answer = findViewById(R.id.et_answer);
        bt_check = findViewById(R.id.bt_check);
        soundclick = MediaPlayer.create(getApplicationContext(), R.raw.soundclick);

        SharedPreferences prefs = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
        issound = prefs.getBoolean("KEY_ISSOUND", true);

        Load_CauHoiTuBoNho();
        Load_CauHoi();
        Set_font();

        bt_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KiemTra();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released once and nulled, so a later click skips the sound.
        try {
            if (soundclick != null) {
                soundclick.release();
                soundclick = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Play closed the menu, so Back opens it again instead of leaving the app.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void Set_font() {
        try {
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/DynoBold.ttf");
            tv_level.setTypeface(type);
            et_answer.setTypeface(type);
            bt_check.setTypeface(type);
        } catch (Exception e) {
        }
    }

    /**
     * Same scheme as the other screens: index is stored encrypted, the default is the encryption
     * of "0", an unparsable value falls back to the default, and any other failure leaves index
     * at 0.
     */
    public void Load_CauHoiTuBoNho() {
        try {
            SharedPreferences f = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
            String macdinh = MCrypt.encrypt(key_AES, "0");
            String _indexgame = f.getString("KEY_LINKDOWMLOAD_XYZ_Q", macdinh);
            String aes = MCrypt.decrypt(key_AES, _indexgame);
            try {
                index = Integer.parseInt(aes.trim());
            } catch (Exception e2) {
                index = Integer.parseInt(MCrypt.decrypt(key_AES, macdinh).trim());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows question index % count: its level, its two pictures, and keeps its answer in dapan.
     */
    public void Load_CauHoi() {
        String[] answers = getResources().getStringArray(R.array.question_answers);
        int cauhoi = index % answers.length;
        dapan = answers[cauhoi];
        tv_level.setText("Level " + (index + 1));

        TypedArray pics_a = getResources().obtainTypedArray(R.array.question_pics_a);
        iv_pic_a.setImageResource(pics_a.getResourceId(cauhoi, 0));
        pics_a.recycle();
        TypedArray pics_b = getResources().obtainTypedArray(R.array.question_pics_b);
        iv_pic_b.setImageResource(pics_b.getResourceId(cauhoi, 0));
        pics_b.recycle();
    }

    public void KiemTra() {
        if (issound != null && issound) {
            if (soundclick != null)
                soundclick.start();
        }
        String traloi = et_answer.getText().toString().trim();
        if (traloi.length() == 0) {
            Toast.makeText(getApplicationContext(), "Please type your answer!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!traloi.equalsIgnoreCase(dapan)) {
            Toast.makeText(getApplicationContext(), "Wrong answer, try again!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The answer and the next index go in one commit. ResultTrueActivity reads KEY_ANWSER.
        SharedPreferences f = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
        SharedPreferences.Editor e = f.edit();
        e.putString("KEY_ANWSER", dapan);
        try {
            e.putString("KEY_LINKDOWMLOAD_XYZ_Q", MCrypt.encrypt(key_AES, String.valueOf(index + 1)));
        } catch (Exception e1) {
        }
        e.commit();

        Intent intent = new Intent(getApplicationContext(), ResultTrueActivity.class);
        startActivity(intent);
        // Finishing keeps this question off the back stack; Continue on the result opens the next.
        finish();
    }
}
