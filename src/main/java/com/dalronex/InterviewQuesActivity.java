/*
 * Shows the interview questions for the topic passed in the "topic" intent extra, one question at
 * a time, from sets of ten kept in the shared Questions instance. Prev, Next and the "Goto Ques
 * Set" spinner change the 1-based counter ques, and displayQuestions then draws that question and
 * its hidden answer. Sets are fetched over HTTP by RequestTask, and the replies come back through
 * processFinish, which caches them. The flags isQuesLoaded and isRandomSetLoaded, together with
 * the progress dialog pd, let a button handler wait for a set that has not arrived yet. Banner,
 * interstitial and MobileCore ads are set up on each resume.
 */
package com.dalronex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.OnReadyListener;

import internet.AsyncResponse;
import internet.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class InterviewQuesActivity extends Activity implements AsyncResponse {    

	/**
	 * processFinish redraws the screen only while this dialog is showing, so a handler shows it
	 * when it cannot draw the question yet.
	 */
	ProgressDialog pd;
	ViewFlipper viewFlipper;
	Animation slide_in_left, slide_out_right;
	Spinner spinner;
	Button buttonPrev, buttonNext, buttonShowAns;
	TextView textView, textViewQuesNo, txtDispAns;
	WebView webAnswer, webQues;
	TextView textViewAns;
	/**
	 * asyncTask carries the "next" prefetch and asyncTaskRandom the spinner fetch; the spinner
	 * cancels a running asyncTask before starting its own request.
	 */
	RequestTask asyncTask, asyncTaskRandom, asyncTaskPreemptive, asyncTaskPrev;
	
	// Google Mobile Ads
	
	private AdView adView;
	InterstitialAd interstitial;
	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";  
	
	final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";
	
	
	/**
	 * Set false when a "next" prefetch starts and true when a reply tagged "next" arrives; Next
	 * uses it at the first question of a set to decide whether to wait.
	 */
	boolean isQuesLoaded = false;  
	boolean isPrevQuesLoaded = false;
	/**
	 * Set true when a reply tagged "random" arrives.
	 */
	boolean isRandomSetLoaded = false;
	boolean isPreemptiveSetLoaded = false;
	boolean doesQuesContainImage = false;
	/**
	 * Set by displayQuestions for the current question; it tells the Show Answer button which
	 * answer view to reveal.
	 */
	boolean doesAnsContainImage = false;
	/**
	 * One-based question number; its set is (ques - 1) / 10 + 1, so question 23 is in set 3.
	 */
	int ques = 1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        
        MobileCore.init(this, DEV_HASH, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);
        
        
        setContentView(R.layout.activity_view_flipper);
        
          
        setTitle("Question Bank - " + getIntent().getStringExtra("topic"));
        
        textView = (TextView) findViewById(R.id.txtQues);
        textViewAns = (TextView)findViewById(R.id.txtAns);
        textViewQuesNo = (TextView)findViewById(R.id.txtQuesNo);
        txtDispAns = (TextView)findViewById(R.id.txtDispAns);
        txtDispAns.setTextColor(Color.YELLOW);
        textViewQuesNo.setTextColor(Color.YELLOW);
        webQues = (WebView)findViewById(R.id.webQues);
        webAnswer = (WebView)findViewById(R.id.webAns);
        
        buttonShowAns = (Button)findViewById(R.id.btnShowAnswer);
        buttonPrev = (Button) findViewById(R.id.prev);
        buttonNext = (Button) findViewById(R.id.next);
        
        buttonShowAns.setVisibility(View.VISIBLE);
        // The answer stays hidden until Show Answer is pressed; each redraw hides it again.
        textViewAns.setVisibility(View.GONE);
        buttonShowAns.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Check wether the answer contains images or not.
				if(doesAnsContainImage)
				{
					textViewAns.setVisibility(View.GONE);
					buttonShowAns.setVisibility(View.GONE);
					webAnswer.setVisibility(View.VISIBLE);
				}
				else
				{
					textViewAns.setVisibility(View.VISIBLE);
					buttonShowAns.setVisibility(View.GONE);
					webAnswer.setVisibility(View.GONE);
				}
				
			}
		});

        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
         
        slide_in_left = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        slide_out_right = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
         
        viewFlipper.setOutAnimation(slide_out_right);
        viewFlipper.setInAnimation(slide_in_left);
         
        buttonPrev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				ques--;
				
				
				
				// A result of 0, or a multiple of ten, means the step crossed into the set before
				// this one (1 to 0, or 11 to 10), so the step is undone. Prev therefore stays
				// inside the current set.
				if(ques == 0 || ques % 10 == 0)
				{
					ques++;
					Toast.makeText(getApplicationContext(), "Cannot go any backwards! Change question set from above.", Toast.LENGTH_LONG).show();					
				}
				else
				{
					textViewAns.setVisibility(View.GONE);
					buttonShowAns.setVisibility(View.VISIBLE);
					
					textViewQuesNo.setText("Ques: "+ques);
					
					// Lets display the questions
					displayQuestions();
					
					// The flipper only animates the change; the content comes from
					// displayQuestions above.
					viewFlipper.showPrevious();				
				}
				
				
			}
		});
        
        buttonNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// At the last question of the topic, ques is left as it is and only the dialog is
				// shown.
				if(ques == SubjectTopics.getInstance().getNumberOfQues(getIntent().getStringExtra("topic")))
				{
					String message = "Thats all we have for now. But we are in a habit of updating our stuff. Stay tuned!";
					String title = "Thats all!";					
					AlertDialog.Builder builder = createAlertDialog(message, title);
					
					builder.show();
				}
				else
				{
					ques++;
					
					// At the seventh question of a set, the following set is prefetched if it is
					// not cached. For ques 17, (16 / 10) + 2 = 3, which is set 3 (questions 21 to
					// 30).
					if(ques % 10 == 7 && !Questions.getInstance().isSetLoaded((ques - 1) / 10 + 2))
					{			
						try {
							
							int pos = (ques - 1) / 10;							
							// The offset of the following set: for ques 17, pos = (1 + 1) * 10 =
							// 20.
							pos = (pos + 1) * 10;
							// Cleared so that reaching question 21 waits for this reply instead of
							// drawing an empty set.
							isQuesLoaded = false;
							asyncTask = new RequestTask();
							
							// Pre fetch the next questions
							asyncTask.delegate = InterviewQuesActivity.this;
							// The source tag is returned at the end of the reply, which lets
							// processFinish tell a prefetch apart from a spinner fetch.
							asyncTask.execute(((GlobalVariables)getApplication()).getServerURL() + "servlet/GetInterviewQuestions_topics_from?topic=" + URLEncoder.encode(getIntent().getStringExtra("topic"), "utf-8") + "&from=" + pos + "&source=next");
							
							textViewAns.setVisibility(View.GONE);
							buttonShowAns.setVisibility(View.VISIBLE);
							
							textViewQuesNo.setText("Ques: "+ques);
							
							// Lets display the questions
							
							displayQuestions();
							
							viewFlipper.showNext();
							
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					else if(ques % 10 == 1)
					{
						// A set already loaded through "Goto Ques Set" needs no wait for a "next" reply.
						if(!isQuesLoaded && !Questions.getInstance().isSetLoaded((ques - 1) / 10 + 1))
						{
							pd = new ProgressDialog(InterviewQuesActivity.this);
							
							pd.setTitle("Please Wait..");
							pd.setMessage("Loading data...");
							pd.setCancelable(false);
							// Nothing is drawn on this path; processFinish draws question ques
							// when the reply arrives and finds this dialog showing.
							pd.show();
						}
						else
						{
							textViewAns.setVisibility(View.GONE);
							buttonShowAns.setVisibility(View.VISIBLE);
							
							textViewQuesNo.setText("Ques: "+ques);
							
							// Lets display the questions
							displayQuestions();
							
							viewFlipper.showNext();				
						}					
					}
					else
					{
						textViewAns.setVisibility(View.GONE);
						buttonShowAns.setVisibility(View.VISIBLE);
						
						textViewQuesNo.setText("Ques: "+ques);
						
						// Lets display the questions
						displayQuestions();
						
						viewFlipper.showNext();
					}
				}
				
				
			}
		});
        
        
        
        Button back = (Button)findViewById(R.id.btnBack);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(getApplicationContext(), Interview_Questions.class);
				startActivity(intent);				
				finish();
			}
		});
        
        
        
  
    }
    
    @Override 
	protected void onResume() {
		
		super.onResume();
		// The spinner adapter and its listener are built again on every resume.
		addDataToSpinner();
		textViewQuesNo.setText("Ques: "+ques);
		// ques keeps its value across pause, so resuming draws the same question again.
		displayQuestions();
		
		// Each resume replaces the banner AdView in the layout and requests a fresh interstitial.
		loadAd();
		showOfferWallWhenReady();
		loadInterstitial();
	}
    

	private void addDataToSpinner() {
		
		spinner = (Spinner)findViewById(R.id.spinnerGotoQues);		
		// Position 0 of the list is a placeholder, and position n is set n.
		int quescount = SubjectTopics.getInstance().getNumberOfQues(getIntent().getStringExtra("topic"));
		
		ArrayList<String> list = new ArrayList<String>();
		list.add("Goto Ques Set");
		
		// The loop adds one entry for each full set. For 23 questions, i takes the values 1 and
		// 11, giving "1 - 10" and "11 - 20".
		for(int i=1;i<=quescount - quescount%10;i+=10)
		{
			list.add(i+" - "+(i+9));
		}
		
		// A partial last set gets its own entry: 21 questions add "21", and 23 questions add "21 -
		// 23". With an exact multiple of ten, no entry is added.
		if(quescount % 10 == 1)
		{
			list.add(quescount+"");			
		}
		else if(quescount % 10 != 0)
		{
			list.add((quescount-quescount%10 + 1)+" - "+quescount);
		}
		
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_small, list);
		
		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// attaching data adapter to spinner
		spinner.setAdapter(dataAdapter);
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// The placeholder is skipped, so setting the selection back to 0 here and in
				// processFinish starts no load.
				if(spinner.getSelectedItemPosition() != 0)
				{ 				
					int set = spinner.getSelectedItemPosition();
					// The entry for set 3 moves ques to question 21.
					ques = (set - 1) * 10 + 1;
					
					if(!Questions.getInstance().isSetLoaded(set))					
					{								
						// The server offset for the set; set 3 asks for from=20.
						int from = (set - 1) * 10;
						
						try {
							
							if(asyncTask != null)
								asyncTask.cancel(true);	
							
							isRandomSetLoaded = false;
							// Fetch the selected question set
							asyncTaskRandom = new RequestTask();
							asyncTaskRandom.delegate = InterviewQuesActivity.this;
							asyncTaskRandom.execute(((GlobalVariables)getApplication()).getServerURL() + "servlet/GetInterviewQuestions_topics_from?topic=" + URLEncoder.encode(getIntent().getStringExtra("topic"), "utf-8") + "&from=" + from + "&source=random");
							
							
							if(!isRandomSetLoaded)
							{
								pd = new ProgressDialog(InterviewQuesActivity.this);
								
								pd.setTitle("Please Wait..");
								pd.setMessage("Loading data...");
								pd.setCancelable(false);
								// processFinish dismisses this dialog and draws ques when the
								// "random" reply arrives.
								pd.show();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
										
					}
					else
					{						
						// Going back to the placeholder lets the same entry be picked again later,
						// because a Spinner does not report the reselection of the item already
						// selected.
						spinner.setSelection(0);
						
						textViewAns.setVisibility(View.GONE);
						buttonShowAns.setVisibility(View.VISIBLE);
						
						textViewQuesNo.setText("Ques: "+ques);
						
						// Lets display the questions
						displayQuestions();
						
						viewFlipper.showNext();
					}
					
				}				
			}			

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});	
		
	}
    

   

    @Override
	public void processFinish(String output) {
    	// A null reply or the text "EXCEPTION" means the fetch failed and is handled in the else
    	// branch.
    	if(output != null && !output.equals("EXCEPTION"))
    	{
    		// The reply is made of records split by "~~~~~". The last record holds the start
    		// offset as field 0 and the source tag as field 1, split by "~~~".
    		String[] arrOutput = output.split("~~~~~");
        	
        	if(arrOutput[arrOutput.length - 1].split("~~~")[1].trim().equals("next"))
        		isQuesLoaded = true;
        	else if(arrOutput[arrOutput.length - 1].split("~~~")[1].trim().equals("random"))
        	{
        		isRandomSetLoaded = true;
        		spinner.setSelection(0);
        	}
        	
        	int from = Integer.parseInt(arrOutput[arrOutput.length - 1].split("~~~")[0]);
    		
    		// An offset of 20 is stored as set 3.
    		int set = (from / 10) + 1;
    		
    		Questions.getInstance().setQuestions(output, set);
    		
    		// Only refresh the view when the user was waiting for this set
    		if(pd!=null && pd.isShowing())
    		{
        		pd.dismiss();
    		
        		textViewAns.setVisibility(View.GONE);
        		webAnswer.setVisibility(View.GONE);
				buttonShowAns.setVisibility(View.VISIBLE);
				
				textViewQuesNo.setText("Ques: "+ques);
				
				// Lets display the questions
				
				displayQuestions();
				
				viewFlipper.showNext();
				
				// At the first question of a set, the interstitial and the Stickeez ad are offered
				// here as well.
				if(ques % 10 == 1)	
				{
					displayInterstitial();
					showStickeezWhenReady();
				}
    		}
    	}
    	else
    	{
    		// On failure, any waiting dialog is closed, and the error dialog's OK button leaves
    		// for MainActivity.
    		if(pd!=null && pd.isShowing())        		
        		pd.dismiss();
    	
        	String msg = "Some problem occured. Please check your internet connection and try again later. Redirecting you to main page...";
        	String title = "Some problem occured";
        	
        	AlertDialog.Builder builder = createAlertDialogError(msg, title);
			
			builder.show();
    	}
	}

	@Override
	public void preExecute() {
		
	}
    
    /**
     * Returns a non-cancelable builder whose OK button only closes it; the caller shows it.
     */
    protected AlertDialog.Builder createAlertDialog(String message,String title)
    {
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(InterviewQuesActivity.this);
     
    	// set title
    	alertDialogBuilder.setTitle(title);
 
    	// set dialog message
    	alertDialogBuilder
    		.setMessage(message)
    		.setCancelable(false)
    		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog,int id) {
    			}
    		  });
 
    		return alertDialogBuilder;
    }
    
