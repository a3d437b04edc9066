package ahihi.studiogamevn.twopicsoneword;

import static org.robolectric.Shadows.shadowOf;

import ahihi.studiogamevn.Hanllerhelper.MCrypt;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** What the screen tests share: the game's preferences, the network switch and waiting on the looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    static final String KEY_AES = "YOUR_AES_KEY";
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void consentAlreadyGiven() {
        // The menu asks for consent while it is unknown; only the consent test wants that form.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
    }

    void putEncrypted(String key, int value) throws Exception {
        prefs().edit().putString(key, MCrypt.encrypt(KEY_AES, String.valueOf(value))).commit();
    }

    int readEncrypted(String key) throws Exception {
        return Integer.parseInt(MCrypt.decrypt(KEY_AES, prefs().getString(key, null)).trim());
    }

    void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Runs the main looper until the condition holds, while background tasks (server calls) finish. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
