/*
 * Drives ResultTrueActivity under Robolectric, writing preferences through prefs() before each
 * start so that setup() sees them. The checks cover the shown answer and the ad consent extra on
 * the banner. The greeting and picture must come from the same index of loichucNN and arrIMGCM.
 * Sharing must open a chooser, and back must ask before leaving.
 */
package ahihi.studiogamevn.twopicsoneword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class ResultTrueActivityTest extends GameTestBase {

    /**
     * setup() runs create, start and resume, so each call builds a fresh activity that reads the
     * current preferences.
     */
    private ResultTrueActivity start() {
        return Robolectric.buildActivity(ResultTrueActivity.class).setup().get();
    }

    @Test
    public void showsAMatchingCongratulationTheAnswerAndItsBanner() {
        prefs().edit().putString("KEY_ANWSER", "STAR").putInt("KEY_LOAIQUANGCAO", 1).commit();
        ResultTrueActivity result = start();
        assertEquals("STAR", ((TextView) result.findViewById(R.id.tv_dapancuoicung)).getText().toString());
        // The greeting's position in loichucNN picks which arrIMGCM drawable must be on screen. A
        // greeting not in the array gives -1, and the lookup then throws instead of comparing.
        int i = Arrays.asList(result.loichucNN).indexOf(((TextView) result.findViewById(R.id.tvloichuc)).getText().toString());
        int picture = shadowOf(((ImageView) result.findViewById(R.id.iv_image_result)).getDrawable()).getCreatedFromResId();
        assertEquals(result.arrIMGCM[i], picture);
        AdView banner = result.findViewById(R.id.adView_2picstoword_result);
        // KEY_LOAIQUANGCAO 1 must put npa "1", AdMob's non-personalized flag, into the request's
        // AdMob extras. Value 0 must send no AdMob extras at all.
        assertEquals("1", banner.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // A new activity is built after changing the preference, so its banner request reflects
        // the value 0.
        prefs().edit().putInt("KEY_LOAIQUANGCAO", 0).commit();
        banner = start().findViewById(R.id.adView_2picstoword_result);
        assertNull(banner.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        ResultTrueActivity result = start();
        result.findViewById(R.id.bt_khoeban).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the shared text is pinned: it must end with this game's store id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=ahihi.studiogamevn.twopicsoneword"));
    }

    @Test
    public void backAsksBeforeLeavingToTheMenu() {
        ResultTrueActivity result = start();
        // Back must show a confirmation dialog instead of leaving. "No" closes it and keeps the
        // activity.
        result.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Exit Game", ((TextView) ask.findViewById(R.id.tv_dialog_song_title)).getText().toString());
        ask.findViewById(R.id.bt_song_dialog_no).performClick();
        assertFalse(ask.isShowing());
        assertFalse(result.isFinishing());

        // A second back press opens a new dialog, fetched again as the latest one. Its "Yes" must
        // start MainActivity and finish this screen.
        result.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_song_dialog_yes).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }
}
