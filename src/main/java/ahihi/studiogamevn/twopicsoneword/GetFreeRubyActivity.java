/*
 * Runs a reward screen where the player earns ruby, the balance shown in tv_ruby, by installing a
 * linked game from the store, sharing a store link on Facebook, or watching rewarded videos from
 * Unity Ads or AdMob; it can also open a publisher search in the store. All state sits in the
 * "MYHINTUSER" SharedPreferences: the ruby balance and a question index are stored as
 * MCrypt-encrypted strings, and flags, links and the video count are stored as plain values. Every
 * award follows the same path: reload the balance from storage, add to it, save it back, then
 * redraw. A background task fetches the install link and a flag, and the install and more-games
 * buttons appear only when the stored index is above 6 and that flag equals 1. onResume re-runs
 * the visibility checks and, after a store visit, checks whether the linked game is installed.
 */
package ahihi.studiogamevn.twopicsoneword;

import ahihi.studiogamevn.Hanllerhelper.ConnectionDetector;
import ahihi.studiogamevn.Hanllerhelper.MCrypt;
import ahihi.studiogamevn.Jsonhelperquiz.MyFunctions;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.json.JSONObject;

/**
 * The activity's fields are shared by the click handlers, the ad listeners and the background
 * task, and each award method reloads from storage before it writes back.
 */
public class GetFreeRubyActivity extends AppCompatActivity {
    ConnectionDetector cd;
    Button bt_cd, bt_sharegame, bt_reward_unityads, bt_gamekhac;
    MediaPlayer soundclick;
    TextView tv_ruby;
    /**
     * In-memory ruby balance, refreshed from storage by Load_RubyTuBoNho and written back by
     * Save_RubyXuongBoNho.
     */
    int score = 0;

    /**
     * installapp mirrors KEY_CDAPP and issharegame mirrors KEY_SHARE_APP, both loaded in onCreate;
     * isrategame is never read here.
     */
    Boolean installapp = false, isrategame = false, issharegame = false;
    Boolean issound = true;
    /**
     * viewadsunity counts rewarded videos watched, stored in KEY_LINKADS and capped at 30 in
     * ShowUnityAds; trangthai becomes 1 only after a store intent starts; index is the decrypted
     * question index that gates two buttons.
     */
    int viewadsunity = 0, number_iv = 0, trangthai = 0, index = 0;
    CountDownTimer checkgio;
    /**
     * Key passed to every MCrypt encrypt and decrypt call, so changing it makes stored balances
     * unreadable and the loaders fall back to their defaults.
     */
    String key_AES = "YOUR_AES_KEY";

    private CallbackManager callbackManager;
    static final String FB_NA_ID = "YOUR_FB_PLACEMENT_ID";


    /**
     * Fallback store link used when KEY_LINKAPP was never written.
     */
    String macdinh = "market://details?id=ahihi.studiogamevn.twopicsoneword";
    /**
     * linkapp holds the link fetched by AsynTaskLinkCDGame, or the stored link when the fetch has
     * not filled it; linklaytudata holds the link saved when an install was last rewarded.
     */
    String linkapp = "", linklaytudata = "";

    MyFunctions myfunctions;
    /**
     * Stays 0 until the background task reads the server flag, so both gated buttons start hidden.
     */
    int is_moregame = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();   //Facebook
        // Unity Ads is initialized with the listener field, which already exists because field
        // initializers run before onCreate.
        UnityAds.initialize (this, UNITY_ID, unityAdsListener);
        UnityAds.setListener (unityAdsListener);
        setContentView(R.layout.activity_get_free_ruby);
        getSupportActionBar().hide();
        bt_cd = findViewById(R.id.button_cd_game);
        bt_sharegame = findViewById(R.id.button_sharegame);
        bt_reward_unityads = findViewById(R.id.button_reward_unityads);
        bt_gamekhac = findViewById(R.id.button_gamekhac);
        tv_ruby = findViewById(R.id.tv_ruby);


