package com.dalronex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Start screen, to which every error and back path of the app returns. It points GlobalVariables
 * at the content server named by the server_url setting, then opens the interview questions or
 * the practice tests.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((GlobalVariables) getApplication()).setServerURL(getString(R.string.server_url));
		setContentView(R.layout.activity_main);

		Button interview = (Button) findViewById(R.id.btnInterviewQuestions);
		interview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(), Interview_Questions.class));
			}
		});

		Button tests = (Button) findViewById(R.id.btnPracticeTests);
		tests.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(), ChooseTestTypePre.class));
			}
		});
	}
}
