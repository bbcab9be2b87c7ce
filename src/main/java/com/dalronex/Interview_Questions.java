/*
 * Screen where the user picks an interview subject and topic, then fetches that topic's questions
 * from the server. Both server calls use RequestTask with this activity as delegate, so preExecute
 * shows a blocking progress dialog and processFinish handles both replies, telling them apart by a
 * leading token. The subject/topic list is fetched once and cached in SubjectTopics. The question
 * reply is stored as set 1 in Questions before control passes to InterviewQuesActivity, and every
 * exit path returns to MainActivity.
 */
package com.dalronex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.OnReadyListener;

import internet.AsyncResponse;
import internet.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class Interview_Questions extends Activity implements AsyncResponse {

	Spinner spinnerSubjects, spinnerTopics;
	RequestTask asyncTask, asyncTask1;
	/**
	 * Created anew by preExecute for each request and dismissed in processFinish.
	 */
	ProgressDialog pd;

	final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobileCore.init(this, DEV_HASH, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);

		setContentView(R.layout.activity_interview__questions);

		showStickeezWhenReady();

		spinnerSubjects = (Spinner) findViewById(R.id.spinner1);
		spinnerTopics = (Spinner) findViewById(R.id.spinner2);
		// The spinners must be looked up before this call, because it may fill them at once from
		// the cache.
		addDataToSpinnerPre();
		Button proceedButton = (Button) findViewById(R.id.btnProceed);
		proceedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					asyncTask1 = new RequestTask();
					asyncTask1.delegate = Interview_Questions.this;
					asyncTask1.execute(((GlobalVariables) Interview_Questions.this.getApplication()).getServerURL() + "servlet/GetInterviewQuestions_topics?topic="
							+ URLEncoder.encode(spinnerTopics.getSelectedItem().toString(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});

		Button back = (Button) findViewById(R.id.btnBack);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileCore.refreshOffers();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.interview__questions, menu);
		return true;
	}

	protected void addDataToSpinnerPre() {
		// The server is asked only when the cache is null or empty. Otherwise the spinners are
		// filled straight away, with no request or progress dialog.
		if (SubjectTopics.getInstance().getSubjectList() == null || SubjectTopics.getInstance().getSubjectList().size() <= 0) {
			Log.i("mohit", "im 1");
			asyncTask = new RequestTask();
			asyncTask.delegate = this;
			asyncTask.execute(((GlobalVariables) getApplication()).getServerURL() + "servlet/GetInterviewSubjectsTopics");
		} else {
			Log.i("mohit", "im 2");
			addDataToSpinner();
		}
	}

	/**
	 * Precondition: SubjectTopics already holds the list and map, either from the cache or just
	 * parsed by processFinish.
	 */
	public void addDataToSpinner() {
		ArrayList<String> list = SubjectTopics.getInstance().getSubjectList();
		HashMap<String, String> hm = SubjectTopics.getInstance().getSubjectsTopicsHashMap();
		// just to access subject topics

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinnerSubjects.setAdapter(dataAdapter);

		// Access corresponding subjecttopics for comuter science

		ArrayList<String> listtemp = new ArrayList<String>();
		// This list will contain the subject topics to be sent to spinnerTopic adapter

		String tempStr = hm.get("Computer Science");// This will be used to get the list of topics for the subject "Computer Science".

		// A topic string ends with a separator, e.g. 'Data Structures~~~Algorithms~~~', and split
		// drops the trailing empty piece. Only the 'Computer Science' entry is read, and only
		// 'Data Structures' is kept from it, so the topic spinner ignores the selected subject.
		for (int i = 0; i < tempStr.split("~~~").length; i++) {
			String temp = tempStr.split("~~~")[i];
			if (temp.equals("Data Structures")) {
				listtemp.add(temp);
			}
		}

		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, R.layout.spinner_item, listtemp);
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinnerTopics.setAdapter(dataAdapter1);

		// Both callbacks are empty, so choosing another subject does not refresh the topic
		// spinner.
		spinnerSubjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	@Override
	public void preExecute() {
		// The dialog is non-cancelable, so the screen stays blocked until processFinish dismisses
		// it.
		pd = new ProgressDialog(this);
		pd.setTitle("Please Wait..");
		pd.setMessage("Loading data...");
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	public void processFinish(String output) {
		// A null reply or the literal 'EXCEPTION' counts as failure, and the dialog's OK button
		// leads back to MainActivity.
		if (output == null || output.equals("EXCEPTION")) {
			if (pd != null && pd.isShowing())
				pd.dismiss();

			String msg = "Some problem occured. Please check your internet connection and try again later. Redirecting you to main page...";
			String title = "Some problem occured";
			AlertDialog.Builder builder = createAlertDialog1(msg, title);
			builder.show();
		} else {
			// There is no null check here; this relies on preExecute having created pd for the
			// same request.
			pd.dismiss();

			// A subject/topic reply starts with the 'INTERVIEWSUBJECTSTOPICS' token; any other
			// successful reply is taken as the question list.
			if (output.split("~~~~~")[0].equals("INTERVIEWSUBJECTSTOPICS")) {
				String[] subjectslist = output.split("~~~~~");
				HashMap<String, String> hm = new HashMap<String, String>();
				HashMap<String, Integer> hmNoOfQues = new HashMap<String, Integer>();

				// subject / topic / number_of_questions

				for (int i = 1; i < subjectslist.length; i++) {

					// Each record after the token is subject~~~topic~~~count. For
					// '...TOPICS~~~~~CS~~~DS~~~40~~~~~CS~~~Algo~~~25', hm becomes {CS:
					// 'DS~~~Algo~~~'} and the counts become {DS: 40, Algo: 25}. Counts are keyed
					// by topic alone, so a repeated topic name keeps the last count.
					hmNoOfQues.put(subjectslist[i].split("~~~")[1], Integer.parseInt(subjectslist[i].split("~~~")[2]));

					if (hm.containsKey(subjectslist[i].split("~~~")[0])) {
						// Appends the topic and a trailing '~~~' to the subject's string, keeping
						// server order.
						String temp = hm.get(subjectslist[i].split("~~~")[0]) + subjectslist[i].split("~~~")[1] + "~~~";
						hm.remove(subjectslist[i].split("~~~")[0]);
						hm.put(subjectslist[i].split("~~~")[0], temp);
					} else {
						hm.put(subjectslist[i].split("~~~")[0], subjectslist[i].split("~~~")[1] + "~~~");
					}

				}

				// The map must be stored before addDataToSpinner runs, because the subject list is
				// built from its keys.
				SubjectTopics.getInstance().setSubjectsTopicsHashMap(hm);
				SubjectTopics.getInstance().setNoOfQuestionsHashMap(hmNoOfQues);

				this.addDataToSpinner();

			} else {

				// Earlier sets are cleared, and this reply becomes block 1 of the chosen topic.
				Questions.getInstance().clearQuestions();
				Questions.getInstance().setQuestions(output, 1);

				Intent interviewScreen = new Intent(this, InterviewQuesActivity.class);

				interviewScreen.putExtra("subject", spinnerSubjects.getSelectedItem().toString());
				interviewScreen.putExtra("topic", spinnerTopics.getSelectedItem().toString());

				this.startActivity(interviewScreen);
				this.finish();
			}
		}
	}

	protected AlertDialog.Builder createAlertDialog(String message) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Temp");

		// set dialog message
		alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});

		return alertDialogBuilder;
	}

	/**
	 * Works like createAlertDialog but takes a caller-supplied title, and OK leaves for
	 * MainActivity. Because the dialog is non-cancelable, OK is the only way out.
	 */
	protected AlertDialog.Builder createAlertDialog1(String message, String title) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle(title);

		// set dialog message
		alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

		return alertDialogBuilder;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}

	// This method is used to show the stickees when they are ready.
	private void showStickeezWhenReady() {
		MobileCore.setStickeezReadyListener(new OnReadyListener() {
			@Override
			public void onReady(MobileCore.AD_UNITS ad_unit) {
				// The listener hears every ad unit's readiness, so only STICKEEZ triggers showing.
				if (ad_unit == MobileCore.AD_UNITS.STICKEEZ) {

					MobileCore.showStickee(Interview_Questions.this);
				}
			}
		});
	}

}
