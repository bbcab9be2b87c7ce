/*
 * Checks the interview topics screen. Subjects and topics load from the server with per-topic
 * question counts, and Proceed fetches the first question set. A failed fetch instead shows an
 * error dialog whose OK returns to MainActivity.
 */
package com.dalronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.Spinner;

import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;

public class InterviewQuestionsTest extends AppTest {

    @Test
    public void loadsSubjectsAndTopicsThenProceedOpensTheFirstSet() {
        Interview_Questions screen = openInterviewTopics();
        assertTrue(SubjectTopics.getInstance().getSubjectList().contains("Computer Science"));
        // 23 is the number of Data Structures rows in the interview data, as counted by the
        // subjects-and-topics call.
        assertEquals(23, SubjectTopics.getInstance().getNumberOfQues("Data Structures"));
        assertEquals("Data Structures", ((Spinner) screen.findViewById(R.id.spinner2)).getSelectedItem());

        screen.findViewById(R.id.btnProceed).performClick();
        until(() -> startedNext(InterviewQuesActivity.class));
        InterviewQuesActivity questions = next(InterviewQuesActivity.class);
        assertEquals("Data Structures", questions.getIntent().getStringExtra("topic"));
        assertTrue(Questions.getInstance().getQuestion(1).startsWith("What is a data structure?"));
    }

    @Test
    public void aFailedRequestShowsTheErrorDialogWhoseOkLeadsToMain() throws IOException {
        Interview_Questions screen = openInterviewTopics();
        int closedPort;
        // Binding port 0 and closing the socket at once yields a port with most likely no
        // listener. The request then fails and RequestTask hands back "EXCEPTION".
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ((GlobalVariables) screen.getApplication()).setServerURL("http://localhost:" + closedPort + "/");

        screen.findViewById(R.id.btnProceed).performClick();
        until(() -> "Some problem occured".equals(String.valueOf(shadowOf(dialog()).getTitle())));
        // The dialog is waited for above because it appears only when the failed request returns.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(MainActivity.class);
    }
}