        // Loads flags and the last rewarded link before any visibility check reads them.
        SharedPreferences getDatainstallapp = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
        installapp = getDatainstallapp.getBoolean("KEY_CDAPP", false);
        linklaytudata = getDatainstallapp.getString("KEY_LINKAPP", macdinh);
        issound = getDatainstallapp.getBoolean("KEY_ISSOUND", true);
        issharegame = getDatainstallapp.getBoolean("KEY_SHARE_APP", false);
        soundclick = MediaPlayer.create(this, R.raw.soundclick);


        cd = new ConnectionDetector(this);
        // Balance and index must be loaded before SetBackgroundCDapp and SetbackMoreApp, because
        // both compare index against 6.
        Load_RubyTuBoNho();
        Load_CauHoiTuBoNho();
        tv_ruby.setText(score + "");
        TinhNgaySetBackground();

        SetBackgroundCDapp();
        SetbackMoreApp();

        //Load Rewarded Video Ads of AdMob
        LoadRewardVideoAds();

        //-----Kiem Tra Link App Game Ngay Tu Luc Vao Game
        try {
            // Runs after the first visibility pass; its onPostExecute redraws both buttons once
            // the link and flag arrive.
            new AsynTaskLinkCDGame().execute();
        } catch (Exception e) {

        }


