/*
 * Shows a leaderboard screen tied to a Facebook login, with a banner ad from AdMob. When a profile
 * is available, displayMessage shows the picture, name and level, then starts AsynTaskCheckUser.
 * That task sends id, name, score and level through MyFunctions.CheckUserUI. When it finishes, it
 * starts AsynTaskLeaderbroad, which refills ds_user from getAllProducts, binds the list and
 * computes the user's rank. The fields index, score, profile, id, name and ds_user are shared
 * between the UI thread and these background tasks. The access-token and profile trackers clear
 * and refill the views as the login state changes.
 */
package ahihi.studiogamevn.twopicsoneword;

import ahihi.studiogamevn.Hanllerhelper.MCrypt;
import ahihi.studiogamevn.Jsonhelperquiz.MyFunctions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.widget.ProfilePictureView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HighScoreBroadActivity extends AppCompatActivity {

    MyFunctions myfunctions;
    MyUser u;
    /**
     * Kept in server order, so position i is shown as rank i+1 by GetTopByUser;
     * AsynTaskLeaderbroad clears and refills it on each run.
     */
    ArrayList<MyUser> ds_user = new ArrayList<>();
    String id="", name="";
    /**
     * Starts at the same 100 that Load_RubyTuBoNho falls back to; index is zero-based and is
     * always shown and sent as index + 1.
     */
    int score=100;
    int index = 0;
    /**
     * Both loaders encrypt their default and decrypt stored strings with this key, so it must
     * match the key the saved values were written with.
     */
    String key_AES = "YOUR_AES_KEY";

    private TextView greeting;
    private LoginButton loginButton;
    private ProfilePictureView profilePictureView;
    private CallbackManager callbackManager;

    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;

    private ListView lv;
    private TextView tv_ruby;
    private TextView tv_top;
    private com.google.android.gms.ads.AdView adview_2pics1word_bxh;
    /**
     * Read from preferences in onCreate before LoadBannerAds runs; 0 selects the plain ad request.
     */
    int loaiquangcao = 0;

    /**
     * On success it reads the current profile; if that is still null, displayMessage does nothing
     * and the ProfileTracker fills the screen once a profile arrives.
     */
    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            profile = Profile.getCurrentProfile();

            displayMessage(profile);

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException e) {
            Toast.makeText(HighScoreBroadActivity.this, "Login failed, please try again!", Toast.LENGTH_SHORT).show();
        }
    };
    Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the CallbackManager is created and before setContentView inflates the
        // LoginButton, so the SDK is ready when both are used.
        FacebookSdk.sdkInitialize(getApplicationContext());

        callbackManager = CallbackManager.Factory.create();
        //Tat thanh status

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_high_score_broad);

        loginButton = findViewById(R.id.login_button);
        profilePictureView = findViewById(R.id.profilePicture);
        greeting = findViewById(R.id.greeting);
        lv = findViewById(R.id.listView_leaderbroad);
        tv_ruby= findViewById(R.id.tv_ruby);
        tv_top= findViewById(R.id.tv_top);

        // Same preferences file that both loaders read.
        SharedPreferences prefs = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
        loaiquangcao = prefs.getInt("KEY_LOAIQUANGCAO", 0);

        // Loads level and score up front so they are set before any login callback uses them.
        Load_CauHoiTuBoNho();
        Load_RubyTuBoNho();

        //XU LI QUANG COA
        LoadBannerAds();

        // Fires on login and logout and blanks every profile view; the profile tracker repaints
        // them when a new profile is present.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                profilePictureView.setProfileId("");
                greeting.setText("");
                tv_ruby.setText("");
                tv_top.setText("");
            }
        };


        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                displayMessage(currentProfile);
            }
        };


        // Started only after the views are bound, because both callbacks write to them; they are
        // stopped again in onDestroy.
        accessTokenTracker.startTracking();
        profileTracker.startTracking();
        loginButton.registerCallback(callbackManager, callback);



    }


    /**
     * Passing the login activity's result to callbackManager is what triggers the FacebookCallback
     * above.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // khởi tạo gọi lại
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the profile again on each resume, so a logout clears the screen and a logged-in
        // user gets a fresh upload and leaderboard each time.
        profile = Profile.getCurrentProfile();

        if(profile!=null) {
            displayMessage(profile);
        }
        else
        {
            profilePictureView.setProfileId("");
            greeting.setText("");
            tv_ruby.setText("");
            tv_top.setText("");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();

    }




    /**
     * Does nothing when the profile is null. It reloads index so the level shown matches the
     * latest saved progress.
     */
    private void displayMessage(Profile profile) {
        if (profile != null) {
            profilePictureView.setProfileId(profile.getId());
            Load_CauHoiTuBoNho();
            greeting.setText("Name: "+profile.getName());
            tv_ruby.setText("Level: "+ (index + 1));

            try {
                new AsynTaskCheckUser().execute();
            }catch(Exception ex)
            {

            }

            // Uses whatever ds_user held from the last fetch, which is empty the first time; the
            // rank is computed again after AsynTaskLeaderbroad finishes.
            GetTopByUser();
        }
    }

    /**
     * Does a linear, case-insensitive match on the Facebook id. For example, a match at i = 2
     * shows "Top: 3". If there is no match, tv_top keeps its previous text.
     */
    public void GetTopByUser()
    {
        try {
            for (int i = 0; i < ds_user.size(); i++) {
                if (profile != null) {
                    if (ds_user.get(i).Id.equalsIgnoreCase(profile.getId())) {
                        tv_top.setText("Top: "+(i+1));
                        break;
                    }
                }
            }
        }catch (Exception ex)
        {

        }
    }

    /**
     * The returned flag is 0 when the call or parse fails. onPostExecute does not check it and
     * starts the leaderboard fetch either way.
     */
    public class AsynTaskCheckUser extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(Void... voids) {
            int thanhcong=0;
            Load_CauHoiTuBoNho();
            Load_RubyTuBoNho();
            // With no profile, id and name keep their previous values, which start as empty
            // strings.
            if(profile!=null) {
                id = profile.getId();
                name = profile.getName();
            }
            JSONObject json;

            try {
                myfunctions = new MyFunctions(getApplicationContext());
                // Sends the same one-based level that the screen shows, together with the stored
                // score.
                json = myfunctions.CheckUserUI(id, name, score, index + 1);
                thanhcong = json.getInt("thanhcong");
            }
            catch (Exception ex)
            {
                Log.d("loi","khong tao json duoc, khong dang ki duoc "+ex.toString());
            }

            return thanhcong;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            try {
                new AsynTaskLeaderbroad().execute();
            }catch(Exception ex)
            {

            }

        }
    }

    /**
     * When the key is absent, the default is the encryption of "0", giving index 0 (level 1). If
     * the stored value decrypts to text that is not a number, the inner catch falls back to that
     * default. Any other failure leaves index unchanged.
     */
    public void Load_CauHoiTuBoNho()
    {
        try {

            SharedPreferences prefs = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
            String macdinh = MCrypt.encrypt(key_AES, "0");
            String _indexgame = prefs.getString("KEY_LINKDOWMLOAD_XYZ_Q", macdinh);
            String aes = MCrypt.decrypt(key_AES, _indexgame);
            try {
                index =  Integer.parseInt(aes.trim());
            }catch (Exception ex)
            {
                aes = MCrypt.decrypt(key_AES, macdinh);
                index =  Integer.parseInt(aes.trim());
            }
        }catch (Exception ex)
        {

        }
    }

    /**
     * Works like Load_CauHoiTuBoNho, but with its own preference key and a default of "100" for
     * score.
     */
    public void Load_RubyTuBoNho()
    {
        try {
            SharedPreferences prefs = getSharedPreferences("MYHINTUSER", MODE_PRIVATE);
            String macdinh = MCrypt.encrypt(key_AES, "100");
            String _rubyscore = prefs.getString("KEY_LINKDOWMLOAD_ABC_KT", macdinh);
            String aes = MCrypt.decrypt(key_AES, _rubyscore);
            try {
                score =  Integer.parseInt(aes.trim());
            }catch (Exception ex)
            {
                aes = MCrypt.decrypt(key_AES, macdinh);
                score =  Integer.parseInt(aes.trim());
            }
        }catch (Exception ex)
        {

        }
    }

    /**
     * Expects a "thanhcong" flag equal to 1 and a "sanpham" array of objects with id, name and
     * level. An exception stops filling part-way, so earlier entries stay in the list.
     */
    public class AsynTaskLeaderbroad extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            ds_user.clear();
            try {
                myfunctions = new MyFunctions(HighScoreBroadActivity.this);

                JSONObject json = myfunctions.getAllProducts();
                // Reading the flag with getString and then parseInt accepts both "1" and the
                // number 1, because getString converts numbers to text.
                if(Integer.parseInt(json.getString("thanhcong"))==1)
                {

                    JSONArray js = json.getJSONArray("sanpham");
                    for(int i=0;i<js.length();i++) {

                        JSONObject jsn = js.getJSONObject(i);

                        String id = jsn.getString("id");
                        String name = jsn.getString("name");
                        int cauhoi = jsn.getInt("level");

                        // A new MyUser is made on each pass, so every list entry is a separate
                        // object even though the field u is reused.
                        u = new MyUser();
                        u.Id = id;
                        u.FirstName = name;
                        u.Cauhoi = cauhoi;

                        ds_user.add(u);

                    }

                }

            }
            catch (Exception ex)
            {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            GetTopByUser();
            // The adapter receives a copy, so the next run's ds_user.clear() on the background
            // thread does not change the rows already on screen.
            myAdapter madapter = new myAdapter(new ArrayList<>(ds_user), HighScoreBroadActivity.this);
            lv.setAdapter(madapter);
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Both branches load the same AdView with a request built using a test device id; they differ
     * only in the extras bundle.
     */
    public void LoadBannerAds()
    {
        //loaiquangcao == 0 hiển thị quảng cáo thường,
        //loaiquangcao != 0 hiển thị quảng cáo không cá nhân hóa (npa)
        if (loaiquangcao == 0) {
            adview_2pics1word_bxh = findViewById(R.id.adView_test);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            adview_2pics1word_bxh.loadAd(adRequest);
        } else {
            adview_2pics1word_bxh = findViewById(R.id.adView_test);
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("your device id from logcat")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            adview_2pics1word_bxh.loadAd(adRequest);
        }
    }



}
