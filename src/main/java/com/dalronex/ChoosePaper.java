/*
 * Shows the test papers for one topic in a spinner and starts the chosen paper. The topic, subject
 * and "subjectorexam" intent extras drive it: papers come from the TestPapers singleton, or are
 * first fetched from the server through RequestTask, whose preExecute and processFinish callbacks
 * land here, then stored there. The raw text holds records split by "~~~~~" and fields split by
 * "~~~". Proceed shows a detail dialog that opens the four-option or five-option test page, and
 * both Back paths return to the screen named by "subjectorexam".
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import internet.AsyncResponse;
import internet.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Serves as the AsyncResponse delegate, so preExecute runs before the fetch and processFinish
 * after it.
 */
public class ChoosePaper extends Activity implements AsyncResponse {
	
	Spinner spinnerPapers;
	/**
	 * Created in preExecute, so it exists only once a fetch has started; from the cached path it
	 * stays null.
	 */
	ProgressDialog pd;
	String topic;
	String subject;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_paper);
				
		spinnerPapers = (Spinner) findViewById(R.id.spinnerPapers);
		
		topic = this.getIntent().getStringExtra("topic");
		subject = this.getIntent().getStringExtra("subject");
		
		addDataToSpinner();
		
		Button btnProceed = (Button)findViewById(R.id.btnProceed);
		// Looks up the selected name's record under the current topic and shows its details before
		// anything is started.
		btnProceed.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					String[] paperdetails = TestPapers.getInstance().getPaperDetails(spinnerPapers.getSelectedItem().toString(), topic);
					AlertDialog.Builder alertDialogbuilder;
					// Total marks is question count times marks per correct answer, e.g. "20" and
					// "4" give 80; both fields must parse as integers or parseInt throws.
					String message = "Difficulty : " + paperdetails[2]
									+ "\nNumber of Questions : " + paperdetails[3] 
									+ "\nDuration : " + paperdetails[4] + " minutes"
									+ "\nTotal Marks : " + (Integer.parseInt(paperdetails[3]) * Integer.parseInt(paperdetails[6]))
									+ "\nMarking : +" + paperdetails[6] + "/-" + paperdetails[7];
					// Field order used: [0] id, [1] title, [2] difficulty, [3] questions, [4]
					// duration, [5] option count, [6] marks correct, [7] marks wrong.
					alertDialogbuilder = createAlertDialog(message, paperdetails[1], paperdetails[0], paperdetails[5], paperdetails[3], paperdetails[6], paperdetails[7],paperdetails[4]);
					alertDialogbuilder.show();
				}
			
		});
		
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// "subject" goes to ChooseBySubject, "exam" to ChooseByExam, anything else to
				// MainActivity.
				if(getIntent().getStringExtra("subjectorexam").equals("subject")){
					Intent intent = new Intent(getApplicationContext(), ChooseBySubject.class);
					startActivity(intent);
				}
				else if(getIntent().getStringExtra("subjectorexam").equals("exam")){
					Intent intent = new Intent(getApplicationContext(), ChooseByExam.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});
		
	}
	
	/**
	 * Fetches only when TestPapers has no entry for the topic; otherwise fills the spinner at once
	 * from the cache.
	 */
	protected void addDataToSpinner(){
		
		if(!TestPapers.getInstance().isTopicPresent(topic)){
			RequestTask asyncTask = new RequestTask();
			asyncTask.delegate = this;     
	        try {
				// The topic is URL-encoded as UTF-8 so spaces and symbols survive in the query
				// string.
				asyncTask.execute(((GlobalVariables)getApplication()).getServerURL() 
				        		  +  "servlet/GetAppPapers?topic_exam="
				        		  + URLEncoder.encode(this.getIntent().getStringExtra("topic"), "utf-8")
				        		  );
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{			
			addDataToSpinnerFinal();
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.choose_paper, menu);
		return true;
	}


	@Override
	public void processFinish(String output) {
		// A null result or the literal "EXCEPTION" counts as failure; the progress dialog is
		// closed only if it was created and is showing.
		if(output==null || output.equals("EXCEPTION")){			
			if(pd != null && pd.isShowing()){
				pd.dismiss();
			}
			
			String msg = "Some problem occured. Please check your internet connection and try again later. Redirecting you to main page...";
			String title = "Some problem occured";
			AlertDialog.Builder builder = createAlertDialogError(msg, title);
			builder.show();
		}
		else{			
			pd.dismiss();
			// Caches the raw response under the topic before parsing, so later visits to this
			// topic skip the network.
			TestPapers.getInstance().setTestPapers(topic, output);
			addDataToSpinnerFinal();
		}
		
	}
	
	/**
	 * Takes field 1 of each record as its display name, e.g. "a~~~Paper 1~~~x~~~~~b~~~Paper 2"
	 * gives "Paper 1" and "Paper 2"; a record without "~~~" throws an index error.
	 */
	private void addDataToSpinnerFinal(){
		
		ArrayList<String> papernames = new ArrayList<String>();
		String[] testpaperslist = TestPapers.getInstance().getTestPapers(topic).split("~~~~~");
		
		for(int i=0;i<testpaperslist.length;i++){
			papernames.add(testpaperslist[i].split("~~~")[1]);
		}
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, papernames);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerPapers.setAdapter(dataAdapter);
		
	}

	@Override
	public void preExecute() {
		pd = new ProgressDialog(this);
		pd.setTitle("Please Wait..");
		pd.setMessage("Loading data...");
		// Not cancelable, so the user waits until processFinish dismisses it.
		pd.setCancelable(false);
		pd.show();
	}
	
	/**
	 * All values stay strings and pass unchanged as intent extras to the test page.
	 */
	protected AlertDialog.Builder createAlertDialog(String message, String title, final String paperid, final String noofoptions, final String noofques, final String markscorr, final String markswrong, final String duration){
				
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
 
		// set title
		alertDialogBuilder.setTitle("" + title);
				
		final String papername = title;
		
		alertDialogBuilder
			.setMessage(message)
			.setCancelable(true)
			.setPositiveButton("Proceed",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// Only "4" or "5" options start a test; any other value makes Proceed just close
				// the dialog. Each branch first clears its own question store so the new test
				// starts empty.
				if(noofoptions.equals("4")){
					TestQuestions.getInstance().clearAll();
					Intent intent = new Intent(getApplicationContext(), TestPage.class);
					intent.putExtra("paperid", paperid);
					intent.putExtra("noofques", noofques);
					intent.putExtra("markscorr", markscorr);
					intent.putExtra("markswrong", markswrong);
					intent.putExtra("duration", duration);
					intent.putExtra("papername", papername);
					startActivity(intent);
					finish();
				}
				else if(noofoptions.equals("5")){
					TestQuestions_5o.getInstance().clearAll();
					Intent intent = new Intent(getApplicationContext(), TestPage_5o.class);
					intent.putExtra("paperid", paperid);
					intent.putExtra("noofques", noofques);
					intent.putExtra("markscorr", markscorr);
					intent.putExtra("markswrong", markswrong);
					intent.putExtra("duration", duration);
					intent.putExtra("papername", papername);
					startActivity(intent);
					finish();
				}
				}
			  })
			.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					
				}
			});
		return alertDialogBuilder;
					
	}
	
	protected AlertDialog.Builder createAlertDialogError(String message, String title){
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
 
		// set title
		alertDialogBuilder.setTitle(title);
				
		alertDialogBuilder
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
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
	    // Uses the same routing as the Back button after the default back handling.
	    if(getIntent().getStringExtra("subjectorexam").equals("subject")){
			Intent intent = new Intent(getApplicationContext(), ChooseBySubject.class);
			startActivity(intent);
		}
		else if(getIntent().getStringExtra("subjectorexam").equals("exam")){
			Intent intent = new Intent(getApplicationContext(), ChooseByExam.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
		}
		finish();
	}

}
