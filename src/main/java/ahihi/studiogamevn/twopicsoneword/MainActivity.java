/*
 * Runs the game's start screen. onCreate decides from the screen size whether to hide the action
 * bar, binds the buttons and starts two animations. It also loads the sound flag, the level index
 * and the ruby score from the MYHINTUSER preferences. The index and the ruby score are kept there
 * as strings encrypted with MCrypt under key_AES, while the sound flag, the last login date and
 * the ad type are plain values. AddPointDaily compares today with the stored login date and grants
 * a 60-ruby bonus once per new day. Most buttons play the shared click sound when issound allows
 * and then open another screen, a share chooser or a store page, and onResume re-runs the consent
 * check that writes KEY_LOAIQUANGCAO.
 */
package ahihi.studiogamevn.twopicsoneword;

import ahihi.studiogamevn.Hanllerhelper.ConnectionDetector;
import ahihi.studiogamevn.Hanllerhelper.MCrypt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity {
	
	Button bt_play,bt_hightscore,bt_earnruby,bt_moreapp,bt_sharegame,bt_setsound,bt_rateapp;
	TextView tv_appgame;
	LinearLayout li_button_option_main_moreapp;
	MediaPlayer soundclick;
	Animation anim_appgame,anim_likegame;
	/**
	 * Mirrors KEY_ISSOUND and defaults to true when nothing is stored; the click handlers test it
	 * for null before reading it.
	 */
	Boolean issound=true; 
	/**
	 * The date formatter and today's year, month and day fields are filled by AddPointDaily and
	 * used only there.
	 */
	SimpleDateFormat dd;
	private int Nam,Thang,Ngay;
	Date ngayhtai,ngaycu;
	ConnectionDetector cd;
	/**
	 * Holds the decrypted KEY_LINKDOWMLOAD_XYZ_Q value; onResume shows the extra option layout
	 * only when it is 6 or more.
	 */
	int index=0;
	String ngayshare="";
	/**
	 * Holds the ruby total; 100 is also the plain text of the encrypted default used when no score
	 * is stored.
	 */
	int score = 100;
	/**
	 * The key used for every MCrypt encrypt and decrypt of stored values in this class.
	 */
	String key_AES="YOUR_AES_KEY";
	/**
	 * Holds the last stored KEY_LOAIQUANGCAO value, which the consent callbacks set to 0 or 1.
	 */
	int loaiquangcao=0;
	
	@SuppressWarnings("deprecation")
	@SuppressLint({ "SimpleDateFormat" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightScreen=metrics.heightPixels;
        int widthScreen=metrics.widthPixels;
        // The same layout is used in every branch; the action bar is hidden only for width 320
        // with height 401–499, width 480 with height 700–899, or width 540 or 640, and stays
        // visible on any other size.
        if(widthScreen==320 && heightScreen>400 && heightScreen<500) 
        {
        	setContentView(R.layout.activity_main);
        	getSupportActionBar().hide();
        }
        else
        	if(widthScreen==480 && heightScreen>=700 && heightScreen<900) 
        	{
        		setContentView(R.layout.activity_main);
        		getSupportActionBar().hide();
        	}
        	else
        		if(widthScreen==540 || widthScreen==640)
	        	{
	        		setContentView(R.layout.activity_main);
	        		 getSupportActionBar().hide();
	        	}
	        	else
	        	{
	        		setContentView(R.layout.activity_main);
				}
		
		bt_play=findViewById(R.id.button_choinhanh);
		bt_sharegame=findViewById(R.id.button_sharegame);
		bt_moreapp=findViewById(R.id.button_moreapp);
		bt_hightscore=findViewById(R.id.button_hightscore);
		bt_earnruby=findViewById(R.id.button_earnruby);
		bt_setsound=findViewById(R.id.button_settingsound);	
		bt_rateapp=findViewById(R.id.button_rateapp);
		tv_appgame=findViewById(R.id.tv_app_name);
		li_button_option_main_moreapp=findViewById(R.id.LinearLayout_button_option_main_moreapp);
		anim_appgame= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_up_down);
		tv_appgame.startAnimation(anim_appgame);
		anim_likegame= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
		bt_rateapp.startAnimation(anim_likegame);
		// MediaPlayer.create returns null when the player can't be made, which is why every click
		// path checks soundclick before calling start.
		soundclick=MediaPlayer.create(this, R.raw.soundclick);
		SharedPreferences f1= getApplicationContext().getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
		issound=f1.getBoolean("KEY_ISSOUND", true);
				
		// Order matters here: LoadSound needs issound from the line above, and index and score are
		// set before any listener can run.
		Load_CauHoiTuBoNho();
		LoadSound();
		AddPointDaily();
		Set_font();
		// ShareGame is the only user of this detector.
		cd = new ConnectionDetector(this);  
		
		bt_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayGame();
			}
		});
		
		bt_hightscore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HighScoreGame();
			}
		});
		bt_earnruby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetRubyGame();
			}
		});
		bt_setsound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSoundGame();
			}
		});
		bt_sharegame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareGame();
			}
		});
		bt_moreapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreGame();
			}
		});
		
		bt_rateapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LikeGame();
			}
		});
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	protected void onResume() {
		// Preferences are re-read on each resume so that sound and ad changes made in other
		// screens show up on return.
		SharedPreferences f1= getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
		issound=f1.getBoolean("KEY_ISSOUND", true);	
		loaiquangcao=f1.getInt("KEY_LOAIQUANGCAO", 0);
		// The consent callback writes KEY_LOAIQUANGCAO later, so the loaiquangcao value read just
		// above is the result stored by an earlier check.
		checkForConsent();    
        LoadSound();
        // index is loaded only in onCreate, so a value changed elsewhere is seen here only after
        // the activity is recreated.
        if(index >= 6){
        	li_button_option_main_moreapp.setVisibility(View.VISIBLE);
        }
        else{
        	li_button_option_main_moreapp.setVisibility(View.GONE);
        }
		super.onResume();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released and then nulled, so any later click path skips playback instead
		// of touching a released player.
		try {
			if(soundclick!=null)
				soundclick.release();
			soundclick=null;
		} catch (Exception e) {
		}
	}

	/**
	 * Any failure while loading the font asset is swallowed, so the views keep their default
	 * typeface.
	 */
	public void Set_font(){
		try{
			Typeface face = Typeface.createFromAsset(getAssets(),"fonts/DynoBold.ttf");
			tv_appgame.setTypeface(face);
			bt_play.setTypeface(face);
			bt_hightscore.setTypeface(face);
			bt_earnruby.setTypeface(face);
		}
		catch (Exception e) {
		}
	}

	/**
	 * When the key is absent, the default is the encryption of "0", so index becomes 0. If the
	 * stored text decrypts but is not a number, the default is decrypted instead. If MCrypt itself
	 * throws, the outer catch leaves index at its previous value.
	 */
	public void Load_CauHoiTuBoNho(){
		try{
			SharedPreferences f= getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
			String macdinh = MCrypt.encrypt(key_AES,"0");
			String _indexgame=f.getString("KEY_LINKDOWMLOAD_XYZ_Q",macdinh);
			String aes =MCrypt.decrypt(key_AES,_indexgame);
			try {
				index=Integer.parseInt(aes.trim());
			} catch (Exception e2) {
				// Stored value unreadable: fall back to the default
				index=Integer.parseInt(MCrypt.decrypt(key_AES,macdinh).trim());
			}
		}
		catch (Exception e) {
		}    	
	}
	
	@SuppressWarnings("deprecation")
	private void LoadSound()
	{
		// Only the button background is switched here; the flag itself is saved by SetSoundGame.
		if (issound){
			bt_setsound.setBackgroundResource(R.drawable.bt_soundon);
		}
		else
		{
			bt_setsound.setBackgroundResource(R.drawable.bt_soundoff);
		}
	}
	
	/**
	 * Reads the ruby score the same way Load_CauHoiTuBoNho reads index, with "100" as the default,
	 * then compares today with the KEY_DAYLOGIN date.
	 */
	@SuppressLint("SimpleDateFormat")
	private void AddPointDaily() // Add 60 ruby for each new day of login
	{ 			
		Calendar cal = Calendar.getInstance();  
        Nam= cal.get(Calendar.YEAR);
        Thang= cal.get(Calendar.MONTH);
        Ngay= cal.get(Calendar.DATE);		
		dd=new SimpleDateFormat();
		// Dates are written and parsed with the same dd/MM/yyyy pattern, so a stored value
		// round-trips to midnight of that day.
		dd.applyPattern("dd/MM/yyyy");
		dd.setLenient(true); 
		SharedPreferences f = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
		String ngaycu_datetime=f.getString("KEY_DAYLOGIN", null);		
				
		try{
			String macdinh = MCrypt.encrypt(key_AES,"100");
			String _rubyscore = f.getString("KEY_LINKDOWMLOAD_ABC_KT",macdinh);
			String aes =MCrypt.decrypt(key_AES,_rubyscore);
			try {
				score=Integer.parseInt(aes.trim());
			} catch (Exception e2) {
				// Stored value unreadable: fall back to the default
				score=Integer.parseInt(MCrypt.decrypt(key_AES,macdinh).trim());
			}				
		}
		catch (Exception e1) {
		}  
		
		
		// The deprecated constructor takes the year minus 1900 and gives midnight local time,
		// which matches what parsing a dd/MM/yyyy string yields.
		ngayhtai=new Date(Nam-1900,Thang,Ngay);			
			
		// On a first login the date is stored and no bonus is given.
		if (ngaycu_datetime==null)//Dang nhap lan dau
		{
				SharedPreferences f1 = getSharedPreferences("MYHINTUSER",Context.MODE_PRIVATE);
				Editor e = f1.edit();				
				e.putString("KEY_DAYLOGIN", dd.format(ngayhtai));					
    			e.commit();				
		}
		else
		{
			// A stored date that fails to parse ends in the catch below, so no bonus is given and
			// KEY_DAYLOGIN is left unchanged.
			try {
				Date ngaycuDate =dd.parse(ngaycu_datetime);
				Long ss=ngayhtai.getTime()-ngaycuDate.getTime();//Trừ 2 ngày lấy khoảng cách
				
				// The gap is counted in 18-hour units with long division: one day apart gives
				// 86,400,000 ms / 64,800,000 = 1, and the same day gives 0.
				Long songaycach=ss/1000/60/60/18;
				// Any gap of one or more units adds 60 only once; after three days away the score
				// still rises by just 60.
				if (songaycach >= 1)
				{
					score=score+60;					
					SharedPreferences f1 = getSharedPreferences("MYHINTUSER",Context.MODE_PRIVATE);
					Editor e = f1.edit();					
    				e.putString("KEY_DAYLOGIN", dd.format(ngayhtai));
    				
    				try {
						// The encrypted copy is what the next launch reads back; if encryption
						// throws, only the plain KEY_RUBY_SCORE copy below is updated.
						e.putString("KEY_LINKDOWMLOAD_ABC_KT", MCrypt.encrypt(key_AES,String.valueOf(score)));
					} catch (Exception e1) {
					}	 
    				    				
					e.putInt("KEY_RUBY_SCORE", score);
					// Each new day also resets KEY_LINKADS to 0 and KEY_SHARE_APP to false.
					e.putInt("KEY_LINKADS", 0);
	    			e.putBoolean("KEY_SHARE_APP", false);	    			
	    			e.commit();
	    			
	    			
	    			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,AlertDialog.THEME_HOLO_LIGHT);
					builder.setTitle("Award Ruby Everyday!");
					builder.setIcon(R.drawable.ic_appgame);
					builder.setMessage("You have +60 Ruby awarded for playing the game today!").setPositiveButton("Close",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();//Huy dialog
									}
								});
					AlertDialog alertDialog = builder.create();
					
					// The dialog is shown only while the activity is not finishing.
					if(!isFinishing())
					{alertDialog.show();}
	    			
				}				
			} catch (Exception e) {
			}    		
		}
	}
	
