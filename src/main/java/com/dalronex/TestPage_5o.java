/*
 * Runs a timed multiple-choice test screen. It loads a paper's questions from a server into the
 * TestQuestions_5o singleton, shows one question at a time with five options, and records each
 * submitted choice as a digit string in submittedAnswers. One countdown, whose remaining seconds
 * live in the static timeleft, is cancelled and restarted from that value each time a question is
 * shown, so navigation, pausing and recreation carry the same clock forward. The test ends when
 * every question is answered, when the user confirms End, or when the clock runs out; each of
 * these paths scores the test with calculateResult and shows the score through createAlertDialog,
 * which sets isResultShowing. From then on displayQuestion shows questions read-only, with the
 * correct option ticked and no timer.
 */
package com.dalronex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import internet.AsyncResponse;
import internet.RequestTask;

import java.util.HashMap;

/**
 * Implements AsyncResponse so that RequestTask can report back through preExecute and
 * processFinish.
 */
public class TestPage_5o extends Activity implements AsyncResponse
{
	
	/**
	 * Blocking progress dialog created by preExecute while questions download; processFinish
	 * dismisses it.
	 */
	ProgressDialog pd;
	boolean isAnswersWithus = false;
	CountDownTimer countDownTimer;
	/**
	 * Remaining test time in seconds. Each timer tick overwrites it. Because it is static, every
	 * instance of this activity shares it.
	 */
	static long timeleft;
	/**
	 * 1-based position of the shown question; arrays are indexed with currentQues-1.
	 */
	public int currentQues = 1;
	RadioButton rb1,rb2,rb3,rb4,rb5;
	TextView txtQues, txtQuesNo;
	ImageView imageView;
	int totalQues;	
	/**
	 * One entry per question: "0" means unanswered, and "1" to "5" is the chosen option.
	 */
	String[] submittedAnswers;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	private AdView adView;
	InterstitialAd interstitial;
	WebView webOp1;
	WebView webOp2;
	WebView webOp3;
	WebView webOp4;
	WebView webOp5;
	RadioGroup rgOptionGroup;
	/**
	 * Becomes true once a result has been built or time has run out; it switches displayQuestion
	 * into review mode and stops the timer.
	 */
	private boolean isResultShowing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_page_5o);
				
		imageView = (ImageView) findViewById(R.id.imageView1);
		
		// noofques arrives as a string extra; a missing or non-numeric value makes parseInt throw
		// here.
		submittedAnswers = new String[Integer.parseInt(getIntent().getStringExtra("noofques"))];
		
		// Every answer starts as "0", so both the all-answered check and calculateResult treat it
		// as unattempted.
		for(int i = 0; i<submittedAnswers.length; i++)
			submittedAnswers[i]="0";
		
		// duration is in minutes; for example "30" gives 1800 seconds for the countdown.
		timeleft = Long.parseLong(this.getIntent().getStringExtra("duration"))*60;
		
		Button buttonPrev = (Button) findViewById(R.id.btnPrev);
		Button buttonNext = (Button) findViewById(R.id.btnNext);
		Button buttonSubmitQues = (Button) findViewById(R.id.btnSubmit);
		Button buttonEnd = (Button) findViewById(R.id.btnEnd);
		
		
		
		
		buttonPrev.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// On question 1 Prev does nothing.
				if(currentQues != 1)
				{
					currentQues = currentQues -1;
					// displayQuestion starts a new timer from timeleft, so the running one must be
					// cancelled first or two timers would tick down together.
					if(countDownTimer != null)
						countDownTimer.cancel();
					
					((ScrollView) findViewById(R.id.scroll1)).smoothScrollTo(0, 0);
					displayQuestion();
				}
			}
		});
		
		
		buttonNext.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// The question count is re-parsed on every click; on the last question Next does
				// nothing.
				if(currentQues != Integer.parseInt(getIntent().getStringExtra("noofques")))
				{
					currentQues = currentQues + 1;
					if(countDownTimer != null)
						countDownTimer.cancel();
					((ScrollView) findViewById(R.id.scroll1)).smoothScrollTo(0, 0);
					displayQuestion();
				}

			}
		});
		
		
		
		buttonSubmitQues.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// idx stays 0 only if no option is checked, and that records the question as still
				// unanswered.
				int idx = 0;
				if(rb1.isChecked())
				{
					idx = 1;
				}
				else if(rb2.isChecked())
				{
					idx = 2;
				}
				else if(rb3.isChecked())
				{
					idx = 3;
				}
				else if(rb4.isChecked())
				{
					idx = 4;
				}
				else if(rb5.isChecked())
				{
					idx = 5;
				}
				// Overwrites any earlier answer stored for this question.
				submittedAnswers[currentQues-1]= ""+idx;
				boolean areAllAnswered = true;
				for(int i = 0; i<submittedAnswers.length; i++)
				{
					if(submittedAnswers[i].equals("0"))
						areAllAnswered = false;
				}
				// Answering the last open question finishes the test at once: createAlertDialog
				// sets isResultShowing and cancels the timer.
				if(areAllAnswered)
				{
					HashMap<String, String> results = calculateResult();
					String message = "Total Questions : " + getIntent().getStringExtra("noofques");
	                message = message + "\nQues Attempted : " + results.get("quesattm");
	                message = message + "\nAnswers Correct : " + results.get("quescorr");
	                message = message + "\nAnswers Wrong : " + results.get("queswrong");
	                message = message + "\nMarks : " + results.get("marksscored");
					AlertDialog.Builder builder = createAlertDialog(message,getIntent().getStringExtra("papername"));
	    			builder.show();
				}

				// After a submit the view moves on. Because isResultShowing is already set when
				// everything was answered, the displayQuestion below then renders review mode.
				if(currentQues != Integer.parseInt(getIntent().getStringExtra("noofques")))
				{
					currentQues = currentQues + 1;
					countDownTimer.cancel();
					displayQuestion();
				}
				else
				{
					// With 10 questions, submitting question 10 wraps back to question 1 so that
					// skipped questions can still be answered.
					currentQues = 1;
					countDownTimer.cancel();
					displayQuestion();
				}
			}
		});
		buttonEnd.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// End asks for confirmation first; Yes scores the test even with unanswered
				// questions, which count as unattempted.
				AlertDialog.Builder builder = createAlertDialog1("Are you sure?", "End Test");
    			builder.show();
			}
		});
		// Shown only in result mode in place of End. It returns to the main screen, then shows an
		// interstitial if one has loaded.
		Button buttonBackToMain = (Button) findViewById(R.id.btnBackToMain);
		buttonBackToMain.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
	        	startActivity(intent);
	        	finish();
	        	displayInterstitial();
			}
		});
		
		 rb1 = (RadioButton)findViewById(R.id.rb1);
		 rb2 = (RadioButton)findViewById(R.id.rb2);
		 rb3 = (RadioButton)findViewById(R.id.rb3);
		 rb4 = (RadioButton)findViewById(R.id.rb4);
		 rb5 = (RadioButton)findViewById(R.id.rb5);
		 
		 // Each option's click handler checks itself and clears the other four, so exactly one
		 // option is checked.
		 rb1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				rb1.setChecked(true);
				rb2.setChecked(false);
				rb3.setChecked(false);
				rb4.setChecked(false);
				rb5.setChecked(false);
			}
		});


		
		 rb2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				rb2.setChecked(true);
				rb1.setChecked(false);
				rb3.setChecked(false);
				rb4.setChecked(false);
				rb5.setChecked(false);
			}
		});
		 
		 rb3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					rb3.setChecked(true);
					rb1.setChecked(false);
					rb2.setChecked(false);
					rb4.setChecked(false);
					rb5.setChecked(false);
				}
			});
		 rb4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					rb4.setChecked(true);
					rb2.setChecked(false);
					rb3.setChecked(false);
					rb1.setChecked(false);
					rb5.setChecked(false);
				}
			});
		 rb5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					rb1.setChecked(false);
					rb2.setChecked(false);
					rb3.setChecked(false);
					rb4.setChecked(false);
					rb5.setChecked(true);
				}
			});
		 
		
		
	}
	@Override
	protected void onResume()
	{		
		super.onResume();
		
		// Questions persist in the TestQuestions_5o singleton, so after the first load a resume
		// redraws from memory instead of fetching again; the fetch result arrives in
		// processFinish.
		if(!(TestQuestions_5o.getInstance().areQuestionsSet()))
		{
			  RequestTask asyncTask1 = new RequestTask();
			  asyncTask1.delegate = this;
			  // The request URL is the server base from GlobalVariables plus the paperid extra.
			  asyncTask1.execute(((GlobalVariables) this.getApplication()).getServerURL()+"servlet/GetQuesForApp?paperid="+this.getIntent().getStringExtra("paperid"));
		}
		else
		{
			// This also restarts the countdown from the saved timeleft after onPause cancelled it.
			displayQuestion();
		}
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Returning true makes the inflated menu appear.
		getMenuInflater().inflate(R.menu.test_page, menu);
		
		return true;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Saves the remaining seconds, the position, the answers and review mode so a recreated
		// activity resumes the same question, clock and answers.
		outState.putLong("timeleft", timeleft);
		outState.putInt("currques", currentQues);
		outState.putStringArray("submittedanswers", submittedAnswers);
		outState.putBoolean("resultshowing", isResultShowing);
	}
	/**
	 * The platform calls this after onCreate and before onResume, so the restored position,
	 * answers and clock are what onResume's displayQuestion uses.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
	    super.onRestoreInstanceState(savedInstanceState);
	    timeleft = savedInstanceState.getLong("timeleft");
	    currentQues = savedInstanceState.getInt("currques");
	    submittedAnswers = savedInstanceState.getStringArray("submittedanswers");
	    isResultShowing = savedInstanceState.getBoolean("resultshowing");
	    // A freshly inflated layout shows End, so result mode must swap the buttons again.
	    if(isResultShowing)
	    {
	    	((Button) findViewById(R.id.btnEnd)).setVisibility(View.GONE);
	    	((Button) findViewById(R.id.btnBackToMain)).setVisibility(View.VISIBLE);
	    }
	    

	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops the clock while the screen is not in front; timeleft keeps the last tick's value
		// for the restart.
		if(countDownTimer != null)
			countDownTimer.cancel();

	}
	/**
	 * The countdown length is read from the field timeleft, in seconds, and the timer ticks once
	 * per second.
	 */
	private void startTimer(long starttime) 
	{
	       final TextView mTextField = (TextView) findViewById(R.id.chronometer1);
	       countDownTimer = new CountDownTimer(timeleft * 1000, 1000) 
	       {
	            public void onTick(long millisUntilFinished) 
	            {
	                mTextField.setText("Time Left: " + convertIntoHMS(millisUntilFinished / 1000));
	    			// Keeping timeleft current lets a cancel and restart continue from where the
	    			// clock stopped, losing at most part of a second.
	    			timeleft = millisUntilFinished / 1000;
	            }
	            public void onFinish() 
	            {
	            	mTextField.setText("Time Up!");
	            	// The test is over: a resume shows the question read-only and starts no timer.
	            	isResultShowing = true;
	            	// The dialog cannot be cancelled, so its single button, which shows the score,
	            	// is the only way on.
	            	AlertDialog.Builder builder = createAlertDialog2("Thats it! Times UP!!!", "OOPS!");
	    			builder.show();
	            }
	         }.start();

	}
	/**
	 * Splits seconds into unpadded hours, minutes and seconds: 3725 gives hh=1,
	 * mm=(3725-3600)/60=2, ss=3725-3720=5, so "1:2:5".
	 */
	private String convertIntoHMS(long seconds)
	{
		long hh = seconds/3600;
		long mm = (seconds - hh*3600)/60;
		long ss = seconds -(hh*3600 +mm*60);
		return hh+":"+mm+":"+ss;
	}
	
	@Override
	public void processFinish(String output) 
	{
		// RequestTask reports failure either as null or as the string "EXCEPTION".
		if(output != null && !(output.equals("EXCEPTION")))
		{
			// Relies on preExecute having created pd before the result arrives.
			pd.dismiss();
			// The raw response is handed to the singleton, which supplies every question, option
			// and answer read later.
			TestQuestions_5o.getInstance().setQuestionlist(output);
			displayQuestion();
			// Ads are requested only after a successful fetch.
			loadAd();
			loadInterstitial();
		}
		else
		{
			if(pd != null)
			{
				if(pd.isShowing())
				{
					pd.dismiss();
				}
			}
			// On failure, the dialog's only button returns to the main screen.
			String msg="Some problem occured. Please check your internet connection and try again later. Redirecting you to main page...";
			String title = "Some problem occured";
			AlertDialog.Builder builder = createAlertDialogError(msg, title);
			builder.show();

		}
	}
	/**
	 * Rebuilds the whole question view from currentQues, submittedAnswers and isResultShowing. It
	 * starts a fresh timer unless in review mode, so any caller must cancel the previous timer
	 * first.
	 */
	public void displayQuestion() 
	{

		// Every call starts from rb1 checked and all options enabled, and then adjusts that state
		// for answered or reviewed questions.
		rb1.setChecked(true);
		rb2.setChecked(false);
		rb3.setChecked(false);
		rb4.setChecked(false);
		rb5.setChecked(false);
		rb1.setEnabled(true);
		rb2.setEnabled(true);
		rb3.setEnabled(true);
		rb4.setEnabled(true);
		rb5.setEnabled(true);
		
		

		
		imageView.setVisibility(View.GONE);
		
		// An unanswered question during the test is left editable with the defaults above.
		if(submittedAnswers[currentQues-1].equals("0") && !isResultShowing)
		{
			
		}
		else
		{
			// Ques attempted, or answers being reviewed
			imageView.setVisibility(View.VISIBLE);
			rb1.setEnabled(false);
			rb2.setEnabled(false);
			rb3.setEnabled(false);
			rb4.setEnabled(false);
			rb5.setEnabled(false);
			
			
			// A saved "1" keeps the default rb1 check; "2" to "5" move the check to the saved
			// option.
			if(!submittedAnswers[currentQues-1].equals("1"))
			{
				if(submittedAnswers[currentQues-1].equals("2"))
				{
					rb1.setChecked(false);
					rb2.setChecked(true);
				}
				else if(submittedAnswers[currentQues-1].equals("3"))
				{
					rb1.setChecked(false);
					rb3.setChecked(true);
				}
				else if(submittedAnswers[currentQues-1].equals("4"))
				{
					rb1.setChecked(false);
					rb4.setChecked(true);
				}
				else if(submittedAnswers[currentQues-1].equals("5"))
				{
					rb1.setChecked(false);
					rb5.setChecked(true);
				}
			}
			
			((RelativeLayout)findViewById(R.id.quesPanel)).setAlpha(10.0f);
			((RelativeLayout)findViewById(R.id.optionsPanel)).setAlpha(10.0f);
			
			// Review mode hides the image and disables Submit for every question.
			if(isResultShowing)
			{
				imageView.setVisibility(View.GONE);
				((Button) findViewById(R.id.btnSubmit)).setEnabled(false);

				// A question left unanswered shows no checked option in review.
				if(submittedAnswers[currentQues-1].equals("0"))
				{
					rb1.setChecked(false);
				}
				// getAnswers is a 0-based array, while getQuestion and the getOp methods take the
				// 1-based currentQues. A correct option outside 1 to 5 leaves the ticks as they
				// were.
				int opt = Integer.parseInt(TestQuestions_5o.getInstance().getAnswers()[currentQues-1]);
				if(opt==1)
				{
					((ImageView)findViewById(R.id.tick1)).setVisibility(View.VISIBLE);
					((ImageView)findViewById(R.id.tick2)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.tick3)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.tick4)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.tick5)).setVisibility(View.GONE);
				}
				if(opt==2)
				{
					((ImageView)findViewById(R.id.tick1)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.tick2)).setVisibility(View.VISIBLE);
					((ImageView)findViewById(R.id.tick3)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.tick4)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.tick5)).setVisibility(View.GONE);
				}
				if(opt==3)
				{
					((ImageView)findViewById(R.id.tick1)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.tick2)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.tick3)).setVisibility(View.VISIBLE);
					((ImageView)findViewById(R.id.tick4)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.tick5)).setVisibility(View.GONE);
				}
				if(opt==4)
				{
					((ImageView)findViewById(R.id.tick1)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.tick2)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.tick3)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.tick4)).setVisibility(View.VISIBLE);
					((ImageView)findViewById(R.id.tick5)).setVisibility(View.GONE);
				}
				if(opt==5)
				{
					((ImageView)findViewById(R.id.tick1)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.tick2)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.tick3)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.tick4)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.tick5)).setVisibility(View.VISIBLE);
				}

			}
		}		
		
		
		
		 // Views are looked up again on every call.
		 txtQuesNo = (TextView) findViewById(R.id.txtQuesNo);
		 txtQuesNo.setTextColor(Color.YELLOW);
		 
		 WebView txtQues = (WebView) findViewById(R.id.txtQues);
		 TextView tquesQues = (TextView) findViewById(R.id.txttxtQues);

			
		 rgOptionGroup = (RadioGroup) findViewById(R.id.optionGroup);
		 
		 webOp1 = (WebView) findViewById(R.id.txtRb1);
		 webOp2 = (WebView) findViewById(R.id.txtRb2);
		 webOp3 = (WebView) findViewById(R.id.txtRb3);
		 webOp4 = (WebView) findViewById(R.id.txtRb4);
		 webOp5 = (WebView) findViewById(R.id.txtRb5);
		
		txtQuesNo.setText("Ques : "+currentQues);
		
		
		
		
		String ques = TestQuestions_5o.getInstance().getQuestion(currentQues);
		
		ques = ques.trim();
		
		// Text is trimmed and a single leading <br> is removed so the question does not open with
		// a blank line.
		if(ques.startsWith("<br>"))
		{
			ques = ques.replaceFirst("<br>", "");
		}
		
		// Content containing "img src" goes to a WebView with a base URL so that relative image
		// paths resolve; plain content is rendered through Html.fromHtml in a TextView.
		if(ques.contains("img src"))
		{
			tquesQues.setVisibility(View.GONE);
			txtQues.setVisibility(View.VISIBLE);
			
	        txtQues.loadDataWithBaseURL("http://www.examprep.example/", ques, "text/html", null,null);
		}
		else
		{
			tquesQues.setVisibility(View.VISIBLE);
			txtQues.setVisibility(View.GONE);
			tquesQues.setText(Html.fromHtml(ques));
		}
		// Options follow the same rule as the question, one WebView per radio button.
		String op1 = TestQuestions_5o.getInstance().getOp1(currentQues).trim();
		String op2 = TestQuestions_5o.getInstance().getOp2(currentQues).trim();
		String op3 = TestQuestions_5o.getInstance().getOp3(currentQues).trim();
		String op4 = TestQuestions_5o.getInstance().getOp4(currentQues).trim();
		String op5 = TestQuestions_5o.getInstance().getOp5(currentQues).trim();
		
		if(op1.startsWith("<br>"))
		{
			op1 = op1.replaceFirst("<br>", "");
		}
		if(op2.startsWith("<br>"))
		{
			op2 = op2.replaceFirst("<br>", "");
		}
		if(op3.startsWith("<br>"))
		{
			op3 = op3.replaceFirst("<br>", "");
		}
		if(op4.startsWith("<br>"))
		{
			op4 = op4.replaceFirst("<br>", "");
		}
		if(op5.startsWith("<br>"))
		{
			op5 = op5.replaceFirst("<br>", "");
		}
		
		
		if(op1.contains("img src"))
		{
			// The radio label is cleared so the option content appears only in its WebView.
			rb1.setText("");
			webOp1.setVisibility(View.VISIBLE);
			webOp1.loadDataWithBaseURL("http://www.examprep.example/", op1, "text/html", null,null);
		}
		else
		{
			webOp1.setVisibility(View.GONE);
			rb1.setText(Html.fromHtml(op1));
		}
		if(op2.contains("img src"))
		{
			rb2.setText("");			
			webOp2.setVisibility(View.VISIBLE);
			webOp2.loadDataWithBaseURL("http://www.examprep.example/", op2, "text/html", null,null);
		}
		else
		{
			webOp2.setVisibility(View.GONE);
			rb2.setText(Html.fromHtml(op2));
		}
		if(op3.contains("img src"))
		{
			rb3.setText("");
			webOp3.setVisibility(View.VISIBLE);
			webOp3.loadDataWithBaseURL("http://www.examprep.example/", op3, "text/html", null,null);
		}
		else
		{
			webOp3.setVisibility(View.GONE);
			rb3.setText(Html.fromHtml(op3));
		}
		if(op4.contains("img src"))
		{
			webOp4.setVisibility(View.VISIBLE);
			rb4.setText("");			
			webOp4.loadDataWithBaseURL("http://www.examprep.example/", op4, "text/html", null,null);
		}
		else
		{			
			webOp4.setVisibility(View.GONE);
			rb4.setText(Html.fromHtml(op4));			

		}
		if(op5.contains("img src"))
		{
			webOp5.setVisibility(View.VISIBLE);
			rb5.setText("");
			webOp5.loadDataWithBaseURL("http://www.examprep.example/", op5, "text/html", null,null);
		}
		else
		{
			webOp5.setVisibility(View.GONE);
			rb5.setText(Html.fromHtml(op5));
		}
		
		// A long toast warns whenever the question or any option uses a WebView image.
		if(ques.contains("img src") || op1.contains("img src") || op2.contains("img src") || op3.contains("img src") || op4.contains("img src") || op5.contains("img src"))
		{
			Toast.makeText(getApplicationContext(), "This question contains images which may take some time to load. Please be patient!", Toast.LENGTH_LONG).show();
		}
		
		// Review mode never restarts the clock, and cancels any timer still held.
		if(!isResultShowing)
		{
			startTimer(timeleft);
		}
		else if(countDownTimer != null)
		{
			countDownTimer.cancel();
		}
		
	}

	
	/**
	 * Called before the question fetch; the dialog cannot be cancelled, which blocks the screen
	 * until processFinish dismisses it.
	 */
	public void preExecute()
	{
		pd = new ProgressDialog(TestPage_5o.this);
        pd.setTitle("Please Wait..");
        pd.setMessage("Loading data...");
        pd.setCancelable(false);
        pd.show();
	}
	/**
	 * Showing a result turns the End button into Back to Main, so the test cannot be ended a
	 * second time, and ends the test: the clock stops and every later question is read-only.
	 */
	protected AlertDialog.Builder createAlertDialog(String message, String title)
	{
		((Button) findViewById(R.id.btnEnd)).setVisibility(View.GONE);
		((Button) findViewById(R.id.btnBackToMain)).setVisibility(View.VISIBLE);
		isResultShowing = true;
		// Expects countDownTimer to have been created by an earlier displayQuestion.
		countDownTimer.cancel();

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TestPage_5o.this);
		 // set title
		alertDialogBuilder.setTitle(""+title);
 
		// set dialog message
		alertDialogBuilder
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("View Answers",new DialogInterface.OnClickListener() 
		    {
				@Override
				public void onClick(DialogInterface dialog,int id) 
				{		
					// Review starts from the first question. The isResultShowing flag, set when the
					// result was built, makes every displayQuestion read-only.
					isResultShowing = true;
					currentQues=1;
					displayQuestion();
				}
		    })
		    .setNegativeButton("Go to Main Page",new DialogInterface.OnClickListener() 
		    {
		    	@Override
				public void onClick(DialogInterface arg0, int arg1) 
				{
		    		// Leaving from the result finishes this activity, so the test state is not
		    		// returned to.
		    		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		        	startActivity(intent);
		        	finish();
		        	displayInterstitial();
				}
		    });
 
		return alertDialogBuilder;
	}
	/**
	 * Confirmation dialog for End; it cannot be cancelled, so the user must pick Yes or No.
	 */
	protected AlertDialog.Builder createAlertDialog1(String message,String title)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TestPage_5o.this);
		 // set title
		alertDialogBuilder.setTitle(""+title);
 
		// set dialog message
		alertDialogBuilder
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
		    {
				@Override
				public void onClick(DialogInterface dialog,int id) 
				{		
					// Builds the same score text as the all-answered submit path.
					HashMap<String, String> results = calculateResult();
					String message = "Total Questions : " + getIntent().getStringExtra("noofques");
	                message = message + "\nQues Attempted : " + results.get("quesattm");
	                message = message + "\nAnswers Correct : " + results.get("quescorr");
	                message = message + "\nAnswers Wrong : " + results.get("queswrong");
	                message = message + "\nMarks : " + results.get("marksscored");
					AlertDialog.Builder builder = createAlertDialog(message,getIntent().getStringExtra("papername"));
	    			builder.show();
				}
		    })
		    .setNegativeButton("No",new DialogInterface.OnClickListener() {
				// No only closes the dialog, and the test and its clock continue.
				public void onClick(DialogInterface arg0, int arg1) 
				{
					
				}
		    });
 
		return alertDialogBuilder;
	}
	/**
	 * Time-up dialog with a single button that leads to the score.
	 */
	protected AlertDialog.Builder createAlertDialog2(String message,String title)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TestPage_5o.this);
		 // set title
		alertDialogBuilder.setTitle(""+title);
 
		// set dialog message
		alertDialogBuilder
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("Proceed to Result",new DialogInterface.OnClickListener() 
		    {
				@Override
				public void onClick(DialogInterface dialog,int id) 
				{		
					HashMap<String, String> results = calculateResult();
					String message = "Total Questions : " + getIntent().getStringExtra("noofques");
	                message = message + "\nQues Attempted : " + results.get("quesattm");
	                message = message + "\nAnswers Correct : " + results.get("quescorr");
	                message = message + "\nAnswers Wrong : " + results.get("queswrong");
	                message = message + "\nMarks : " + results.get("marksscored");
					AlertDialog.Builder builder = createAlertDialog(message,getIntent().getStringExtra("papername"));
	    			builder.show();
				}
		    });
 
		return alertDialogBuilder;
	}
	/**
	 * Error dialog shown when the question fetch fails; its single button leaves the test.
	 */
	protected AlertDialog.Builder createAlertDialogError(String message,String title)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TestPage_5o.this);
		 // set title
		alertDialogBuilder.setTitle(title);
 
		// set dialog message
		alertDialogBuilder
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("OK",new DialogInterface.OnClickListener() 
		    {
				@Override
				public void onClick(DialogInterface dialog,int id) 
				{		
		    		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		        	startActivity(intent);
		        	finish();
		        	displayInterstitial();
				}
		    });
 
		return alertDialogBuilder;
	}
	
	/**
	 * Counts attempted and correct answers by comparing the saved digit strings with the
	 * singleton's answer strings, then applies the mark values from the intent. It iterates over
	 * the answer list while indexing submittedAnswers, so both must have the same length.
	 */
	HashMap<String, String> calculateResult()
	{
        String[] actaulans = TestQuestions_5o.getInstance().getAnswers();
        int quescorr=0;
        int quesattm = 0;
        
        for(int i=0; i<actaulans.length; i++)
        {
        	// Unanswered questions are skipped, so they earn and lose nothing.
        	if(!submittedAnswers[i].equals("0"))
        	{
        		quesattm++;
	        	if(submittedAnswers[i].equals(actaulans[i]))
	        	{
	        		quescorr++;
	        	}
        	}
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("quesattm", ""+quesattm);
        hashMap.put("quescorr", ""+quescorr);
        int queswrong = quesattm - quescorr;
        // Example: 10 questions, markscorr 4, markswrong 1, 8 attempted and 6 correct gives 2
        // wrong, 24-2=22 marks, shown as "22/40".
        int negMarks = queswrong * Integer.parseInt(getIntent().getStringExtra("markswrong"));
        int posMarks = quescorr * Integer.parseInt(getIntent().getStringExtra("markscorr"));
        hashMap.put("queswrong", ""+queswrong);
        int totalMarks = posMarks-negMarks;
        int maxMarks = Integer.parseInt(getIntent().getStringExtra("noofques")) * Integer.parseInt(getIntent().getStringExtra("markscorr")); 
        hashMap.put("marksscored", ""+totalMarks+"/"+maxMarks);
        return hashMap;

	}
	/**
	 * The back key is ignored, so the test can only be left through End, Back to Main or a dialog
	 * button.
	 */
	@Override
	public void onBackPressed() 
	{

	}
	
	/**
	 * Adds a banner below the content in linearlayout1; processFinish calls it after each
	 * successful fetch.
	 */
	private void loadAd()
    {
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        LinearLayout layout = (LinearLayout)findViewById(R.id.linearlayout1);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .build();
        adView.loadAd(adRequest);
    }
	  private void loadInterstitial() 
	  {
	    	// The interstitial is only loaded here; displayInterstitial shows it later, when the
	    	// user leaves for the main screen.
	    	interstitial = new InterstitialAd(this);
	    	interstitial.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);

	    	AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	        .build();

	    	interstitial.loadAd(adRequest);    	
   	}
	  public void displayInterstitial() 
	  {
		    // interstitial stays null if the questions never loaded, and an ad that has not
		    // finished loading is not shown.
		    if (interstitial != null && interstitial.isLoaded()) 
		    {
		    	interstitial.show();
		    }
	  }
	  @Override
	  public void onDestroy() 
	  {
	    // adView is null when no successful fetch created a banner.
	    if (adView != null) 
	    {
	      adView.destroy();
	    }
	    super.onDestroy();
	  }
}
