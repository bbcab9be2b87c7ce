/*
 * Lets the user pick a subject and one of its topics from two linked spinners, then opens
 * ChoosePaper with the pair tagged "subject". The spinners are filled from the TestSubjectTopics
 * singleton when it holds subjects. Otherwise a RequestTask queries the server with this activity
 * as delegate: preExecute blocks the screen with a progress dialog, and processFinish groups
 * topics by subject, saves the map in TestSubjectTopics and fills the spinners. A failed reply
 * ends in a dialog that returns to MainActivity, and a MobileCore Stickee ad is shown when one is
 * ready.
 */
package com.dalronex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseBySubject  extends Activity implements AsyncResponse{
	/**
	 * Key passed to MobileCore.init in onCreate, with production logging and all ad units enabled.
	 */
	final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";
	Spinner spinnerSubjects;
	Spinner spinnerTopics;
	/**
	 * Set in preExecute and closed in processFinish; it is null until a request starts, so the
	 * failure branch guards against that.
	 */
	ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MobileCore is set up and its Stickee listener registered before the layout is inflated.
		MobileCore.init(this, DEV_HASH, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);
		showStickeezWhenReady();
		setContentView(R.layout.activity_choose_by_subject);
		// Looked up before addDataToSpinner, which may set adapters on both spinners at once when
		// TestSubjectTopics already holds subjects.
		this.spinnerSubjects = (Spinner)this.findViewById(R.id.spinner1);
		this.spinnerTopics = (Spinner)this.findViewById(R.id.spinner2);
		
		addDataToSpinner();

		

		Button proceed = (Button) findViewById(R.id.btnProceed);

		// Proceed sends the selected subject and topic to ChoosePaper, tagged "subject", and
		// finishes this screen so it is not kept on the back stack.
		proceed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						ChoosePaper.class);
				intent.putExtra("subject", spinnerSubjects.getSelectedItem().toString());
				intent.putExtra("topic", spinnerTopics.getSelectedItem().toString());
				intent.putExtra("subjectorexam", "subject");
				startActivity(intent);
				finish();

			}
		});
		Button back = (Button) findViewById(R.id.btnBack);

		

		// Back and the system back key both lead to ChooseTestTypePre and finish this screen.
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						ChooseTestTypePre.class);
				startActivity(intent);
				finish();

			}
		});

	}
	
	/**
	 * A request is made only while the cached subject list is null or empty; the servlet path is
	 * appended to the server URL from GlobalVariables.
	 */
	protected void addDataToSpinner() {

		
		if ((TestSubjectTopics.getInstance().getSubjectList() != null && TestSubjectTopics.getInstance().getSubjectList().size() > 0))
		{
			addDataToSpinnerFinal();
		}
		else
		{
			RequestTask asyncTask1 = new RequestTask();
			asyncTask1.delegate = ChooseBySubject.this;
			asyncTask1.execute(((GlobalVariables) getApplication()).getServerURL()
					+ "servlet/GetTestSubjectsTopics");
		}
	}

	/**
	 * The modal, non-cancelable dialog keeps the screen blocked until processFinish dismisses it.
	 */
	@Override
	public void preExecute() {
		
		 pd = new ProgressDialog(ChooseBySubject.this);
		 pd.setTitle("Please Wait..");
		 pd.setMessage("Loading data...");
		 pd.setCancelable(false);
		 pd.show();
	}

	@Override
	public void processFinish(String output) {
		// A reply that is null, equals "EXCEPTION" or has no "~~~" goes to the error dialog.
		if (output != null && !output.equals("EXCEPTION")
				&& output.contains("~~~"))
		{
			pd.dismiss();
			// The reply is a run of records split on "~~~~~", each record being "subject~~~topic".
			// A reply with no "~~~" at all holds no record and gets the error dialog.
			String[]  testsubjectstopicslist = output.split("~~~~~");
			HashMap<String, String> hm = new HashMap<String, String>();
			String temp;
			// Each topic is appended to its subject's entry followed by "~~~":
			// "Bio~~~Cells~~~~~Bio~~~Genes" leaves Bio mapped to "Cells~~~Genes~~~". Only the
			// first two parts of a record are read.
			for(int i=0; i<testsubjectstopicslist.length; i++)
			{
				// A record lacking a topic after "~~~" is skipped.
				if (testsubjectstopicslist[i].split("~~~").length < 2)
					continue;
				if (hm.containsKey(testsubjectstopicslist[i].split("~~~")[0]))
				{
					temp = hm.get(testsubjectstopicslist[i].split("~~~")[0])
						+ testsubjectstopicslist[i].split("~~~")[1] + "~~~";
					hm.remove(testsubjectstopicslist[i].split("~~~")[0]);
					hm.put(testsubjectstopicslist[i].split("~~~")[0], temp);
				}
				else
				{
					hm.put(testsubjectstopicslist[i].split("~~~")[0], testsubjectstopicslist[i].split("~~~")[1] + "~~~");
				}
				
				
				
				
			}
			
			
			// The map is saved before the spinners are filled, because addDataToSpinnerFinal and
			// its subject listener read from TestSubjectTopics.
			TestSubjectTopics.getInstance().setSubjectsTopicsHashMap(hm);
			
			addDataToSpinnerFinal();

		}
		else{
			
			
			if (pd != null && pd.isShowing())
			{
				pd.dismiss();
			}
			
			String msg = "Some problem occured. Please check your internet connection and try again later. Redirecting you to main page...";
			String title = "Some problem occured";
			// The error dialog can't be cancelled, so only its OK button leaves it.
			AlertDialog.Builder builder = createAlertDialogError(msg, title);
			builder.show();
		}

	}

	/**
	 * Sets the subject spinner from TestSubjectTopics and attaches a listener that rebuilds the
	 * topic spinner from scratch on each subject selection.
	 */
	private void addDataToSpinnerFinal() {
		
		ArrayList<String> list = TestSubjectTopics.getInstance().getSubjectList();
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinnerSubjects.setAdapter(dataAdapter);

		spinnerSubjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				ArrayList<String> listtemp = new ArrayList<String>();

				
				String tempStr = TestSubjectTopics.getInstance()
						.getSubjectsTopicsHashMap()
						.get(spinnerSubjects.getSelectedItem().toString());
				


				// "Cells~~~Genes~~~" split on "~~~" yields Cells and Genes, as String.split drops
				// the trailing empty part. An entry equal to the subject name itself is not added
				// as a topic.
				for (int i = 0; i < tempStr.split("~~~").length; i++) {

					if (!tempStr.split("~~~")[i]
							.equals(spinnerSubjects.getSelectedItem().toString())) {

						listtemp.add(tempStr.split("~~~")[i]);

					}

				}

				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						ChooseBySubject.this, R.layout.spinner_item, listtemp);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				spinnerTopics.setAdapter(dataAdapter);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		
	}

	/**
	 * Builds a non-cancelable dialog titled "Temp" whose OK button only closes it; the caller must
	 * show it.
	 */
	protected AlertDialog.Builder createAlertDialog(String message) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Temp");

		// set dialog message
		alertDialogBuilder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								

							}
						});

		return alertDialogBuilder;
	}

	/**
	 * Builds the failure dialog, whose OK button opens MainActivity and finishes this screen.
	 */
	protected AlertDialog.Builder createAlertDialogError(String message,
			String title) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle(title);

		// set dialog message
		alertDialogBuilder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// if this button is clicked, close
								// current activity
								Intent intent = new Intent(
										getApplicationContext(),
										MainActivity.class);
								startActivity(intent);
								finish();

							}
						});

		return alertDialogBuilder;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.choose_by_subject, menu);
		return true;
	}


	/**
	 * Runs the default back handling, then opens ChooseTestTypePre just as the Back button does.
	 */
	public void onBackPressed() {
	    super.onBackPressed();
	    Intent intent = new Intent(getApplicationContext(),
				ChooseTestTypePre.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Registers a MobileCore ready listener that shows the Stickee on this activity only for the
	 * STICKEEZ unit, ignoring any other unit.
	 */
	private void showStickeezWhenReady()
	{
		MobileCore.setStickeezReadyListener(new OnReadyListener()
		{
			@Override
			public void onReady(MobileCore.AD_UNITS adUnitType)
			{
				if(adUnitType == MobileCore.AD_UNITS.STICKEEZ)
					MobileCore.showStickee(ChooseBySubject.this);
			}
		});
	}
}