/*************************************START AN GAME********************************************************/
/**********************************************************************************************************/
	public void PlayGame(){
		// The sound only plays when issound is true and the player exists.
		if (issound!=null)
		{
            if (issound!=false && soundclick!=null)
            {
            	soundclick.start();
            }
		}
		Intent openQuiz =new Intent(getApplicationContext(),TwoPicsOneWordActivity.class);
		startActivity(openQuiz);
		// This activity is finished so the game screen replaces the menu; the other buttons leave
		// the menu on the back stack.
		finish();
	}

	public void HighScoreGame(){
		if (issound!=null)
		{
            if (issound!=false && soundclick!=null)
            {
            	soundclick.start();
            }      
		}
		Intent openQuiz =new Intent(getApplicationContext(),HighScoreBroadActivity.class);
		startActivity(openQuiz);			
	}

	public void GetRubyGame(){
		if (issound!=null)
		{
            if (issound!=false && soundclick!=null)
            {
            	soundclick.start();
            }
		}
		Intent openQuiz =new Intent(getApplicationContext(),GetFreeRubyActivity.class);
		startActivity(openQuiz);			
	}
	/**
	 * The click plays only while sound is still on, that is, when switching it off. The new flag
	 * is committed at once so onCreate and onResume read it back.
	 */
	public void SetSoundGame(){
		
		if (issound){
			if (soundclick!=null)
				soundclick.start();
			issound=false;
			bt_setsound.setBackgroundResource(R.drawable.bt_soundoff);
		}
		else
		{
			issound=true;
			bt_setsound.setBackgroundResource(R.drawable.bt_soundon);
		}
		SharedPreferences f = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = f.edit();
		e.putBoolean("KEY_ISSOUND", issound);
		e.commit();
	}

	public void ShareGame(){
		if (issound!=null)
		{
            if (issound!=false && soundclick!=null)
            {
            	soundclick.start();
            }
		}
    		
		// When online, any exception from sharing is swallowed; when offline, an OK dialog
		// explains that the Internet is needed.
		if (cd.isConnectingToInternet())
		{
			try
			{
				shareAppLinkViaFacebook();
			}
			catch(Exception e)
			{    				
			}
		}
		else    		
        {
        	AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("News");
			builder.setIcon(R.drawable.ic_appgame);
			builder.setMessage("You need the Internet to used this function!")
							.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();//Huy dialog
									}
								});
				AlertDialog alertDialog = builder.create();
				if(!isFinishing())
					{alertDialog.show();}
        }			
	}
	
	/**
	 * Sends a plain-text subject and store link through the system chooser, so the user picks the
	 * target app.
	 */
	private void shareAppLinkViaFacebook()
	{
	    try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Play Game 2 Pics To Word with me!"); //$NON-NLS-1$
			sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=ahihi.studiogamevn.twopicsoneword"); //$NON-NLS-1$			 
			startActivity(Intent.createChooser(sendIntent, "Share Game to your Friends !"));			
		} catch (Exception e) {
		}		
	}
	
	public void MoreGame(){
		if (issound!=null)
		{
            if (issound!=false && soundclick!=null)
            {
            	soundclick.start();
            }
		}

		// The market scheme needs a store app; without one, ActivityNotFoundException is caught
		// and a toast is shown.
		Uri uri = Uri.parse("market://search?q=pub:Sample+Games");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
			// error message
			Toast.makeText(getApplicationContext(),
			" unable to find market app", Toast.LENGTH_LONG).show();
		}		
	}

	public void LikeGame(){
		if (issound!=null)
		{
            if (issound!=false && soundclick!=null)
            {
            	soundclick.start();
            }            
		}	
    	// The thank-you toast appears and the shake animation stops only when the store page
    	// actually opened.
    	if (launchMarket())
    	{
    		Toast.makeText(getApplicationContext(), "Thanks you so much!", Toast.LENGTH_SHORT).show();
    		bt_rateapp.clearAnimation();
    	}
	}	
	
	
	 /**
	  * Returns true only when startActivity succeeded for this app's store page.
	  */
	 private boolean launchMarket()
	 {
		 	Uri uri = Uri.parse("market://details?id=" + getPackageName());
		    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);    	    
		    try {
		        startActivity(myAppLinkToMarket);
		        return true;
		    } catch (ActivityNotFoundException e) {
		        return false;	  
		        }    	    		    	    
	 }

	 private ConsentForm form;
	 
	 /**
	  * Maps the consent status to KEY_LOAIQUANGCAO: PERSONALIZED gives 0 and NON_PERSONALIZED
	  * gives 1. For UNKNOWN, a location in or possibly in the EEA opens the form, and any other
	  * location gives 0. A failed update writes nothing.
	  */
	 private void checkForConsent(){
	    	String[] publisherIds={"pub-0000000000000000"};
	    	ConsentInformation consentInformation = ConsentInformation.getInstance(this);
	 	    consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
	 	        @Override
	 	        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
	 	        	SharedPreferences f = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
					SharedPreferences.Editor e = f.edit();			
	 	            switch (consentStatus) {
	 	                case PERSONALIZED:// PERSONALIZED
	 	                	e.putInt("KEY_LOAIQUANGCAO", 0);
		    				e.commit();					    				
		    				break;
	 	                case NON_PERSONALIZED:// NON_PERSONALIZED
	 	                	e.putInt("KEY_LOAIQUANGCAO", 1);
		    				e.commit();					    			
	 	                	break;
	 	                case UNKNOWN:
	 	                	if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
	 	                        requestConsent();
		    				} 
	 	                	else {
	 	                		e.putInt("KEY_LOAIQUANGCAO", 0);
			    				e.commit();	
							}
						break;
	 	            }
	 	        }

	 	        @Override
	 	        public void onFailedToUpdateConsentInfo(String errorDescription) {
	 	            // User's consent status failed to update.
	 	        }
	 	    });
	    }
	 
	 /**
	  * Builds a form with personalized and non-personalized options and loads it.
	  * onConsentFormLoaded then shows it through showForm, so nothing appears until loading
	  * completes.
	  */
	 private void requestConsent() {
		 URL privacyUrl = null;
	 	    try {
	 	        privacyUrl = new URL("http://privacy.example/Privacypolicy.php/");
	 	    } catch (MalformedURLException e) {
	 	        e.printStackTrace();
	 	    }
	 	    form = new ConsentForm.Builder(this, privacyUrl)
	 	        .withListener(new ConsentFormListener() {
	 	            @Override
	 	            public void onConsentFormLoaded() {
	 	                // Consent form loaded successfully.
	 	            	showForm();
	 	            }

	 	            @Override
	 	            public void onConsentFormOpened() {
	 	                // Consent form was displayed.
	 	            }
	 	            @Override
	 	            public void onConsentFormClosed(
	 	                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
	 	            	// The choice is stored only when userPrefersAdFree is false, using the
	 	            	// same 0/1 mapping as checkForConsent, with UNKNOWN stored as 0.
	 	            	if(userPrefersAdFree==false)
	 	            	{
	 	            		SharedPreferences f = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
	            			SharedPreferences.Editor e = f.edit();
	 	            		switch (consentStatus) {
		 	            		case PERSONALIZED:
		 	            			e.putInt("KEY_LOAIQUANGCAO", 0);
		 	            			e.commit();
		 	            				break;
		 	            		case NON_PERSONALIZED:
		 	            			e.putInt("KEY_LOAIQUANGCAO", 1);
		 	            			e.commit();
		 	            			break;
		 	            		case UNKNOWN:
		 	            			e.putInt("KEY_LOAIQUANGCAO", 0);
		 	            			e.commit();	
		 	            			break;
	 	            		}
	 	            	}
	 	                // Consent form was closed.
	 	                
	 	            }
	 	            @Override
	 	            public void onConsentFormError(String errorDescription) {
	 	                // Consent form error.
	 	                
	 	            }
	 	        })
	 	        .withPersonalizedAdsOption()
	 	        .withNonPersonalizedAdsOption()
	 	        .build();
	 	    form.load();
	    }
	    
	 
	    /**
	     * Skips showing when the form was never built or the activity is finishing.
	     */
	    private void showForm() {
	 	    if (form != null && !isFinishing()){
	 		    form.show();
			    
		    }
	    }	
}