/**
 * Like createAlertDialog, except that OK opens MainActivity and finishes this activity.
 */
protected AlertDialog.Builder createAlertDialogError(String message,String title)
    {
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(InterviewQuesActivity.this);
     
    	// set title
    	alertDialogBuilder.setTitle(title);
 
    	// set dialog message
    	alertDialogBuilder
    		.setMessage(message)
    		.setCancelable(false)
    		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog,int id) {
    				// if this button is clicked, go to the main page and close
    				// current activity
    				
    				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
    				startActivity(intent);				
    				finish();
    			}
    		  });
 
    		return alertDialogBuilder;
    }
    
    @Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; Interview_Questions is then started
		// explicitly.
		super.onBackPressed();
		Intent intent = new Intent(getApplicationContext(), Interview_Questions.class);
		startActivity(intent);
		finish();
	}
    
    private void displayQuestions()
	{
		// getQuestion(ques) is split on "~~~": field 0 is the question HTML and field 1 the answer
		// HTML. Text containing "img src" goes to a WebView, because Html.fromHtml in a TextView
		// shows no images without an image getter.
		if(Questions.getInstance().getQuestion(ques).split("~~~")[0].contains("img src"))
		{
			textView.setVisibility(View.GONE);
			webQues.setVisibility(View.VISIBLE);
			// The base URL resolves relative image paths in the HTML.
			webQues.loadDataWithBaseURL("http://www.quizsite.example/",Questions.getInstance().getQuestion(ques).split("~~~")[0], "text/html", null, null);
		}
		else
		{
			textView.setVisibility(View.VISIBLE);
			webQues.setVisibility(View.GONE);
			textView.setText(Html.fromHtml(Questions.getInstance().getQuestion(ques).split("~~~")[0]+""));
		}
			
		// Both answer views are filled but kept hidden; the flag set below picks the one that Show
		// Answer reveals.
		if(Questions.getInstance().getQuestion(ques).split("~~~")[1].contains("img src"))
		{		
			textViewAns.setVisibility(View.GONE);
			webAnswer.setVisibility(View.GONE);
			buttonShowAns.setVisibility(View.VISIBLE);
			
			webAnswer.loadDataWithBaseURL("http://www.quizsite.example/", Questions.getInstance().getQuestion(ques).split("~~~")[1], "text/html", null, null);
			
			doesAnsContainImage = true;
		}
		else
		{
			textViewAns.setVisibility(View.GONE);
			webAnswer.setVisibility(View.GONE);
			buttonShowAns.setVisibility(View.VISIBLE);
			
			textViewAns.setText(Html.fromHtml(Questions.getInstance().getQuestion(ques).split("~~~")[1]+""));
			
			doesAnsContainImage = false;
		}
			
		// On entering any set other than the first, an interstitial is shown if one has loaded.
		if(ques != 1 && ques % 10 == 1)	
		{
			displayInterstitial();
		}
	}
    
 // Admob
	
    private void loadAd()  
	{
		// The banner lives in linearlayout1; an earlier banner is removed and destroyed so that
		// resumes do not stack banners.
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearlayout1);
		if (adView != null) {
			layout.removeView(adView);
			adView.destroy();
		}
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		layout.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.build();
		
		adView.loadAd(adRequest);
	}
	
	private void loadInterstitial()
	{
		// A new interstitial is loaded on each resume; displayInterstitial shows it only after it
		// has loaded.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
		
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.build();
		
		interstitial.loadAd(adRequest);
	}
	
	public void displayInterstitial() {
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}
	}
    
    /** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {		
		// The last banner created by loadAd is released with the activity.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

    
    
    private void showStickeezWhenReady()
 	{
 		// set a ready listener for stickeez
         MobileCore.setStickeezReadyListener(new OnReadyListener() {
 					
 					@Override
 					public void onReady(MobileCore.AD_UNITS adUnit) {
 						if(adUnit == MobileCore.AD_UNITS.STICKEEZ)
 						{
 							MobileCore.showStickee(InterviewQuesActivity.this);
 						}
 					}
 		});
 	}
    
    private void showOfferWallWhenReady()
	{
		 // now we set a listener on the offerwall, when its ready it will be shown.
 		MobileCore.setOfferwallReadyListener(new OnReadyListener(){

 			@Override
 			public void onReady(MobileCore.AD_UNITS adUnit) {
 				// offer wall is ready, lets show it!
 				if(adUnit.equals(MobileCore.AD_UNITS.OFFERWALL)){
 					MobileCore.showOfferWall(InterviewQuesActivity.this, null);
                     MobileCore.refreshOffers();
                 }
 			}
 			
 		});  		
	}

	

}
