/*
 * Checks the main menu under Robolectric. Each test stores preferences through the shared helpers
 * and builds a fresh MainActivity. It then reads what the menu shows, the screens it starts and
 * what it wrote back. The menu reads the encrypted index and ruby, a plain sound flag, the last
 * login day and the ad consent type, and other screens read the same keys later.
 */
package ahihi.studiogamevn.twopicsoneword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ahihi.studiogamevn.Hanllerhelper.MCrypt;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivityTest extends GameTestBase {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Gives the drawable resource the view's background was created from.
     */
    private int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Returns the intent the click started, or null when it started nothing.
     */
    private Intent click(MainActivity menu, int id) {
        menu.findViewById(id).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void opensWithAnimationsSoundAndMoreAppsFromIndexSix() throws Exception {
        // Index 5 hides the more-apps row and index 6 shows it, so the row appears from the
        // seventh question on.
        putEncrypted("KEY_LINKDOWMLOAD_XYZ_Q", 5);
        MainActivity menu = start();
        assertNotNull(menu.findViewById(R.id.tv_app_name).getAnimation());
        assertNotNull(menu.findViewById(R.id.button_rateapp).getAnimation());
        assertEquals(R.drawable.bt_soundon, background(menu.findViewById(R.id.button_settingsound)));
        assertEquals(View.GONE, menu.findViewById(R.id.LinearLayout_button_option_main_moreapp).getVisibility());

        putEncrypted("KEY_LINKDOWMLOAD_XYZ_Q", 6);
        prefs().edit().putBoolean("KEY_ISSOUND", false).commit();
        menu = start();
        assertEquals(R.drawable.bt_soundoff, background(menu.findViewById(R.id.button_settingsound)));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.LinearLayout_button_option_main_moreapp).getVisibility());

        // An index stored under another key can't be read: the menu falls back to index 0.
        prefs().edit().putString("KEY_LINKDOWMLOAD_XYZ_Q", MCrypt.encrypt("ANOTHER_KEY", "9")).commit();
        assertEquals(View.GONE, start().findViewById(R.id.LinearLayout_button_option_main_moreapp).getVisibility());
    }

    @Test
    public void awardsSixtyRubyOncePerNewDay() throws Exception {
        // A first start records today as the login day but awards nothing and shows no dialog.
        start();
        assertNotNull(prefs().getString("KEY_DAYLOGIN", null));
        assertFalse(prefs().contains("KEY_LINKDOWMLOAD_ABC_KT"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // A dd/MM/yyyy day one back counts as a new day.
        prefs().edit().putString("KEY_DAYLOGIN", new SimpleDateFormat("dd/MM/yyyy").format(yesterday.getTime()))
                .putInt("KEY_LINKADS", 30).putBoolean("KEY_SHARE_APP", true).commit();
        putEncrypted("KEY_LINKDOWMLOAD_ABC_KT", 140);
        start();
        // On a new day the 60 award takes 140 to 200, the plain KEY_RUBY_SCORE copy follows, and
        // the daily video count and share flag reset.
        assertEquals(200, readEncrypted("KEY_LINKDOWMLOAD_ABC_KT"));
        assertEquals(200, prefs().getInt("KEY_RUBY_SCORE", 0));
        assertEquals(0, prefs().getInt("KEY_LINKADS", -1));
        assertFalse(prefs().getBoolean("KEY_SHARE_APP", true));
        assertEquals("Award Ruby Everyday!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // A second start on the same day adds nothing.
        start();
        assertEquals(200, readEncrypted("KEY_LINKDOWMLOAD_ABC_KT"));
        // The free-ruby screen reads the awarded ruby under the same key.
        GetFreeRubyActivity freeRuby = Robolectric.buildActivity(GetFreeRubyActivity.class).setup().get();
        assertEquals("200", ((TextView) freeRuby.findViewById(R.id.tv_ruby)).getText().toString());
    }

    @Test
    public void soundSwitchFlipsTheSettingThePictureAndTheClicks() {
        // A 50 ms media duration lets the shadow player report playing after start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        MainActivity menu = start();
        View sound = menu.findViewById(R.id.button_settingsound);
        sound.performClick();
        assertFalse(prefs().getBoolean("KEY_ISSOUND", true));
        assertEquals(R.drawable.bt_soundoff, background(sound));
        ResultTrueActivity result = Robolectric.buildActivity(ResultTrueActivity.class).setup().get();
        result.findViewById(R.id.bt_khoeban).performClick();
        // The result screen's click sound follows KEY_ISSOUND as the menu left it.
        assertFalse(result.soundclick.isPlaying());

        sound.performClick();
        assertTrue(prefs().getBoolean("KEY_ISSOUND", false));
        assertEquals(R.drawable.bt_soundon, background(sound));
        result = Robolectric.buildActivity(ResultTrueActivity.class).setup().get();
        result.findViewById(R.id.bt_khoeban).performClick();
        assertTrue(result.soundclick.isPlaying());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity menu = start();
        assertEquals(HighScoreBroadActivity.class.getName(), click(menu, R.id.button_hightscore).getComponent().getClassName());
        assertEquals(GetFreeRubyActivity.class.getName(), click(menu, R.id.button_earnruby).getComponent().getClassName());
        // The leaderboard and free-ruby buttons keep the menu open; Play finishes it.
        assertFalse(menu.isFinishing());
        assertEquals(TwoPicsOneWordActivity.class.getName(), click(menu, R.id.button_choinhanh).getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void shareNeedsAConnection() {
        MainActivity menu = start();
        Intent chooser = click(menu, R.id.button_sharegame);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the store page of this app's package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=ahihi.studiogamevn.twopicsoneword"));

        offline();
        // Offline, share starts nothing and shows a dialog instead.
        assertNull(click(menu, R.id.button_sharegame));
        assertEquals("You need the Internet to used this function!", latestDialogMessage());
    }

    @Test
    public void moreAppsAndRateOpenTheStore() {
        MainActivity menu = start();
        assertEquals("market://search?q=pub:Sample+Games", click(menu, R.id.button_moreapp).getDataString());
        assertEquals("market://details?id=" + app.getPackageName(), click(menu, R.id.button_rateapp).getDataString());
        // Rating opens the store page, thanks the player and stops the rate button's animation.
        assertEquals("Thanks you so much!", ShadowToast.getTextOfLatestToast());
        assertNull(menu.findViewById(R.id.button_rateapp).getAnimation());
    }

    @Test
    public void withoutAStoreAppMoreAppsSaysSoAndRateDoesNothing() {
        MainActivity menu = start();
        // With no store app, rating fails silently and keeps its animation, while More apps shows
        // the no-store toast.
        shadowOf(app).checkActivities(true);
        menu.findViewById(R.id.button_rateapp).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNotNull(menu.findViewById(R.id.button_rateapp).getAnimation());
        menu.findViewById(R.id.button_moreapp).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consentIsAskedWhileUnknownAndStoredOnEveryResume() {
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.UNKNOWN);
        start();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // Choosing item 1 of the consent form stores ad type 1.
        shadowOf(form).clickOnItem(1);
        assertEquals(1, prefs().getInt("KEY_LOAIQUANGCAO", -1));

        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        // A start with personalized consent rewrites the stored type to 0.
        start();
        assertEquals(0, prefs().getInt("KEY_LOAIQUANGCAO", -1));
    }
}
