/*
 * Drives the free-ruby screen under Robolectric. The ruby balance and question index sit encrypted
 * in the preferences, and a local GameServer on port 8765 offers one store link with an on/off
 * flag. The UnityAds test switches decide whether a video is ready and how it ends. Tests click
 * buttons, then read back the balance, the daily video count under KEY_LINKADS, toasts and
 * dialogs.
 */
package ahihi.studiogamevn.twopicsoneword;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.unity3d.ads.UnityAds;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class GetFreeRubyActivityTest extends GameTestBase {
    /**
     * NO_STORE keeps its leading space because it is compared exactly with the toast the screen
     * shows.
     */
    static final String RUBY = "KEY_LINKDOWMLOAD_ABC_KT", PKG = "com.example.othergame",
            LINK = "market://details?id=" + PKG, NO_STORE = " unable to find market app";
    static final int CD = R.id.button_cd_game, SHARE = R.id.button_sharegame,
            VIDEO = R.id.button_reward_unityads, MORE = R.id.button_gamekhac;
    GameServer server;

    @After
    public void tearDown() {
        // The UnityAds test switches are static, so each test's changes are undone here before the
        // next test.
        UnityAds.setReadyForTesting(true);
        UnityAds.setFinishStateForTesting(UnityAds.FinishState.COMPLETED);
        if (server != null) server.stop();
    }

    ActivityController<GetFreeRubyActivity> open() { return Robolectric.buildActivity(GetFreeRubyActivity.class).setup(); }

    ActivityController<GetFreeRubyActivity> offer(int flag, int index) throws Exception {
        // Each offer starts a new server so the flag can change within one test; the old server is
        // stopped first to free the port.
        if (server != null) server.stop();
        server = GameServer.start(8765, LINK, flag);
        putEncrypted("KEY_LINKDOWMLOAD_XYZ_Q", index);
        return open();
    }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); }
    static boolean shown(Activity a, int id) { return a.findViewById(id).getVisibility() == View.VISIBLE; }

    static void awaitShown(Activity a, int id) throws InterruptedException {
        // waitFor gives up after 200 rounds of 25 ms, about five seconds, so the assert turns a
        // timeout into a failure.
        waitFor(() -> shown(a, id));
        assertTrue(shown(a, id));
    }

    static String rubyText(Activity a) { return ((TextView) a.findViewById(R.id.tv_ruby)).getText().toString(); }
    int views() { return prefs().getInt("KEY_LINKADS", 0); }

    void share(ActivityController<GetFreeRubyActivity> c, int result) {
        click(c.get(), SHARE);
        var started = shadowOf(c.get()).getNextStartedActivityForResult();
        c.pause();
        shadowOf(c.get()).receiveResult(started.intent, result, null);
        c.resume();
    }

    @Test
    public void showsStoredRuby() throws Exception {
        putEncrypted(RUBY, 345);
        assertEquals("345", rubyText(open().get()));
    }

    @Test
    public void shareAddsHundredOnceADay() throws Exception {
        putEncrypted(RUBY, 200);
        var c = open();
        // A cancelled share pays nothing. Only the OK result adds 100, taking 200 to 300, and
        // marks the day's share as used, so the next click opens nothing.
        share(c, Activity.RESULT_CANCELED);
        assertEquals("You don't have complete share game, Please try again!", ShadowToast.getTextOfLatestToast());
        share(c, Activity.RESULT_OK);
        assertEquals(300, readEncrypted(RUBY));
        assertTrue(prefs().getBoolean("KEY_SHARE_APP", false));
        click(c.get(), SHARE);
        assertNull(shadowOf(c.get()).getNextStartedActivityForResult());
        assertEquals("Share game daily limit. Please come back tomorrow!", latestDialogMessage());
    }

    @Test
    public void offlineShareAndVideoAskForConnection() throws Exception {
        offline();
        Activity a = open().get();
        click(a, SHARE);
        assertEquals("Sorry, Please make sure you can connect to Internet", latestDialogMessage());
        click(a, VIDEO);
        assertEquals("Sorry, Please make sure you can connect to internet", latestDialogMessage());
    }

    @Test
    public void videoAddsTwentyFromUnityThenAdMob() throws Exception {
        putEncrypted(RUBY, 100);
        prefs().edit().putInt("KEY_LINKADS", 5).commit();
        Activity a = open().get();
        // A skipped Unity video pays nothing. A completed one adds 20 (100 to 120) and counts one
        // view (5 to 6).
        UnityAds.setFinishStateForTesting(UnityAds.FinishState.SKIPPED);
        click(a, VIDEO);
        assertEquals(100, readEncrypted(RUBY));
        UnityAds.setFinishStateForTesting(UnityAds.FinishState.COMPLETED);
        click(a, VIDEO);
        assertEquals(120, readEncrypted(RUBY));
        assertEquals(6, views());
        // With Unity not ready, clicks go to AdMob, which pays the same 20 each: two clicks take
        // 120 to 160 and views 6 to 8.
        UnityAds.setReadyForTesting(false);
        click(a, VIDEO);
        click(a, VIDEO);
        assertEquals(160, readEncrypted(RUBY));
        assertEquals(8, views());
        assertEquals("160", rubyText(a));
    }

    @Test
    public void noVideoAtDailyCapFromEitherNetwork() throws Exception {
        putEncrypted(RUBY, 100);
        // 30 views is the day's cap: neither network plays, the no-video dialog shows, and the
        // balance and count stay as they were.
        prefs().edit().putInt("KEY_LINKADS", 30).commit();
        Activity a = open().get();
        click(a, VIDEO);
        UnityAds.setReadyForTesting(false);
        click(a, VIDEO);
        assertEquals("Sorry, there is no video to watch right now, please come back later.", latestDialogMessage());
        assertEquals(100, readEncrypted(RUBY));
        assertEquals(30, views());
    }

    @Test
    public void installGameRewardsOnceWhenInstalled() throws Exception {
        putEncrypted(RUBY, 100);
        var c = offer(1, 7);
        Activity a = c.get();
        awaitShown(a, CD);
        click(a, CD);
        var store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(LINK, store.getDataString());
        c.pause().resume();
        assertEquals("Sorry, You must completed Install The Game. Try Again!", ShadowToast.getTextOfLatestToast());
        click(a, CD);
        var pm = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        // Registering a launcher activity for the package makes getLaunchIntentForPackage return
        // non-null, which is how the screen sees the game as installed.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        assertNotNull(app.getPackageManager().getLaunchIntentForPackage(PKG));
        // Two resume cycles after installing still pay 100 only once (100 becomes 200), and the
        // rewarded link is stored under KEY_LINKAPP.
        c.pause().resume();
        c.pause().resume();
        assertEquals(200, readEncrypted(RUBY));
        assertTrue(prefs().getBoolean("KEY_CDAPP", false));
        assertEquals(LINK, prefs().getString("KEY_LINKAPP", null));
        // The reward dialog is read only after the main looper has run three seconds on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("You have received +100 RUBY for Install Game", latestDialogMessage());
    }

    @Test
    public void offerNeedsFlagOneAndIndexAboveSix() throws Exception {
        // Each pair misses one condition: flag 1 with index 6, then flag 0 with index 7.
        for (int[] o : new int[][] {{1, 6}, {0, 7}}) {
            var a = offer(o[0], o[1]).get();
            // execute runs AsyncTasks one at a time in order, so once this empty task has
            // finished, any task the screen queued before it has too. This avoids polling for
            // buttons that must stay hidden.
            var done = new AsyncTask<Void, Void, Void>() {
                protected Void doInBackground(Void... v) { return null; }
            }.execute();
            waitFor(() -> done.getStatus() == AsyncTask.Status.FINISHED);
            assertEquals(LINK, a.linkapp);
            assertFalse(shown(a, CD) || shown(a, MORE));
        }
    }

    @Test
    public void rewardedLinkIsDoneButNewLinkIsOffered() throws Exception {
        // A reward already given for a different link does not block a new link: the install
        // button still shows.
        prefs().edit().putBoolean("KEY_CDAPP", true).putString("KEY_LINKAPP", "market://details?id=x").commit();
        Activity a = offer(1, 7).get();
        awaitShown(a, CD);
        // Once the stored rewarded link equals the offered one, a new screen shows only More
        // games. Its install click opens nothing but the done dialog.
        prefs().edit().putString("KEY_LINKAPP", LINK).commit();
        Activity b = open().get();
        awaitShown(b, MORE);
        assertFalse(shown(b, CD));
        click(b, CD);
        assertNull(shadowOf(b).getNextStartedActivity());
        assertEquals("You have done Install Game. Please come back later with new game.", latestDialogMessage());
    }

    @Test
    public void otherGamesOpensStoreSearchOrSaysNoStore() throws Exception {
        var c = offer(1, 7);
        Activity a = c.get();
        awaitShown(a, MORE);
        click(a, MORE);
        var search = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertTrue(search.getDataString().startsWith("market://search"));
        // checkActivities(true) makes starting an activity that nothing resolves throw, as on a
        // device with no store app.
        shadowOf(app).checkActivities(true);
        click(a, MORE);
        assertEquals(NO_STORE, ShadowToast.getTextOfLatestToast());
        click(a, CD);
        c.pause().resume();
        // Exactly one more toast appears across the install click and the resume, and it is again
        // the no-store text rather than the must-install warning.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(NO_STORE, ShadowToast.getTextOfLatestToast());
    }
}
