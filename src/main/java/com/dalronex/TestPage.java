/*
 * Runs a timed multiple-choice test with four options per question. It reads the question count,
 * duration, paper id and marking scheme from the launching Intent, fetches the questions through
 * RequestTask when the TestQuestions singleton has none, and shows one question at a time. Answers
 * live in submittedAnswers as strings, "0" for unanswered and "1" to "4" for the chosen option,
 * while the static timeleft is counted down by a CountDownTimer that each displayQuestion call
 * restarts. Submitting all questions, ending the test or running out of time leads through
 * calculateResult to createAlertDialog, which switches to result mode, where displayQuestion shows
 * answers read-only with a tick on the correct option. Banner and interstitial ads are loaded only
 * after the questions arrive.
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

public class TestPage extends Activity implements AsyncResponse {

	private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";

	final String DEV_HASH = "YOUR_DEV_HASH";
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	/**
	 * Seconds remaining in the test. startTimer reads it, each tick writes it back, and
	 * onSaveInstanceState and onRestoreInstanceState carry it across recreation.
	 */
	static long timeleft;

	/**
	 * Replaced by startTimer on every non-result displayQuestion, so callers cancel the old one
	 * first to avoid two timers updating the same field.
	 */
	CountDownTimer countDownTimer;

	WebView webOp1, webOp2, webOp3, webOp4;

	TextView txtQuesNo;
	TextView txtQues;
	RadioGroup rgOptionGroup;
	RadioButton rb1, rb2, rb3, rb4;

	/**
	 * One entry per question, indexed by currentQues - 1: "0" means not yet submitted, "1" to "4"
	 * the submitted option.
	 */
	String[] submittedAnswers;
	ImageView imageView;

	int totalQues;

	ProgressDialog pd;
	boolean isAnswersWithus = false;

	/**
	 * 1-based question number, kept between 1 and the "noofques" extra by the navigation handlers.
	 */
	public int currentQues = 1;
	/**
	 * Once true, displayQuestion renders every question read-only with the correct answer ticked
	 * and starts no timer; set by createAlertDialog and by the timer's onFinish.
	 */
	private boolean isResultShowing = false;

	private AdView adView;
	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_page);

		imageView = (ImageView) findViewById(R.id.imageView1);

		// The array length comes from the "noofques" extra; Integer.parseInt throws
		// NumberFormatException if the extra is missing or not a number.
		submittedAnswers = new String[Integer.parseInt(getIntent()
				.getStringExtra("noofques"))];
		// Every question starts as "0" so the all-answered check and calculateResult can compare
		// each entry with equals.
		for (int i = 0; i < submittedAnswers.length; i++) {
			submittedAnswers[i] = "0";
		}

		
		// The "duration" extra is in minutes, so "30" gives 1800 seconds. After a rotation
		// onRestoreInstanceState overwrites this with the saved remaining time.
		timeleft = Long.parseLong(getIntent().getStringExtra("duration")) * 60;

		Button buttonPrev = (Button) findViewById(R.id.btnPrev);
		Button buttonNext = (Button) findViewById(R.id.btnNext);
		Button buttonSubmitQues = (Button) findViewById(R.id.btnSubmit);

		Button buttonEnd = (Button) findViewById(R.id.btnEnd);

		buttonPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Question 1 has no predecessor, so the click is ignored there.
				if (currentQues != 1) {
					currentQues--;
					// The running timer is cancelled because displayQuestion starts a new one from
					// timeleft.
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}
					// Scroll back to the top so the new question is seen from its start.
					ScrollView sv = (ScrollView) findViewById(R.id.scroll1);
					sv.smoothScrollTo(0, 0);
					displayQuestion();
				}
			}
		});

		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The last question number is read from the Intent on every click, so Next stops
				// at the final question.
				if (currentQues != Integer.parseInt(getIntent().getStringExtra(
						"noofques"))) {
					currentQues++;
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}
					ScrollView sv = (ScrollView) findViewById(R.id.scroll1);
					sv.smoothScrollTo(0, 0);
					displayQuestion();
				}
			}
		});

		buttonSubmitQues.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no option is checked idx stays 0, which records the question as unanswered
				// again.
				int idx = 0;
				if (rb1.isChecked()) {
					idx = 1;
				} else if (rb2.isChecked()) {
					idx = 2;
				} else if (rb3.isChecked()) {
					idx = 3;
				} else if (rb4.isChecked()) {
					idx = 4;
				}

				submittedAnswers[currentQues - 1] = idx + "";
				boolean test = true;
				// test stays true only when no entry is "0", meaning every question has a
				// submitted answer, and only then are the results shown.
				for (int i = 0; i < submittedAnswers.length; i++) {
					if (submittedAnswers[i].equals("0")) {
						test = false;
					}
				}

				if (test) {
					HashMap<String, String> results = calculateResult();
					String message = "Total Questions : "
							+ getIntent().getStringExtra("noofques");
					message += "\nQues Attempted : " + results.get("quesattm");
					message += "\nAnswers Correct : " + results.get("quescorr");
					message += "\nAnswers Wrong : " + results.get("queswrong");
					message += "\nMarks : " + results.get("marksscored");

					AlertDialog.Builder builder = createAlertDialog(message,
							getIntent().getStringExtra("papername"));
					builder.show();
				}

				// After a submit the view moves on, wrapping from the last question back to
				// question 1 so earlier unanswered questions can be reached. If the result dialog
				// was just built, isResultShowing is already true and the question shown here is
				// read-only.
				if (currentQues != Integer.parseInt(getIntent().getStringExtra(
						"noofques"))) {
					currentQues++;
					countDownTimer.cancel();
					displayQuestion();
				} else {
					currentQues = 1;
					countDownTimer.cancel();
					displayQuestion();
				}

			}
		});

		// Ending early first asks for confirmation through createAlertDialog1.
		buttonEnd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = createAlertDialog1(
						"Are you sure?", "End Test");
				builder.show();
			}
		});

		Button backToMain = (Button) findViewById(R.id.btnBackToMain);
		// This button only becomes visible in result mode, set by createAlertDialog and
		// onRestoreInstanceState.
		backToMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(intent);
				finish();

				// displayInterstitial shows the ad only if it has finished loading; otherwise
				// nothing happens.
				displayInterstitial();

			}
		});

		// These lookups can follow the listener setup above because those listeners only read the
		// buttons when clicked.
		rb1 = (RadioButton) findViewById(R.id.rb1);

		rb2 = (RadioButton) findViewById(R.id.rb2);

		rb3 = (RadioButton) findViewById(R.id.rb3);

		rb4 = (RadioButton) findViewById(R.id.rb4);

		// Each option click checks its own button and unchecks the other three, so exactly one
		// option is checked afterwards whatever grouping the layout uses.
		rb1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rb1.setChecked(true);
				rb2.setChecked(false);
				rb3.setChecked(false);
				rb4.setChecked(false);
			}

		});

		rb2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rb2.setChecked(true);
				rb1.setChecked(false);
				rb3.setChecked(false);
				rb4.setChecked(false);
			}
		});

		rb3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rb3.setChecked(true);
				rb1.setChecked(false);
				rb2.setChecked(false);
				rb4.setChecked(false);
			}
		});

		rb4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rb4.setChecked(true);
				rb2.setChecked(false);
				rb3.setChecked(false);
				rb1.setChecked(false);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Questions are fetched once per TestQuestions instance. Later resumes, such as after a
		// rotation, only redisplay and restart the timer from timeleft.
		if (!TestQuestions.getInstance().areQuestionsSet()) {
			RequestTask asyncTask1 = new RequestTask();
			asyncTask1.delegate = this;
			// The request URL joins the app's server URL, the servlet path and the "paperid"
			// extra. The progress dialog comes from preExecute and the response arrives in
			// processFinish.
			asyncTask1
					.execute(((GlobalVariables) getApplication()).getServerURL()
							+ "servlet/GetQuesForApp?paperid="
							+ getIntent().getStringExtra("paperid"));
		} else {
			displayQuestion();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.test_page, menu);
		return true;
	}

	/**
	 * For screen rotation
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Save UI state changes to the savedInstanceState.
		savedInstanceState.putLong("timeleft", timeleft);
		// Position, answers and the result flag are saved with the time so a recreated activity
		// resumes the same question in the same mode.
		savedInstanceState.putInt("currques", currentQues);
		savedInstanceState.putStringArray("submittedanswers", submittedAnswers);
		savedInstanceState.putBoolean("resultshowing", isResultShowing);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);
		// Restore state members from saved instance
		timeleft = savedInstanceState.getLong("timeleft");
		// These values replace the defaults set in onCreate before onResume calls displayQuestion.
		currentQues = savedInstanceState.getInt("currques");
		submittedAnswers = savedInstanceState.getStringArray("submittedanswers");
		isResultShowing = savedInstanceState.getBoolean("resultshowing");
		// The button swap done by createAlertDialog is repeated because the recreated layout
		// starts with its default visibilities.
		if (isResultShowing) {
			((Button) findViewById(R.id.btnEnd)).setVisibility(View.GONE);
			((Button) findViewById(R.id.btnBackToMain)).setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping here keeps the countdown from running while paused. timeleft keeps the last
		// ticked value, and the next displayQuestion starts a fresh timer from it.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Builds a timer for timeleft seconds that ticks once per second, for example 1,800,000 ms for
	 * 1800 seconds. The starttime argument is not read.
	 */
	private void startTimer(final long starttime) {

		final TextView mTextField = (TextView) findViewById(R.id.chronometer1);
		mTextField.setTextColor(Color.YELLOW);
		countDownTimer = new CountDownTimer(timeleft * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				mTextField.setText("Time Left: "
						+ convertIntoHMS(millisUntilFinished / 1000L));
				// Integer division drops the partial second, so 1,799,600 ms stores 1799.
				timeleft = millisUntilFinished / 1000L;
			}

			@Override
			public void onFinish() {
				mTextField.setText("Time Up!");
				// The test is over: a resume shows the question read-only and starts no timer.
				isResultShowing = true;
				AlertDialog.Builder builder = createAlertDialog2(
						"Thats it! Times UP!!!", "OOPS!");
				builder.show();
			}
		}.start();

	}

	/**
	 * Converts the seconds into H:M:S format eg: 3671 will be converted into
	 * 1:1:11
	 */
	private String convertIntoHMS(long seconds) {
		// Hours, minutes and seconds come from successive integer divisions with no zero padding,
		// so 125 seconds gives hh 0, mm 2, ss 5 and the text "0:2:5".
		long hh = seconds / 3600;
		long mm = (seconds - hh * 3600) / 60;
		long ss = seconds - (hh * 3600 + mm * 60);

		return hh + ":" + mm + ":" + ss;
	}

	/**
	 * Overrided from AsyncResponse interface
	 */
	@Override
	public void processFinish(String output) {
		// A null result or the literal "EXCEPTION" is treated as a failed load. The error dialog's
		// only button returns to MainActivity.
		if (output == null || output.equals("EXCEPTION")) {

			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			AlertDialog.Builder builder = createAlertDialogError(
					"Some problem occured. Please check your internet connection and try again later. Redirecting you to main page...",
					"Some problem occured");
			builder.show();
		} else {
			// pd was created in preExecute, which runs before the request.
			pd.dismiss();

			// The response is handed to the singleton to parse, and displayQuestion then shows
			// question currentQues and starts the timer.
			TestQuestions.getInstance().setQuestionlist(output);
			displayQuestion();
			
			// Ads are requested only after a successful load, so adView and interstitial stay null
			// if the questions never arrive.
			loadAd();
			loadInterstitial();

		}
	}

	// Setting the text of the TextView according to Current Question
	public void displayQuestion() {

		// Each display starts from option 1 checked and all options enabled, so submitting without
		// touching an option records "1".
		rb1.setChecked(true);
		rb2.setChecked(false);
		rb3.setChecked(false);
		rb4.setChecked(false);
		rb1.setEnabled(true);
		rb2.setEnabled(true);
		rb3.setEnabled(true);
		rb4.setEnabled(true);

		imageView.setVisibility(View.GONE);

		// A question is shown read-only if it was already submitted or if the test has ended.
		if (!submittedAnswers[currentQues - 1].equals("0") || isResultShowing) {
			// If the question is already submitted! OR The result is showing

			imageView.setVisibility(View.VISIBLE);
			rb1.setEnabled(false);
			rb2.setEnabled(false);
			rb3.setEnabled(false);
			rb4.setEnabled(false);

			// "1" needs no change because rb1 is already checked. The other codes move the check
			// to the submitted option.
			if (!submittedAnswers[currentQues - 1].equals("1")) {
				if (submittedAnswers[currentQues - 1].equals("2")) {
					rb1.setChecked(false);
					rb2.setChecked(true);
				} else if (submittedAnswers[currentQues - 1].equals("3")) {
					rb1.setChecked(false);
					rb3.setChecked(true);
				} else if (submittedAnswers[currentQues - 1].equals("4")) {
					rb1.setChecked(false);
					rb4.setChecked(true);
				}
			}

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.quesPanel);
			rl.setAlpha(10);

			RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.optionsPanel);
			rl1.setAlpha(10);

			if (isResultShowing) {
				imageView.setVisibility(View.GONE);
				Button button = (Button) findViewById(R.id.btnSubmit);
				button.setEnabled(false);

				// In result mode an unanswered question is shown with no option checked.
				if (submittedAnswers[currentQues - 1].equals("0")) {
					rb1.setChecked(false);
				}

				// SHOW THE TICK MARK ON THE CORRECT ANS
				int opt = Integer.parseInt(TestQuestions.getInstance()
						.getAnswers()[currentQues - 1]);

				if (opt == 1) {
					((ImageView) findViewById(R.id.tick1))
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.tick2))
							.setVisibility(View.GONE);
					((ImageView) findViewById(R.id.tick3))
							.setVisibility(View.GONE);
					((ImageView) findViewById(R.id.tick4))
							.setVisibility(View.GONE);

				} else if (opt == 2) {
					((ImageView) findViewById(R.id.tick1))
							.setVisibility(View.GONE);
					((ImageView) findViewById(R.id.tick2))
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.tick3))
							.setVisibility(View.GONE);
					((ImageView) findViewById(R.id.tick4))
							.setVisibility(View.GONE);

				} else if (opt == 3) {
					((ImageView) findViewById(R.id.tick1))
							.setVisibility(View.GONE);
					((ImageView) findViewById(R.id.tick2))
							.setVisibility(View.GONE);
					((ImageView) findViewById(R.id.tick3))
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.tick4))
							.setVisibility(View.GONE);

				} else if (opt == 4) {
					((ImageView) findViewById(R.id.tick1))
							.setVisibility(View.GONE);
					((ImageView) findViewById(R.id.tick2))
							.setVisibility(View.GONE);
					((ImageView) findViewById(R.id.tick3))
							.setVisibility(View.GONE);
					((ImageView) findViewById(R.id.tick4))
							.setVisibility(View.VISIBLE);

				}
			}

		}

		txtQuesNo = (TextView) findViewById(R.id.txtQuesNo);
		txtQuesNo.setTextColor(Color.YELLOW);
		WebView view = (WebView) findViewById(R.id.txtQues);
		TextView txtQues = (TextView) findViewById(R.id.txttxtQues);
		rgOptionGroup = (RadioGroup) findViewById(R.id.optionGroup);
		webOp1 = (WebView) findViewById(R.id.txtRb1);
		webOp2 = (WebView) findViewById(R.id.txtRb2);
		webOp3 = (WebView) findViewById(R.id.txtRb3);
		webOp4 = (WebView) findViewById(R.id.txtRb4);

		txtQuesNo.setText("Ques : " + currentQues);
		// Question and option texts are HTML strings looked up by the 1-based question number.
		String ques = TestQuestions.getInstance().getQuestion(currentQues);
		ques = ques.trim();

		// Only one leading <br> is removed. The text "<br>" has no regex metacharacters, so
		// replaceFirst matches it literally.
		if (ques.startsWith("<br>")) {
			ques = ques.replaceFirst("<br>", "");
		}

		// HTML that contains an image goes to a WebView whose base URL resolves relative image
		// paths. Other HTML is rendered by Html.fromHtml into the TextView.
		if (ques.contains("img src")) { // The question contains an image

			txtQues.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);

			view.loadDataWithBaseURL("http://www.quizsite.example/", ques,
					"text/html", null, null);

		} else {
			txtQues.setVisibility(View.VISIBLE);
			view.setVisibility(View.GONE);
			txtQues.setText(Html.fromHtml(ques)); // It is a normal question
			// (containing normal text)
		}

		String op1 = TestQuestions.getInstance().getOp1(currentQues).trim();

		String op2 = TestQuestions.getInstance().getOp2(currentQues).trim();

		String op3 = TestQuestions.getInstance().getOp3(currentQues).trim();

		String op4 = TestQuestions.getInstance().getOp4(currentQues).trim();

		if (op1.startsWith("<br>")) {
			op1 = op1.replaceFirst("<br>", "");
		}

		if (op2.startsWith("<br>")) {
			op2 = op2.replaceFirst("<br>", "");
		}

		if (op3.startsWith("<br>")) {
			op3 = op3.replaceFirst("<br>", "");
		}

		if (op4.startsWith("<br>")) {
			op4 = op4.replaceFirst("<br>", "");
		}

		// Each option follows the same rule: an image option clears the radio label and shows its
		// WebView, and a text option hides the WebView and uses the label.
		if (op1.contains("img src")) {
			rb1.setText("");
			webOp1.setVisibility(View.VISIBLE);
			webOp1.loadDataWithBaseURL("http://www.quizsite.example/", op1,
					"text/html", null, null);
		} else {
			webOp1.setVisibility(View.GONE);
			rb1.setText(Html.fromHtml(op1));
		}

		if (op2.contains("img src")) {
			rb2.setText("");
			webOp2.setVisibility(View.VISIBLE);
			webOp2.loadDataWithBaseURL("http://www.quizsite.example/", op2,
					"text/html", null, null);
		} else {
			webOp2.setVisibility(View.GONE);
			rb2.setText(Html.fromHtml(op2));
		}

		if (op3.contains("img src")) {
			rb3.setText("");
			webOp3.setVisibility(View.VISIBLE);
			webOp3.loadDataWithBaseURL("http://www.quizsite.example/", op3,
					"text/html", null, null);
		} else {
			webOp3.setVisibility(View.GONE);
			rb3.setText(Html.fromHtml(op3));
		}

		if (op4.contains("img src")) {
			webOp4.setVisibility(View.VISIBLE);
			rb4.setText("");
			webOp4.loadDataWithBaseURL("http://www.quizsite.example/", op4,
					"text/html", null, null);
		} else {
			webOp4.setVisibility(View.GONE);
			rb4.setText(Html.fromHtml(op4));
		}

		// The toast is shown whenever the question or any option holds an image.
		if (ques.contains("img src") || op1.contains("img src")
				|| op2.contains("img src") || op3.contains("img src")
				|| op4.contains("img src")) {
			// If any of the question/op contains image (img src), show a notice
			Toast.makeText(getApplicationContext(),
					"This question contains images which may take some time to load. Please be patient!", Toast.LENGTH_LONG)
					.show();
		}

		// Outside result mode every display starts a new countdown from timeleft. In result mode
		// the timer is only stopped.
		if (!isResultShowing) {
			startTimer(timeleft);
		} else {

			if (countDownTimer != null) {
				countDownTimer.cancel(); // Stop countdown timer
			}

		}
	}

	/**
	 * Overrided from AsyncResponse interface
	 */
	@Override
	public void preExecute() {
		// The dialog cannot be cancelled, so the user waits until processFinish dismisses it.
		pd = new ProgressDialog(this);
		pd.setTitle("Please Wait..");
		pd.setMessage("Loading data...");
		pd.setCancelable(false);
		pd.show();

	}

	/**
	 * Building this dialog also hides End Test and shows Back to Main, even before the dialog is
	 * shown, and ends the test: the timer stops and every later question is shown read-only.
	 */
	protected AlertDialog.Builder createAlertDialog(String message, String title) {

		((Button) findViewById(R.id.btnEnd)).setVisibility(View.GONE);
		((Button) findViewById(R.id.btnBackToMain)).setVisibility(View.VISIBLE);
		// Setting the flag here, before any button is pressed, makes the Submit handler's
		// following displayQuestion call render in result mode.
		isResultShowing = true;
		countDownTimer.cancel();

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("" + title);

		// set dialog message
		alertDialogBuilder
				.setMessage(message)
				.setCancelable(false)
				.setNegativeButton("Back to Main Page",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Intent intent = new Intent(
										getApplicationContext(),
										MainActivity.class);
								startActivity(intent);
								finish();

								displayInterstitial();

							}
						})
				.setPositiveButton("View Answers",
						new DialogInterface.OnClickListener() {
							// The answers are reviewed from question 1, in result mode, where
							// displayQuestion disables answering and keeps the timer stopped.
							public void onClick(DialogInterface dialog, int id) {

								isResultShowing = true;
								currentQues = 1;
								displayQuestion();

							}
						});

		return alertDialogBuilder;
	}

	/**
	 * Confirmation for ending early. Yes computes the results and opens the result dialog, and No
	 * closes without changing anything.
	 */
	protected AlertDialog.Builder createAlertDialog1(String message,
			String title) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("" + title);

		// set dialog message
		alertDialogBuilder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// The summary text has the same format as the one built when every
								// question has been submitted.
								HashMap<String, String> results = calculateResult();
								String message = "Total Questions : "
										+ getIntent().getStringExtra("noofques");
								message += "\nQues Attempted : "
										+ results.get("quesattm");
								message += "\nAnswers Correct : "
										+ results.get("quescorr");
								message += "\nAnswers Wrong : "
										+ results.get("queswrong");
								message += "\nMarks : "
										+ results.get("marksscored");

								AlertDialog.Builder builder = createAlertDialog(
										message,
										getIntent().getStringExtra("papername"));
								builder.show();

							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		return alertDialogBuilder;
	}

	/**
	 * Time-up dialog. It cannot be cancelled, and its only button leads to the result dialog.
	 */
	protected AlertDialog.Builder createAlertDialog2(String message,
			String title) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("" + title);

		// set dialog message
		alertDialogBuilder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Proceed to Result",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								HashMap<String, String> results = calculateResult();
								String message = "Total Questions : "
										+ getIntent().getStringExtra("noofques");
								message += "\nQues Attempted : "
										+ results.get("quesattm");
								message += "\nAnswers Correct : "
										+ results.get("quescorr");
								message += "\nAnswers Wrong : "
										+ results.get("queswrong");
								message += "\nMarks : "
										+ results.get("marksscored");

								AlertDialog.Builder builder = createAlertDialog(
										message,
										getIntent().getStringExtra("papername"));
								builder.show();

							}
						});

		return alertDialogBuilder;
	}

	/**
	 * Load-failure dialog. Its only button leaves the test for MainActivity.
	 */
	protected AlertDialog.Builder createAlertDialogError(String message,
			String title) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle(title);

		// set dialog message
		alertDialogBuilder.setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						Intent intent = new Intent(getApplicationContext(),
								MainActivity.class);
						startActivity(intent);
						finish();

						displayInterstitial();

					}
				});

		return alertDialogBuilder;

	}

	/**
	 * Scores the test against the singleton's answer list, which must have no more entries than
	 * submittedAnswers. Entries still "0" are skipped, and an answer is correct when its string
	 * equals the stored answer. For example, 10 questions with 8 attempted and 6 correct,
	 * markscorr "4" and markswrong "1", give 2 wrong, 24 - 2 = 22 and the text "22/40".
	 * Unattempted questions cost no marks.
	 */
	HashMap<String, String> calculateResult() {

		String[] actaulans = TestQuestions.getInstance().getAnswers();

		int quesattm = 0;
		int quescorr = 0;
		for (int i = 0; i < actaulans.length; i++) {
			if (!submittedAnswers[i].equals("0")) {
				quesattm++;
				if (submittedAnswers[i].equals(actaulans[i])) {
					quescorr++;
				}
			}
		}

		HashMap<String, String> hashMap = new HashMap<String, String>();

		hashMap.put("quesattm", quesattm + "");

		hashMap.put("quescorr", quescorr + "");

		int queswrong = quesattm - quescorr;

		// "markswrong" is a positive number subtracted once per wrong answer.
		int negMarks = queswrong
				* Integer.parseInt(getIntent().getStringExtra("markswrong"));

		int posMarks = quescorr
				* Integer.parseInt(getIntent().getStringExtra("markscorr"));

		hashMap.put("queswrong", queswrong + "");
		
		
		int totalMarks = posMarks - negMarks;

		// The maximum counts every question at full marks, whether attempted or not.
		int maxMarks = Integer.parseInt(getIntent().getStringExtra("noofques"))
				* Integer.parseInt(getIntent().getStringExtra("markscorr"));

		hashMap.put("marksscored", totalMarks + "" + "/" + maxMarks);

		return hashMap;
	}

	@Override
	public void onBackPressed() {
		// do nothing..!! (Because once the test starts, user can't press back
		// button)
	}

	/**
	 * The banner is added to linearlayout1 at runtime and kept in adView so onDestroy can release
	 * it.
	 */
	private void loadAd() {
		// Create the adView
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		LinearLayout layout = (LinearLayout) findViewById(R.id.linearlayout1);
		layout.addView(adView);

		// The emulator is registered as a test device for this request.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();

		adView.loadAd(adRequest);
	}

	private void loadInterstitial() {
		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		// The interstitial is loaded in advance so it may be ready when the user leaves for
		// MainActivity.
		interstitial.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);

		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();

		// Load ad into Interstitial Ads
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
		// adView is null when the questions never loaded, because loadAd runs only after a
		// successful response.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

}
