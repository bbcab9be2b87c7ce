/*
 * Drives the interview question screen on Data Structures, whose 23 questions come in sets of ten.
 * The tests cover showing an answer, paging within a set and into the next one, and jumping
 * through the set spinner. They also check that one banner survives pause and resume, and that
 * Back works. Before each test the first set is opened from the topics screen.
 */
package com.dalronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InterviewQuesActivityTest extends AppTest {

    InterviewQuesActivity screen;

    @Before
    public void openTheFirstSet() {
        Interview_Questions topics = openInterviewTopics();
        topics.findViewById(R.id.btnProceed).performClick();
        // Proceed starts the question screen only after the first set's request returns, so the
        // test waits for that start.
        until(() -> startedNext(InterviewQuesActivity.class));
        screen = next(InterviewQuesActivity.class);
    }

    String shown(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    void click(int id, int times) {
        for (int i = 0; i < times; i++) {
            screen.findViewById(id).performClick();
        }
    }

    @Test
    public void showAnswerAndMoveWithinTheSet() {
        assertEquals("Ques: 1", shown(R.id.txtQuesNo));
        assertEquals("What is a data structure?", shown(R.id.txtQues));
        assertEquals(View.GONE, screen.findViewById(R.id.txtAns).getVisibility());

        click(R.id.btnShowAnswer, 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtAns).getVisibility());
        assertTrue(shown(R.id.txtAns).startsWith("A way of organising data"));
        // showsOnScreen() lays the window out at display size, so the question and the open answer
        // must both fit.
        assertTrue(showsOnScreen(screen.findViewById(R.id.txtQues)));
        assertTrue(showsOnScreen(screen.findViewById(R.id.txtAns)));

        click(R.id.next, 1);
        assertEquals("What is an array?", shown(R.id.txtQues));
        assertEquals(View.GONE, screen.findViewById(R.id.txtAns).getVisibility());
        // the answer's HTML is rendered, not shown as tags
        assertFalse(shown(R.id.txtAns).contains("<b>"));

        // From question 2, the first prev reaches 1 and the second is refused with a toast.
        click(R.id.prev, 2);
        assertEquals("Ques: 1", shown(R.id.txtQuesNo));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot go any backwards!"));
    }

    @Test
    public void theNextSetIsFetchedAtQuestionSevenAndShownAtEleven() {
        // Six clicks from question 1 reach 7, where the screen fetches the next set in the
        // background. Waiting for it keeps the next clicks from running ahead of the load.
        click(R.id.next, 6);
        assertEquals("Ques: 7", shown(R.id.txtQuesNo));
        until(() -> Questions.getInstance().isSetLoaded(2));

        // Four more clicks reach 11, the first question of the second set.
        click(R.id.next, 4);
        assertEquals("Ques: 11", shown(R.id.txtQuesNo));
        assertEquals("What is a binary search tree?", shown(R.id.txtQues));
        // Prev at the start of the second set leaves question 11 in place.
        click(R.id.prev, 1);
        assertEquals("Ques: 11", shown(R.id.txtQuesNo));
    }

    @Test
    public void gotoQuesSetLoadsTheLastSetWhereThatsAllEnds() {
        Spinner sets = screen.findViewById(R.id.spinnerGotoQues);
        // Position 0 is where the spinner rests, followed by one entry per set. For 23 questions
        // those are 1 - 10, 11 - 20 and 21 - 23.
        assertEquals(4, sets.getAdapter().getCount());
        assertEquals("21 - 23", sets.getAdapter().getItem(3));

        sets.setSelection(3);
        until(() -> "Ques: 21".equals(shown(R.id.txtQuesNo)));
        assertEquals("What is a trie?", shown(R.id.txtQues));
        // After the jump the spinner is put back at position 0, so the same set can be picked
        // again.
        assertEquals(0, sets.getSelectedItemPosition());

        // From 21, two clicks reach 23 and the third, past the end, brings up the closing dialog.
        click(R.id.next, 3);
        assertEquals("Ques: 23", shown(R.id.txtQuesNo));
        assertEquals("Thats all!", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void aSetLoadedThroughGotoQuesSetShowsAtOnceWhenNextReachesIt() {
        Spinner sets = screen.findViewById(R.id.spinnerGotoQues);
        sets.setSelection(2);
        until(() -> "Ques: 11".equals(shown(R.id.txtQuesNo)));
        sets.setSelection(1);
        until(() -> "Ques: 1".equals(shown(R.id.txtQuesNo)));

        // No wait is needed for these ten clicks, because set 2 was already loaded by the earlier
        // jump to 11.
        click(R.id.next, 10);
        assertEquals("Ques: 11", shown(R.id.txtQuesNo));
        assertEquals("What is a binary search tree?", shown(R.id.txtQues));
    }

    @Test
    public void eachResumeKeepsOneBanner() {
        // started holds this screen's controller, since next() in the @Before set it last.
        started.pause().resume().pause().resume();
        LinearLayout layout = screen.findViewById(R.id.linearlayout1);
        int banners = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            banners += layout.getChildAt(i) instanceof AdView ? 1 : 0;
        }
        assertEquals(1, banners);
    }

    @Test
    public void backReturnsToTheTopics() {
        click(R.id.btnBack, 1);
        // Back finishes this screen and must start the topics screen anew.
        assertTrue(screen.isFinishing());
        next(Interview_Questions.class);
    }
}
