/*
 * Plays TwoPicsOneWordActivity under Robolectric. The 0-based question index is written encrypted
 * under KEY_LINKDOWMLOAD_XYZ_Q before start, and answers are typed into et_answer and checked with
 * bt_check. Index n must show "Level n+1" with pictures q(n+1)_a and q(n+1)_b. Blank and wrong
 * answers must only toast. A right one must store the answer upper-cased, move the index on and
 * open ResultTrueActivity.
 */
package ahihi.studiogamevn.twopicsoneword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TwoPicsOneWordActivityTest extends GameTestBase {

    /**
     * The index is stored before building, because setup() already shows the question.
     */
    private TwoPicsOneWordActivity start(int index) throws Exception {
        putEncrypted("KEY_LINKDOWMLOAD_XYZ_Q", index);
        return Robolectric.buildActivity(TwoPicsOneWordActivity.class).setup().get();
    }

    /**
     * Returns the intent of the next started activity, or null when checking the answer started
     * nothing.
     */
    private Intent answer(TwoPicsOneWordActivity question, String text) {
        ((EditText) question.findViewById(R.id.et_answer)).setText(text);
        question.findViewById(R.id.bt_check).performClick();
        return shadowOf(question).getNextStartedActivity();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theRightAnswerIsStoredAndOpensTheResultAndTheNextIndex() throws Exception {
        TwoPicsOneWordActivity question = start(5);
        assertEquals("Level 6", text(question, R.id.tv_level));
        assertEquals(R.drawable.q6_a, shadowOf(((ImageView) question.findViewById(R.id.iv_pic_a)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.q6_b, shadowOf(((ImageView) question.findViewById(R.id.iv_pic_b)).getDrawable()).getCreatedFromResId());

        // Two spaces must count as an empty answer, not as a wrong one.
        assertNull(answer(question, "  "));
        assertEquals("Please type your answer!", ShadowToast.getTextOfLatestToast());
        assertNull(answer(question, "bat"));
        assertEquals("Wrong answer, try again!", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt may store an answer or move the index.
        assertFalse(prefs().contains("KEY_ANWSER"));
        assertEquals(5, readEncrypted("KEY_LINKDOWMLOAD_XYZ_Q"));

        // Surrounding spaces and lower case still match: " bank " is stored as BANK, and index 5
        // becomes 6.
        Intent result = answer(question, " bank ");
        assertEquals(ResultTrueActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(question.isFinishing());
        assertEquals("BANK", prefs().getString("KEY_ANWSER", null));
        assertEquals(6, readEncrypted("KEY_LINKDOWMLOAD_XYZ_Q"));
        // The intent from the check is reused, so the result screen is built as it would be when
        // started from here.
        assertEquals("BANK", text(Robolectric.buildActivity(ResultTrueActivity.class, result).setup().get(), R.id.tv_dapancuoicung));
        // After a right answer, the menu must show the more-apps row.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.LinearLayout_button_option_main_moreapp).getVisibility());
    }

    @Test
    public void pastTheLastQuestionPlayGoesOnFromTheFirst() throws Exception {
        // Index 8 shows Level 9; answering BALL there must store index 9.
        TwoPicsOneWordActivity question = start(8);
        assertEquals("Level 9", text(question, R.id.tv_level));
        answer(question, "BALL");
        assertEquals(9, readEncrypted("KEY_LINKDOWMLOAD_XYZ_Q"));
    }

    @Test
    public void backReturnsToTheMenu() throws Exception {
        TwoPicsOneWordActivity question = start(0);
        question.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(question).getNextStartedActivity().getComponent().getClassName());
        assertTrue(question.isFinishing());
    }

    @Test
    public void continueFromTheResultShowsTheNextQuestion() throws Exception {
        // Index 3 is stored before the result screen starts. Its continue button must finish it
        // and start the question shown as Level 4.
        putEncrypted("KEY_LINKDOWMLOAD_XYZ_Q", 3);
        ResultTrueActivity result = Robolectric.buildActivity(ResultTrueActivity.class).setup().get();
        result.findViewById(R.id.bt_choitiep).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertTrue(result.isFinishing());
        TwoPicsOneWordActivity question = Robolectric.buildActivity(TwoPicsOneWordActivity.class, next).setup().get();
        assertEquals("Level 4", text(question, R.id.tv_level));
    }
}
