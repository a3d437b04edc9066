/*
 * Shows the screen after a correct answer. It reads the stored answer, the sound flag and the ad
 * mode from the "MYHINTUSER" preferences, then picks one random congratulation with its matching
 * image, animates the text and loads a banner ad. The continue button starts
 * TwoPicsOneWordActivity and closes this screen. The other button offers a plain-text share
 * through a chooser. Back opens a confirmation dialog whose OK goes to MainActivity, and the
 * lifecycle callbacks pass resume, pause and destroy to the ad view and release the click sound.
 */
package ahihi.studiogamevn.twopicsoneword;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ResultTrueActivity extends AppCompatActivity {
    Button bt_choitiep, bt_khoeban;
    TextView
            tvloichuc, // Lời chúc
            tv_dapancuoicung // Đáp án cuối cùng
    ;
    /**
     * Starts empty and is replaced in onCreate by the saved KEY_ANWSER value, which is shown as
     * the final answer.
     */
    String dapan ="";
    /**
     * Boxed Boolean, so the click handlers test for null before unboxing it; onCreate sets it from
     * preferences with a default of true.
     */
    Boolean issound = true;
    Animation animhoatHinh;
    ImageView iv_chucmung;
    /**
     * Created in onCreate and released and set to null in onDestroy; every use checks for null
     * first.
     */
    MediaPlayer soundclick;

    // Optional if banner
    private AdView adview_2pics1word_result;

    RelativeLayout adViewContainer_2pics1word_result;




    /**
     * Paired by index with arrIMGCM: one random index picks both the text and the image, so the
     * two arrays must keep the same length and order.
     */
    String[] loichucNN = {
            "EXCELLENT!",
            "AWESOME!",
            "CONGRATULATION",
            "PERFECT!",
            "EXACTLY!",
            "VERY GOOD!"
    };

    int[] arrIMGCM = {
            R.drawable.e_1,
            R.drawable.e_2,
            R.drawable.e_3,
            R.drawable.e_4,
            R.drawable.e_5,
            R.drawable.ic_chucmungvui
    };

    /**
     * Inclusive bounds of the random index; maxi must equal the last index of both six-entry
     * arrays, or the lookups go out of range.
     */
    int
            min = 0,
            maxi = 5;


    // Bien Luoi quang cao
    int loaiquangcao = 0;
    //---------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is drawn without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_result_true);
        getSupportActionBar().hide();
        // anh xa
        bt_choitiep = findViewById(R.id.bt_choitiep);
        bt_khoeban = findViewById(R.id.bt_khoeban);
        tvloichuc = findViewById(R.id.tvloichuc);
        tv_dapancuoicung = findViewById(R.id.tv_dapancuoicung);
        iv_chucmung = findViewById(R.id.iv_image_result);
        // MediaPlayer.create returns null when it cannot build the player, which is why later uses
        // check for null.
        soundclick = MediaPlayer.create(getApplicationContext(), R.raw.soundclick);
        //-----

        SharedPreferences prefs = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
        dapan = prefs.getString("KEY_ANWSER", "");
        issound = prefs.getBoolean("KEY_ISSOUND", true);
        loaiquangcao = prefs.getInt("KEY_LOAIQUANGCAO", 0);

        // Math.random() is in [0,1), so multiplying by 6 and truncating gives 0 to 5; for example
        // 0.9 gives 5.4, then 5, which shows "VERY GOOD!" with the last image.
        int i = (min+ (int)(Math.random()*(maxi -min +1)));
        tvloichuc.setText(loichucNN[i]);
        iv_chucmung.setImageResource(arrIMGCM[i]);
        tv_dapancuoicung.setText(dapan);


        //--Hoat Hinh--------------------------
        animhoatHinh = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout);
        tvloichuc.startAnimation(animhoatHinh);
        //-------------------------------------

        //--- set font
        Set_font();



        //------- Banner Ads ------------------
        LoadBannerAds();
        //-----------------------------------------

        bt_choitiep.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                            // Delegates to ChoiTiep, which plays the click and
                                            // moves on to the next puzzle.
                                            ChoiTiep();
                                           }
                                       }
        );
        bt_khoeban.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                            // Delegates to KhoeBan, which plays the click and
                                            // opens the share chooser.
                                            KhoeBan();
                                          }
                                      }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the banner's refresh when the screen returns to the foreground.
        if (adview_2pics1word_result != null) {
            adview_2pics1word_result.resume();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the banner while the screen is hidden.
        if (adview_2pics1word_result != null) {
            adview_2pics1word_result.pause();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy the AdView.
        if (adview_2pics1word_result != null) {
            // Destroys the ad view before the activity goes away.
            adview_2pics1word_result.destroy();
        }

        // Releases the player and clears the field so later null checks skip it; any exception
        // during release is ignored.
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
        // Replaces the default back behaviour with a confirmation dialog, so back alone never
        // closes this screen.
        Back_GameKQ();
    }

    public void Set_font(){
        // If the font asset fails to load, the exception is swallowed and all four views keep
        // their default typeface.
        try {
            Typeface type = Typeface.createFromAsset(getAssets(),"fonts/DynoBold.ttf");
            tvloichuc.setTypeface(type);
            tv_dapancuoicung.setTypeface(type);
            bt_choitiep.setTypeface(type);
            bt_khoeban.setTypeface(type);
        }catch (Exception e){
        }
    }

    public void ChoiTiep(){
        // The click sound plays only when the sound flag is true and the player exists.
        if (issound != null && issound)
        {
            if (soundclick != null)
                soundclick.start();
        }
        Intent intent = new Intent(getApplicationContext(),TwoPicsOneWordActivity.class);
        startActivity(intent);
        // Finishes this screen so back from the next puzzle does not return here.
        finish();
    }

    public void KhoeBan(){
        if (issound != null && issound)
        {
            if (soundclick != null)
                soundclick.start();
        }
        // Any exception thrown while building or starting the share is ignored, and the screen
        // stays as it is.
        try {
            shareAppLinkViaFacebook();
        } catch (Exception e){
        }
    }

    private void shareAppLinkViaFacebook() {
        // Sends a plain-text subject and store link through a system chooser, so the user picks
        // the target app.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Set play store link of your apps  - Optional
        intent.putExtra(Intent.EXTRA_SUBJECT, "Play Game 2 Pics 1 Word with me!");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=ahihi.studiogamevn.twopicsoneword");
        startActivity(Intent.createChooser(intent, "Share Game to your Friends !"));
    }


    /**
     * Both branches load the same ad view; mode 0 sends a plain request, and any other value adds
     * an "npa" extras bundle through AdMobAdapter.
     */
    public void LoadBannerAds(){
        // Tìm AdView trong văn bản bố trí của hoạt động.
        if (loaiquangcao == 0) {
            adview_2pics1word_result = findViewById(R.id.adView_2picstoword_result);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
            adview_2pics1word_result.loadAd(adRequest);
        } else {
            Bundle extras = new Bundle();
            // Yêu cầu quảng cáo không cá nhân hóa
            extras.putString("npa", "1");
            adview_2pics1word_result = findViewById(R.id.adView_2picstoword_result);
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("your device id from logcat")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            adview_2pics1word_result.loadAd(request);
        }

    }

    public void Back_GameKQ(){
        // Not cancelable, so back and outside taps do nothing; only the two buttons close it.
        final Dialog dialog_action_backgamekq = new Dialog(ResultTrueActivity.this);
        dialog_action_backgamekq.setCancelable(false);
        dialog_action_backgamekq.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_action_backgamekq.setContentView(R.layout.dialog_action_2button);
        // The transparent window background lets the dialog layout's own background show.
        dialog_action_backgamekq.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //anh xa
        final Button btnYes = dialog_action_backgamekq.getWindow().findViewById(R.id.bt_song_dialog_yes);
        final Button btnNo = dialog_action_backgamekq.getWindow().findViewById(R.id.bt_song_dialog_no);
        final TextView tvDialogTitle = dialog_action_backgamekq.getWindow().findViewById(R.id.tv_dialog_song_title);
        final TextView tvDialogContent = dialog_action_backgamekq.getWindow().findViewById(R.id.tv_dialog_song_content);
        final ImageView ivDialogIcon = dialog_action_backgamekq.getWindow().findViewById(R.id.iv_ic_dialog_song);
        // Gán dữ liệu
        tvDialogTitle.setText("Exit Game");
        tvDialogContent.setText("Are you want to exit game?");
        btnYes.setText("OK!");
        btnNo.setText("LATER!");

        // su kien click
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_action_backgamekq.dismiss();
                // OK dismisses the dialog, opens MainActivity and finishes this screen.
                Intent intent = new Intent(ResultTrueActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LATER only closes the dialog and leaves the result screen open.
                dialog_action_backgamekq.dismiss();
            }
        });

        // Skips showing the dialog when the activity is already finishing, because its window is
        // being torn down.
        if (!isFinishing()) {
            dialog_action_backgamekq.show();
        }
    }
}
