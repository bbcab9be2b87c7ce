/*
 * Walks the practice-test choosing screens from MainActivity against the local content data. The
 * test-type screen opens the subject-wise and exam-wise choosers, and each chooser refills its
 * second spinner when the first changes. Each chooser passes the choice to ChoosePaper in extras.
 * ChoosePaper shows a paper's details and opens the test page that fits the paper's option count.
 * AppTest's helpers wait for spinners whose adapters arrive by request.
 */
package com.dalronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChooseTestTest extends AppTest {

    /** A second visit is served from what the first one loaded, at once, and Back returns to the test types. */
    static void revisitIsServedAtOnceAndBackReturns(Class<? extends Activity> chooser) {
        // Built directly, with no until() before the assertion, so spinner1 must already have its
        // adapter when setup() returns.
        Activity again = Robolectric.buildActivity(chooser).setup().get();
        assertNotNull(((Spinner) again.findViewById(R.id.spinner1)).getAdapter());
        again.findViewById(R.id.btnBack).performClick();
        next(ChooseTestTypePre.class);
    }

    @Test
    public void testTypesOpenSubjectOrExamWiseAndBackLeadsToMain() {
        // Each openTestTypes() clicks the same MainActivity again, so every branch gets a fresh
        // test-type screen.
        openTestTypes().findViewById(R.id.btnSubjectWise).performClick();
        next(ChooseBySubject.class);
        openTestTypes().findViewById(R.id.btnExamWise).performClick();
        next(ChooseByExam.class);

        ChooseTestTypePre types = openTestTypes();
        // Back here must start MainActivity as a new activity, which next() checks by class name.
        types.onBackPressed();
        next(MainActivity.class);
    }

    @Test
    public void bySubjectFillsTopicsOfTheChosenSubjectAndProceedsToPapers() {
        ChooseBySubject screen = openChooser(R.id.btnSubjectWise, ChooseBySubject.class);
        Spinner topics = screen.findViewById(R.id.spinner2);
        select(screen.findViewById(R.id.spinner1), "Mathematics");
        // Picking a subject starts a request, so this waits for the adapter and its first item.
        // The data has one Mathematics topic, Algebra, hence the count of 1.
        until(() -> topics.getAdapter() != null && "Algebra".equals(topics.getSelectedItem()));
        assertEquals(1, topics.getAdapter().getCount());
        select(screen.findViewById(R.id.spinner1), "Computer Science");
        // The adapter is replaced rather than cleared, so a count of 2 marks the Computer Science
        // topics as loaded.
        until(() -> topics.getAdapter().getCount() == 2);
        select(topics, "Operating Systems");

        screen.findViewById(R.id.btnProceed).performClick();
        ChoosePaper papers = next(ChoosePaper.class);
        assertEquals("Computer Science", papers.getIntent().getStringExtra("subject"));
        assertEquals("Operating Systems", papers.getIntent().getStringExtra("topic"));
        // The extra is "subject" on this path and "exam" on the exam-wise one.
        assertEquals("subject", papers.getIntent().getStringExtra("subjectorexam"));

        revisitIsServedAtOnceAndBackReturns(ChooseBySubject.class);
    }

    @Test
    public void byExamFillsExamsOfTheChosenCategoryAndProceedsToPapers() {
        ChooseByExam screen = openChooser(R.id.btnExamWise, ChooseByExam.class);
        Spinner exams = screen.findViewById(R.id.spinner2);
        select(screen.findViewById(R.id.spinner1), "Banking");
        // Banking's first exam is Clerk, and Engineering's below is GATE. Each wait ends only once
        // the reply for that category has been shown.
        until(() -> exams.getAdapter() != null && "Clerk".equals(exams.getSelectedItem()));
        select(screen.findViewById(R.id.spinner1), "Engineering");
        until(() -> "GATE".equals(exams.getSelectedItem()));

        screen.findViewById(R.id.btnProceed).performClick();
        ChoosePaper papers = next(ChoosePaper.class);
        // On the exam-wise path the chosen exam travels in the same topic extra that subjects use.
        assertEquals("GATE", papers.getIntent().getStringExtra("topic"));
        assertEquals("exam", papers.getIntent().getStringExtra("subjectorexam"));

        revisitIsServedAtOnceAndBackReturns(ChooseByExam.class);
    }

    @Test
    public void paperDetailsLeadToTheTestPageOfItsOptionCount() {
        ChoosePaper papers = openPapers("Computer Science", "Data Structures");
        Spinner spinner = papers.findViewById(R.id.spinnerPapers);
        // Two papers belong to Data Structures. Loading them also stores them in TestPapers under
        // the topic.
        assertEquals(2, spinner.getAdapter().getCount());
        assertTrue(TestPapers.getInstance().isTopicPresent("Data Structures"));

        papers.findViewById(R.id.btnProceed).performClick();
        // The details come from the paper's fields. Total Marks is 4 questions at +2 each, which
        // gives 8.
        assertEquals("Difficulty : Easy\nNumber of Questions : 4\nDuration : 10 minutes\nTotal Marks : 8\nMarking : +2/-1",
                message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Paper 1 has four options per question, so TestPage opens. Paper 2, below, opens
        // TestPage_5o.
        TestPage page = next(TestPage.class);
        assertEquals("101", page.getIntent().getStringExtra("paperid"));
        assertEquals("4", page.getIntent().getStringExtra("noofques"));

        // Starts again from the same MainActivity, so the chain of screens is rebuilt for each
        // paper.
        papers = openPapers("Computer Science", "Data Structures");
        select(papers.findViewById(R.id.spinnerPapers), "Data Structures Paper 2");
        papers.findViewById(R.id.btnProceed).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("102", next(TestPage_5o.class).getIntent().getStringExtra("paperid"));

        papers = openPapers("Computer Science", "Data Structures");
        // Back from the papers must return to the subject chooser.
        papers.findViewById(R.id.btnBack).performClick();
        next(ChooseBySubject.class);
    }
}
