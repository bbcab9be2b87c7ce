/*
 * Feeds the data singletons strings in the server's reply format, with records split by five
 * tildes and fields by three. It checks a paper's eight details looked up by name, and the last
 * record of a question list read as the comma-separated answer key. It also checks a five-option
 * test page scoring set answers. No server is involved.
 */
package com.dalronex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The rules that the practice tests' results rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void paperDetailsAreTheFieldsOfThePaperWithThatName() {
        TestPapers.getInstance().setTestPapers("Rules topic",
                "7~~~Mock A~~~Easy~~~4~~~10~~~4~~~2~~~1~~~~~8~~~Mock B~~~Hard~~~3~~~20~~~5~~~3~~~1");
        assertArrayEquals(new String[] {"8", "Mock B", "Hard", "3", "20", "5", "3", "1"},
                TestPapers.getInstance().getPaperDetails("Mock B", "Rules topic"));
        // An unknown paper name gives an array of eight nulls rather than an exception.
        assertArrayEquals(new String[8], TestPapers.getInstance().getPaperDetails("Mock C", "Rules topic"));
    }

    @Test
    public void noInterviewSetIsLoadedBeforeAnyIsStored() {
        // Clears the shared field directly, so sets stored by earlier tests in the process don't
        // count.
        Questions.questions = null;
        assertFalse(Questions.getInstance().isSetLoaded(1));
    }

    @Test
    public void theLastRecordOfAPaperIsItsAnswerKey() {
        TestQuestions four = TestQuestions.getInstance();
        four.clearAll();
        // The trailing newline on the key must not stick to the last answer, which comes back as
        // plain "4".
        four.setQuestionlist("Q1~~~a~~~b~~~c~~~d~~~~~Q2~~~e~~~f~~~g~~~h~~~~~2,4\n");
        assertArrayEquals(new String[] {"2", "4"}, four.getAnswers());
        assertEquals("Q2", four.getQuestion(2));
        assertEquals("h", four.getOp4(2));

        TestQuestions_5o five = TestQuestions_5o.getInstance();
        five.clearAll();
        // Five option fields per record, so the lone key "5" points at option e.
        five.setQuestionlist("Q~~~a~~~b~~~c~~~d~~~e~~~~~5");
        assertArrayEquals(new String[] {"5"}, five.getAnswers());
        assertEquals("e", five.getOp5(1));
    }

    @Test
    public void wrongAnswersCostTheirMarksAndUnansweredOnesNothing() {
        TestQuestions_5o.getInstance().clearAll();
        TestQuestions_5o.getInstance().setQuestionlist("Q1~~~a~~~b~~~c~~~d~~~e~~~~~Q2~~~a~~~b~~~c~~~d~~~e~~~~~Q3~~~a~~~b~~~c~~~d~~~e~~~~~1,2,3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestPage_5o.class)
                .putExtra("noofques", "3").putExtra("markscorr", "3").putExtra("markswrong", "2")
                .putExtra("duration", "5").putExtra("paperid", "1").putExtra("papername", "Rules");
        TestPage_5o page = Robolectric.buildActivity(TestPage_5o.class, intent).setup().get();
        // Set directly instead of by clicking. "0" marks question 3 as unanswered.
        page.submittedAnswers = new String[] {"2", "3", "0"};

        // Against key 1,2,3, answers 2 and 3 are attempted and both wrong, and question 3 is
        // skipped. That gives 0×3 − 2×2 = −4 out of 3 questions × 3 = 9, hence "-4/9".
        HashMap<String, String> result = page.calculateResult();
        assertEquals("2", result.get("quesattm"));
        assertEquals("0", result.get("quescorr"));
        assertEquals("2", result.get("queswrong"));
        assertEquals("-4/9", result.get("marksscored"));
    }
}