        bt_cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CDGame();

            }


        });

        bt_sharegame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareGame();
            }
        });

        bt_reward_unityads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowUnityAds();
            }
        });


        bt_gamekhac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameKhac();

            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Facebook SDK so the share callback registered in share_Fb
        // receives its outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // trangthai is 1 only after a store link was opened, so returning from the store checks
        // the install once, before the score is redrawn.
        if (trangthai == 1) {
            trangthai = 0;
            AddRubyCDApp();
        }
        // Reloading from storage here shows awards saved while the activity was paused, including
        // the one just added by AddRubyCDApp.
        Update_Ruby();
        SetBackgroundCDapp();
        TinhNgaySetBackground();
        SetbackMoreApp();
        super.onResume();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        try {
            if (soundclick != null) {
                // Setting the field to null makes the click handlers' null checks skip the
                // released player.
                soundclick.release();
                soundclick = null;
            }
        }
        catch (Exception e){

        }
    }

    /**
     * Reads the encrypted index, defaulting to an encrypted "0"; if the decrypted text is not a
     * number the default is decrypted instead, so a missing entry gives index 0 and hides the
     * gated buttons, while an MCrypt exception leaves index unchanged.
     */
    public void Load_CauHoiTuBoNho() {
        try {
            SharedPreferences prefs = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
            String macdinh = MCrypt.encrypt(key_AES, "0");
            String _indexgame = prefs.getString("KEY_LINKDOWMLOAD_XYZ_Q", macdinh);
            String aes = MCrypt.decrypt(key_AES, _indexgame);
            try {
                index = Integer.parseInt(aes.trim());
            } catch (Exception e) {
                index = Integer.parseInt(MCrypt.decrypt(key_AES, macdinh).trim());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same pattern as Load_CauHoiTuBoNho with a default of "100", so a player with no stored
     * balance starts with 100 ruby; if decryption throws, score keeps its current value.
     */
    public void Load_RubyTuBoNho() {

        try {
            SharedPreferences prefs = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
            String macdinh = MCrypt.encrypt(key_AES, "100");
            String _rubyscore = prefs.getString("KEY_LINKDOWMLOAD_ABC_KT", macdinh);
            String aes = MCrypt.decrypt(key_AES, _rubyscore);
            try {
                score = Integer.parseInt(aes.trim());
            } catch (Exception e) {
                score = Integer.parseInt(MCrypt.decrypt(key_AES, macdinh).trim());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes the encrypted balance plus a plain int copy under KEY_RUBY_SCORE; if encryption
     * throws, only the int is updated and the encrypted entry keeps its earlier value. commit
     * writes synchronously.
     */
    public void Save_RubyXuongBoNho() {
        SharedPreferences getRubynho = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
        SharedPreferences.Editor dulieurubynho = getRubynho.edit();
        try {
            dulieurubynho.putString("KEY_LINKDOWMLOAD_ABC_KT", MCrypt.encrypt(key_AES, String.valueOf(score)));
        } catch (Exception e) {

        }
        dulieurubynho.putInt("KEY_RUBY_SCORE", score);
        dulieurubynho.commit();
    }


    /**
     * Reloads from storage instead of trusting the in-memory score, so the view matches what was
     * last saved.
     */
    private void Update_Ruby() {
        Load_RubyTuBoNho();
        tv_ruby.setText(score + "");

    }

    /**
     * Example: index 7, is_moregame 1, installapp true and linkapp equal to the stored link hides
     * the button; if the server later sends a different link, the button reappears and a new
     * install can earn ruby again.
     */
    private void SetBackgroundCDapp() {

        if (index > 6 && is_moregame == 1) {
            if (installapp != true) {
                bt_cd.setVisibility(View.VISIBLE);
                bt_cd.setBackgroundResource(R.drawable.button_cd_effect);
            } else {

                if (!"".equals(linkapp)) {
                    if (linklaytudata.equalsIgnoreCase(linkapp)) {
                        bt_cd.setVisibility(View.GONE);
                    } else {
                        bt_cd.setVisibility(View.VISIBLE);
                        bt_cd.setBackgroundResource(R.drawable.button_cd_effect);
                    }
                } else {
                    // With no fetched link yet, the stored link is adopted, so a later CaiDGame
                    // call compares equal and does not reopen the store.
                    linkapp = linklaytudata;
                    bt_cd.setVisibility(View.GONE);
                }
            }
        } else {
            bt_cd.setVisibility(View.GONE);
        }
    }

    private void SetbackMoreApp() {
        if (index > 6 && is_moregame == 1) {
            bt_gamekhac.setVisibility(View.VISIBLE);
        } else {
            bt_gamekhac.setVisibility(View.GONE);
        }
    }


    /**
     * Reloads the install flag, the stored link and the balance before deciding, because another
     * screen may have changed them since onCreate.
     */
    private void CaiDGame() {
        SharedPreferences getDatainstallapp = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
        installapp = getDatainstallapp.getBoolean("KEY_CDAPP", false);
        linklaytudata = getDatainstallapp.getString("KEY_LINKAPP", macdinh);
        Load_RubyTuBoNho();
        // An empty linkapp means the fetch has not completed or failed, so the stored link is
        // used, which is macdinh when nothing was saved.
        if ("".equals(linkapp)) {
            linkapp = linklaytudata;
        }
        if (installapp != true) {

            Uri uri = Uri.parse(linkapp);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
                // Set only after startActivity succeeds, so onResume checks the install only when
                // the store really opened.
                trangthai = 1;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, " unable to find market app",
                        Toast.LENGTH_LONG).show();
            }

        } else {

            // The linked game was already rewarded, so a notice is shown instead of opening the
            // store again.
            if (linklaytudata.equalsIgnoreCase(linkapp)) {

                AlertDialog.Builder alert = new AlertDialog.Builder(this,
                        AlertDialog.THEME_HOLO_LIGHT);
                alert.setTitle("Install Game");
                alert.setIcon(R.drawable.ic_appgame);
                alert.setMessage("You have done Install Game. Please come back later with new game.");
                alert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                dialog.cancel();

                            }


                        });
                AlertDialog alertDialog = alert.create();
                if (!GetFreeRubyActivity.this.isFinishing()) {

                    alertDialog.show();
                }
                bt_cd.setVisibility(View.GONE);
            } else {
                Uri uri = Uri.parse(linkapp);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(goToMarket);
                    trangthai = 1;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, " unable to find market app",
                            Toast.LENGTH_LONG).show();
                }

            }

        }
    }

    public void CDGame() {
        // issound is a Boolean, so the null check comes before the unboxing comparison; the click
        // sound plays only when sound is enabled.
        if (issound != null) {
            if (issound == true) {
                if (soundclick != null) {
                    soundclick.start();
                }
            }
        }
        CaiDGame();
    }

    // the package name is the part of the market link after the last '='
    private Boolean CheckCDGame(String link) {
        String dulieucat = link.substring(
                link.lastIndexOf("=") + 1, link.length()).trim();
        if (getPackageManager()
                .getLaunchIntentForPackage(
                        dulieucat) != null) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Called from onResume after a store visit. On success it adds 100 to the balance, saves it,
     * and records KEY_CDAPP with the current link so SetBackgroundCDapp hides the button for that
     * link; otherwise it shows a toast asking the player to finish the install.
     */
    public void AddRubyCDApp() {

        if (CheckCDGame(linkapp)) {
            score = score + 100;

            Save_RubyXuongBoNho();

            SharedPreferences dulieusave = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
            SharedPreferences.Editor ghi = dulieusave.edit();
            ghi.putBoolean("KEY_CDAPP", true);
            ghi.putString("KEY_LINKAPP", linkapp);
            ghi.commit();
            // The award dialog appears after a two-second countdown; onTick does nothing, and only
            // onFinish matters.
            checkgio = new CountDownTimer(2 * 1000, 1 * 1000) {
                public void onTick(long millisUntilFinished) {


                }

                public void onFinish() {
                    AlertDialog.Builder alert = new AlertDialog.Builder(GetFreeRubyActivity.this,
                            AlertDialog.THEME_HOLO_LIGHT);
                    alert.setTitle("Award Ruby");
                    alert.setIcon(R.drawable.ic_appgame);
                    alert.setMessage("You have received +100 RUBY for Install Game");
                    alert.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                    dialog.cancel();
                                    bt_cd.setVisibility(View.GONE);
                                    // Reloads and redraws the saved balance when the player
                                    // dismisses the dialog.
                                    Update_Ruby();
                                    trangthai = 0;

                                }


                            });
                    AlertDialog alertDialog = alert.create();
                    if (! GetFreeRubyActivity.this.isFinishing()) {

                        alertDialog.show();
                    }

                }
            }.start();
        } else {

            Toast.makeText(this,
                    "Sorry, You must completed Install The Game. Try Again!", Toast.LENGTH_SHORT).show();


        }

    }


    /**
     * Fetches the install link and the more-games flag off the main thread.
     */
    public class AsynTaskLinkCDGame extends
            AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... unused) {

            try {

                myfunctions = new MyFunctions(GetFreeRubyActivity.this);
                // Both values come from one JSON object; any exception leaves linkapp and
                // is_moregame at their earlier values.
                JSONObject json = myfunctions.getAllLink();

                String link = json.getString("linkhaipicsmotword");

                is_moregame = json.getInt("chuan_2pic1wordandmoregame");



                // Assigned only after getInt succeeds, so linkapp and is_moregame are either both
                // updated or both left as they were.
                linkapp = link;


            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Runs on the main thread, so the views can be updated with the fetched values here.
            SetBackgroundCDapp();
            SetbackMoreApp();


            super.onPostExecute(result);

        }
    }

    /**
     * Without a connection, a dialog asks the player to connect; with one, the KEY_SHARE_APP flag
     * decides between the limit dialog and share_Fb.
     */
    public void ShareGame() {

        if (issound != null) {
            if (issound == true) {
                if (soundclick != null) {
                    soundclick.start();
                }
            }
        }


        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {

            // A true flag, written by AddRuby_ShareGame after a successful share, blocks further
            // sharing rewards.
            if (issharegame == true || issharegame == null) {

                AlertDialog.Builder alert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                alert.setTitle("Share Game");
                alert.setIcon(R.drawable.ic_appgame);
                alert.setMessage("Share game daily limit. Please come back tomorrow!");
                alert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {


                                dialog.cancel();

                                bt_sharegame.setBackgroundResource(R.drawable.bt_sharegame_end);
                            }


                        });
                AlertDialog alertDialog = alert.create();
                if (! GetFreeRubyActivity.this.isFinishing()) {

                    alertDialog.show();
                }
            } else {

                share_Fb();
            }
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            alert.setTitle("Share Game");
            alert.setIcon(R.drawable.ic_appgame);
            alert.setMessage("Sorry, Please make sure you can connect to Internet");
            alert.setPositiveButton("OK! Check Now",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {


                            dialog.cancel();


                        }


                    });
            AlertDialog alertDialog = alert.create();
            if (! GetFreeRubyActivity.this.isFinishing()) {

                alertDialog.show();
            }
        }
    }

    /**
     * Shares the game's store page through the Facebook share dialog; if canShow is false, nothing
     * is shown, though the callback is still registered.
     */
    protected void share_Fb() {

        ShareDialog shareDialog = new ShareDialog(this);

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=ahihi.studiogamevn.twopicsoneword")).build();

            shareDialog.show(linkContent);
        }


        // The result reaches this callback through callbackManager, which onActivityResult feeds;
        // only onSuccess awards ruby.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onCancel() {
                Toast.makeText(GetFreeRubyActivity.this, "You don't have complete share game, Please try again!",

                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                AddRuby_ShareGame();

            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(GetFreeRubyActivity.this, "You don't have complete share game, Please try again!",
                        Toast.LENGTH_SHORT).show();

            }

        });
    }


    ///------ADD RUBY
    public void AddRuby_ShareGame() {
        // Reloads first so the +100 builds on the stored balance; for example, 150 stored becomes
        // 250 saved.
        Load_RubyTuBoNho();
        score = score + 100;
        SharedPreferences dulieusave = getSharedPreferences("MYHINTUSER",
                MODE_PRIVATE);
        SharedPreferences.Editor ghi = dulieusave.edit();
        // Marks the share as used; TinhNgaySetBackground and ShareGame read this flag on later
        // visits.
        ghi.putBoolean("KEY_SHARE_APP", true);
        ghi.commit();
        Save_RubyXuongBoNho();
        AlertDialog.Builder alert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        alert.setTitle("Award Ruby");
        alert.setIcon(R.drawable.ic_appgame);
        alert.setMessage("You have received +100 RUBY for share game!");
        alert.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {


                        dialog.cancel();
                        bt_sharegame.setBackgroundResource(R.drawable.bt_sharegame_end);
                    }


                });
        AlertDialog alertDialog = alert.create();
        if (! GetFreeRubyActivity.this.isFinishing()) {

            alertDialog.show();
        }

    }

    /**
     * Rereads KEY_SHARE_APP and chooses the used or active share button image from it.
     */
    private void TinhNgaySetBackground() {

        SharedPreferences data = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
        issharegame = data.getBoolean("KEY_SHARE_APP", false);
        if (issharegame == true) {
            bt_sharegame.setBackgroundResource(R.drawable.bt_sharegame_end);
        } else {
            bt_sharegame.setBackgroundResource(R.drawable.button_sharegame_effect);
        }

    }

    //Unity Ads
    public void ShowUnityAds() {
        if (issound != null) {
            if (issound == true) {
                if (soundclick != null) {
                    soundclick.start();
                }
            }
        }
        SharedPreferences point = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
        // Read from storage on every tap, so views counted by either ad listener are included.
        viewadsunity = point.getInt("KEY_LINKADS", 0);

        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            if (UnityAds.isReady() && viewadsunity < 30) {

                UnityAds.show(this, Place_rewardAds_Unity);

            } else {
                if (rewardedVideoAd.isLoaded() && viewadsunity < 30) {
                    rewardedVideoAd.show();

                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                    alert.setTitle("Watch Video !");
                    alert.setIcon(R.drawable.ic_appgame);
                    alert.setMessage("Sorry, there is no video to watch right now, please come back later.");
                    alert.setPositiveButton("Close",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {


                                    dialog.cancel();


                                }


                            });
                    AlertDialog alertDialog = alert.create();
                    if (!GetFreeRubyActivity.this.isFinishing()) {

                        alertDialog.show();
                    }
                }

            }
        } else {

            AlertDialog.Builder alert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            alert.setTitle("Watch Video !");
            alert.setIcon(R.drawable.ic_appgame);
            alert.setMessage("Sorry, Please make sure you can connect to internet");
            alert.setPositiveButton("Close",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {


                            dialog.cancel();


                        }


                    });
            AlertDialog alertDialog = alert.create();
            if (! GetFreeRubyActivity.this.isFinishing()) {

                alertDialog.show();
            }

        }
    }

    /**
     * Created at field initialization so onCreate can pass it to UnityAds.initialize and
     * setListener.
     */
    private final UnityAdsListener unityAdsListener = new UnityAdsListener();
    static final String UNITY_ID = "YOUR_UNITY_GAME_ID";
    String Place_rewardAds_Unity = "rewardedVideo";

    /**
     * Only onUnityAdsFinish acts; the ready, start and error callbacks are empty.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String s) {
        }

        @Override
        public void onUnityAdsStart(String s) {
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            // Only a video watched to the end earns ruby, as with AdMob's onRewarded.
            if (finishState != UnityAds.FinishState.COMPLETED) {
                return;
            }
            // Example: a stored count of 4 and a balance of 150 become 5 and 170, saved before the
            // view is redrawn.
            SharedPreferences point = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
            viewadsunity = point.getInt("KEY_LINKADS", 0);
            Load_RubyTuBoNho();
            viewadsunity = viewadsunity+1;
            score = score + 20;  // each watched video adds 20 ruby
            SharedPreferences ghi = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
            SharedPreferences.Editor edit = ghi.edit();
            edit.putInt("KEY_LINKADS", viewadsunity);
            edit.commit();
            Save_RubyXuongBoNho();
            Update_Ruby();
            Toast.makeText(GetFreeRubyActivity.this, "You have received +20 RUBY for watch video", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }

    //Hien thi game game khac
    public void GameKhac()

    {

        if (issound != null) {
            if (issound == true) {
                if (soundclick != null) {
                    soundclick.start();
                }
            }
        }
        // Opens a store search for the publisher's games; a toast appears if no store app can
        // handle the link.
        Uri uri = Uri.parse("market://search?q=pub:Example+Publisher");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Assigned in LoadRewardVideoAds; the lifecycle methods check it for null before resuming,
     * pausing or destroying it.
     */
    private RewardedVideoAd rewardedVideoAd;


    /**
     * Gets the shared AdMob rewarded instance, attaches the reward listener, and starts the first
     * load.
     */
    public void LoadRewardVideoAds() {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(GetFreeRubyActivity.this);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Same award path as the Unity listener: reload the count and balance, add 1 and
                // 20, save both, then redraw.
                SharedPreferences point = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
                viewadsunity = point.getInt("KEY_LINKADS", 0);
                Load_RubyTuBoNho();
                viewadsunity = viewadsunity+1;
                score = score + 20;
                SharedPreferences ghi = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
                SharedPreferences.Editor edit = ghi.edit();
                edit.putInt("KEY_LINKADS", viewadsunity);
                edit.commit();
                Save_RubyXuongBoNho();
                Update_Ruby();
                Toast.makeText(GetFreeRubyActivity.this,"You have received +20 RUBY for watch video",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A shown rewarded ad cannot be replayed, so a new one is requested as soon as the
                // current one closes.
                rewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        // Initial load; ShowUnityAds can show AdMob only after this load completes, because it
        // checks isLoaded first.
        rewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }

}
