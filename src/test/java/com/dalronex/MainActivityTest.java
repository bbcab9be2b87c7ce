/*
 * Checks MainActivity on its own, without the content server. onCreate copies the server_url
 * string into GlobalVariables, and each button asks to start its own screen.
 */
package com.dalronex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheServerSettingAndOpensBothParts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GlobalVariables app = (GlobalVariables) main.getApplication();
        assertEquals(main.getString(R.string.server_url), app.getServerURL());

        main.findViewById(R.id.btnInterviewQuestions).performClick();
        // getNextStartedActivity() removes the intent it returns, so the second click's intent is
        // read fresh below.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Interview_Questions.class.getName(), started.getComponent().getClassName());

        main.findViewById(R.id.btnPracticeTests).performClick();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseTestTypePre.class.getName(), started.getComponent().getClassName());
    }
}
