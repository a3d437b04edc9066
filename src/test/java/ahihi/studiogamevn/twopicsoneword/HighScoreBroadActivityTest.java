/*
 * Drives the leaderboard screen under Robolectric with its AsyncTasks routed to a paused executor.
 * Server calls run only when the test says so, and their results arrive by idling the main looper.
 * A login result handed back with an id and name makes the screen show the profile and the level
 * from the encrypted index. With a GameServer running, it also shows the player list. Ad tests
 * read the extras of the banner's last request.
 */
package ahihi.studiogamevn.twopicsoneword;

import static com.facebook.CallbackManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ahihi.studiogamevn.Jsonhelperquiz.MyFunctions;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.login.widget.ProfilePictureView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import gameserver.GameServer;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class HighScoreBroadActivityTest extends GameTestBase {

    PausedExecutorService bg = new PausedExecutorService();
    GameServer server;

    @After
    public void stop() {
        bg.shutdown();
        if (server != null) server.stop();
    }

    ActivityController<HighScoreBroadActivity> open() {
        // Set before the activity is built so the screen's first tasks also land on this executor.
        ShadowPausedAsyncTask.overrideExecutor(bg);
        return Robolectric.buildActivity(HighScoreBroadActivity.class).setup();
    }

    /**
     * Running a task can queue another once its result reaches the main thread, so the loop goes
     * on until a pass runs none.
     */
    void settle() {
        while (bg.runAll() > 0) idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    View login(Activity a, String id, String name) {
        a.findViewById(R.id.login_button).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(EXTRA_ID, id).putExtra(EXTRA_NAME, name));
        idle();
        return a.getWindow().getDecorView();
    }

    void logout(View s) {
        s.findViewById(R.id.login_button).performClick();
        idle();
    }

    String text(View v, int id) {
        View x = v.findViewById(id);
        return x instanceof TextView ? "" + ((TextView) x).getText() : ((ProfilePictureView) x).getProfileId();
    }

    String user(View s) {
        return text(s, R.id.profilePicture) + "|" + text(s, R.id.greeting) + "|" + text(s, R.id.tv_ruby);
    }

    @Test
    public void loginShowsProfileLogoutClears() throws Exception {
        putEncrypted("KEY_LINKDOWMLOAD_XYZ_Q", 4);
        View s = login(open().get(), "u1", "Ann");
        // Stored index 4 shows as Level: 5, the index plus one; logging out empties all three
        // fields.
        assertEquals("u1|Name: Ann|Level: 5", user(s));
        logout(s);
        assertEquals("||", user(s));
    }

    @Test
    public void logoutClearsAfterRestart() {
        var c = open();
        View s = login(c.get(), "u1", "Ann");
        // A stop and restart between login and logout must not keep logout from clearing the
        // profile.
        c.pause().stop().restart().resume();
        logout(s);
        assertEquals("||", user(s));
    }

    @Test
    public void loginListsPlayersByLevel() throws Exception {
        server = GameServer.start(8765, "", 1);
        var client = new MyFunctions(app);
        // Two players are seeded through the same client the screen uses, at levels 7 and 3 around
        // this player's 5.
        client.CheckUserUI("hi", "Hugo", 10, 7);
        client.CheckUserUI("lo", "Lea", 10, 3);
        putEncrypted("KEY_LINKDOWMLOAD_XYZ_Q", 4);
        putEncrypted("KEY_LINKDOWMLOAD_ABC_KT", 250);
        View s = login(open().get(), "me", "Ann");
        settle();
        ListView lv = s.findViewById(R.id.listView_leaderbroad);
        String rows = "";
        for (int i = 0; i < lv.getCount(); i++) {
            View r = lv.getAdapter().getView(i, null, lv);
            rows += text(r, R.id.textView_stt) + " " + text(r, R.id.textView_name) + " "
                    + text(r, R.id.textView_diem) + " " + text(r, R.id.profilePicture_i) + ",";
        }
        // Rows are ranked by level, highest first, and this player's rank 2 is shown as Top.
        assertEquals("1 Hugo 7 hi,2 Ann 5 me,3 Lea 3 lo,", rows);
        assertEquals("Top: 2", text(s, R.id.tv_top));
        // Logging in posted the stored ruby, 250, as this player's score.
        assertEquals(250, client.getAllProducts().getJSONArray("sanpham").getJSONObject(1).getInt("score"));
    }

    @Test
    public void failedRefreshKeepsShownList() throws Exception {
        server = GameServer.start(8765, "", 1);
        var c = open();
        ListView lv = login(c.get(), "me", "Ann").findViewById(R.id.listView_leaderbroad);
        settle();
        server.stop();
        // With the server gone, the refresh on resume fails; the list must keep its rows, with the
        // view's count matching the adapter's.
        c.pause().resume();
        bg.runAll();
        idle();
        bg.runAll();
        assertEquals(lv.getCount(), lv.getAdapter().getCount());
    }

    @Test
    public void bannerNonPersonalizedWhenConsentTypeNotZero() {
        // Consent type 1 adds npa=1 to the AdMob extras; type 0 sends no extras bundle at all.
        assertEquals("1", adExtras(1).getString("npa"));
        assertNull(adExtras(0));
    }

    Bundle adExtras(int type) {
        prefs().edit().putInt("KEY_LOAIQUANGCAO", type).commit();
        AdView ad = open().get().findViewById(R.id.adView_test);
        return ad.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class);
    }
}
