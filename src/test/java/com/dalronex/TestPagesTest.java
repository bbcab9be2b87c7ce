/*
 * Takes both test pages through whole papers from MainActivity. The tests answer and submit, step
 * back over answered questions, rotate mid-test and in result mode, end early and run out of time.
 * They then read the result dialog and the ticks marking the key. page always holds the activity
 * under test, and rotate() swaps in the recreated one, so every helper reads through it.
 */
package com.dalronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

public class TestPagesTest extends AppTest {

    /**
     * Replaced by rotate(), so helpers must read this field rather than keep their own reference.
     */
    Activity page;

    /** Opens the named paper of a Computer Science topic from MainActivity; its first question shows on the screen. */
    <T extends Activity> T openPaper(String topic, String paper, Class<T> type) {
        ChoosePaper papers = openPapers("Computer Science", topic);
        select(papers.findViewById(R.id.spinnerPapers), paper);
        papers.findViewById(R.id.btnProceed).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        T opened = next(type);
        page = opened;
        // The first question arrives by request, so the layout is checked only after it shows.
        until(() -> text(R.id.txtQuesNo).equals("Ques : 1"));
        assertTrue(showsOnScreen(page.findViewById(R.id.txttxtQues)));
        assertTrue(showsOnScreen(option(R.id.rb1)));
        return opened;
    }

    /** Recreates the page, as turning the device does; its answers and result mode stay. */
    void rotate() {
        page = started.recreate().get();
    }

    String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    RadioButton option(int id) {
        return page.findViewById(id);
    }

    void answer(int option) {
        page.findViewById(option).performClick();
        page.findViewById(R.id.btnSubmit).performClick();
    }

    int visible(int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void fourOptionPaperScoresEverySubmittedAnswerAndTicksTheKey() {
        openPaper("Data Structures", "Data Structures Paper 1", TestPage.class);
        assertEquals("Which structure works last in, first out?", text(R.id.txttxtQues));
        assertEquals("Queue", option(R.id.rb1).getText().toString());
        // Two seconds of looper time leave the 10-minute countdown in the 9:5x range, which is all
        // the prefix checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(R.id.chronometer1).startsWith("Time Left: 0:9:5"));

        // answer() picks an option and submits, which moves on to the next question.
        answer(R.id.rb2);
        // After recreation the page still shows question 2, so position and answers survive.
        rotate();
        assertEquals("Ques : 2", text(R.id.txtQuesNo));
        page.findViewById(R.id.btnPrev).performClick();
        // An answered question shows imageView1, disables its options and keeps the chosen one
        // checked.
        assertEquals(View.VISIBLE, visible(R.id.imageView1));
        assertTrue(option(R.id.rb2).isChecked());
        assertFalse(option(R.id.rb1).isEnabled());
        page.findViewById(R.id.btnNext).performClick();
        assertEquals(View.GONE, visible(R.id.imageView1));

        // Questions 2 to 4 get rb1, rb1 and rb3, with rb2 on question 1. Three right at +2 and one
        // wrong at −1 give 5 of 8.
        answer(R.id.rb1);
        answer(R.id.rb1);
        answer(R.id.rb3);
        assertEquals("Total Questions : 4\nQues Attempted : 4\nAnswers Correct : 3\nAnswers Wrong : 1\nMarks : 5/8",
                message(dialog()));

        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // OK on the result returns to question 1 in result mode, where ticks mark the key.
        assertEquals("Ques : 1", text(R.id.txtQuesNo));
        assertEquals(View.VISIBLE, visible(R.id.tick2));
        assertEquals(View.GONE, visible(R.id.tick1));
        page.findViewById(R.id.btnNext).performClick();
        page.findViewById(R.id.btnNext).performClick();
        // Question 3 is the wrong one: the key is option 4 while rb1 stays checked.
        assertEquals(View.VISIBLE, visible(R.id.tick4));
        assertTrue(option(R.id.rb1).isChecked());

        page.findViewById(R.id.btnBackToMain).performClick();
        next(MainActivity.class);
    }

    @Test
    public void fiveOptionPaperEndedEarlyCountsOnlyTheAttempted() {
        openPaper("Data Structures", "Data Structures Paper 2", TestPage_5o.class);
        assertEquals("Inorder", option(R.id.rb5).getText().toString());
        answer(R.id.rb5);
        answer(R.id.rb2);

        // Ending early first asks for confirmation, and the result follows its OK.
        page.findViewById(R.id.btnEnd).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Total 9 over 3 questions means 3 marks each, so 2 is one right (+3) less one wrong
        // costing 1.
        assertEquals("Total Questions : 3\nQues Attempted : 2\nAnswers Correct : 1\nAnswers Wrong : 1\nMarks : 2/9",
                message(dialog()));
        assertEquals(View.VISIBLE, visible(R.id.btnBackToMain));

        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Recreated in result mode, the page keeps the back button, the ticks and the chosen
        // options.
        rotate();
        assertEquals(View.VISIBLE, visible(R.id.btnBackToMain));
        // Question 1's key is option 5, which was the one chosen.
        assertEquals(View.VISIBLE, visible(R.id.tick5));
        assertTrue(option(R.id.rb5).isChecked());
        page.findViewById(R.id.btnNext).performClick();
        page.findViewById(R.id.btnNext).performClick();
        // unanswered: the key is ticked and no option is shown as chosen
        assertEquals(View.VISIBLE, visible(R.id.tick3));
        assertFalse(option(R.id.rb1).isChecked());

        page.findViewById(R.id.btnBackToMain).performClick();
        next(MainActivity.class);
    }

    @Test
    public void timeUpLeadsToTheResult() {
        openPaper("Operating Systems", "Operating Systems Paper 1", TestPage.class);
        answer(R.id.rb1);
        // Eleven minutes run the countdown out, and the time-up dialog replaces submitting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertEquals("Time Up!", text(R.id.chronometer1));

        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // One right of three with 1 mark each gives 1/3. The two unanswered questions cost
        // nothing.
        assertEquals("Total Questions : 3\nQues Attempted : 1\nAnswers Correct : 1\nAnswers Wrong : 0\nMarks : 1/3",
                message(dialog()));
    }
}
