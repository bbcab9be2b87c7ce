package com.dalronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.QuizServer;

/** Runs the app from MainActivity against the content server stand-in, started in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    MainActivity main;
    /** Drives the activity that next() started last, to pause, resume or recreate it. */
    static ActivityController<? extends Activity> started;

    @Before
    public void startServerAndApp() throws IOException {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        try {
            QuizServer.start(port, Paths.get("stubs/server/data"));
        } catch (BindException alreadyRunning) {
            // started by an earlier test class
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens Interview_Questions from MainActivity, once its topics are filled. */
    Interview_Questions openInterviewTopics() {
        main.findViewById(R.id.btnInterviewQuestions).performClick();
        Interview_Questions screen = next(Interview_Questions.class);
        until(() -> ((Spinner) screen.findViewById(R.id.spinner2)).getAdapter() != null);
        return screen;
    }

    ChooseTestTypePre openTestTypes() {
        main.findViewById(R.id.btnPracticeTests).performClick();
        return next(ChooseTestTypePre.class);
    }

    <T extends Activity> T openChooser(int button, Class<T> type) {
        openTestTypes().findViewById(button).performClick();
        T screen = next(type);
        until(() -> ((Spinner) screen.findViewById(R.id.spinner1)).getAdapter() != null);
        return screen;
    }

    /** Walks from MainActivity through the subject-wise choice to the topic's papers. */
    ChoosePaper openPapers(String subject, String topic) {
        ChooseBySubject subjects = openChooser(R.id.btnSubjectWise, ChooseBySubject.class);
        select(subjects.findViewById(R.id.spinner1), subject);
        Spinner topics = subjects.findViewById(R.id.spinner2);
        until(() -> topics.getAdapter() != null);
        select(topics, topic);
        subjects.findViewById(R.id.btnProceed).performClick();
        ChoosePaper papers = next(ChoosePaper.class);
        until(() -> ((Spinner) papers.findViewById(R.id.spinnerPapers)).getAdapter() != null);
        return papers;
    }

    /** Lets the main looper and the request threads run until the condition holds. */
    static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the app asked for next, which must be of the given class. */
    static <T extends Activity> T next(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started = controller;
        return controller.get();
    }

    static boolean startedNext(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent != null && type.getName().equals(intent.getComponent().getClassName());
    }

    /** Picks the spinner's item with the given text, as a user would. */
    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no " + item);
    }

    /** Lays the view's window out at the window's size and tells whether the view has room on it. */
    static boolean showsOnScreen(View view) {
        View window = view.getRootView();
        DisplayMetrics size = view.getResources().getDisplayMetrics();
        window.measure(MeasureSpec.makeMeasureSpec(size.widthPixels, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size.heightPixels, MeasureSpec.EXACTLY));
        window.layout(0, 0, size.widthPixels, size.heightPixels);
        return view.getGlobalVisibleRect(new Rect());
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }
}
