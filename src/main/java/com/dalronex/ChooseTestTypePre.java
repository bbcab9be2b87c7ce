/*
 * Start screen that lets the user pick subject-wise or exam-wise test selection and loads
 * MobileCore ads. MobileCore is initialised before the layout is set, and a ready listener is
 * registered so a stickee ad appears once that unit loads. Each choice opens the matching chooser
 * and closes this screen.
 */
package com.dalronex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.OnReadyListener;

public class ChooseTestTypePre extends Activity {
	final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Initialises all ad units in production logging mode; the listener below depends on this
		// setup.
		MobileCore.init(this, DEV_HASH , MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);
				
		setContentView(R.layout.activity_choose_test_type_pre);
		
		showStickeezWhenReady();
		
		Button btnSubjectWise = (Button)findViewById(R.id.btnSubjectWise);
		btnSubjectWise.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Finishing here keeps this screen out of the back stack, so back from the chooser
				// does not return to it.
				Intent intent = new Intent(getApplicationContext(), ChooseBySubject.class);
				startActivity(intent);
				finish();							
			}
			
		});
		
		Button btnExamWise = (Button)findViewById(R.id.btnExamWise);
		btnExamWise.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), ChooseByExam.class);
				startActivity(intent);
				finish();							
			}
			
		});
		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.choose_test_type_pre, menu);
		return true;
	}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();  
	    // After the default back handling, MainActivity is started explicitly instead of relying
	    // on the back stack.
	    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
	}
	
	private void showStickeezWhenReady() {
        MobileCore.setStickeezReadyListener(new OnReadyListener() {
 
            /**
             * Called by MobileCore when an ad unit has loaded; shows the
             * stickee once it is ready.
             *
             * @param adUnit
             *          - an indicator which AdUnit type was loaded
             */
            @Override
            public void onReady(MobileCore.AD_UNITS adUnit) {
                // The listener can be called for other ad units too, so only the STICKEEZ unit
                // triggers showing.
                if (adUnit == MobileCore.AD_UNITS.STICKEEZ) {
                    MobileCore.showStickee(ChooseTestTypePre.this);
                }
            }
        });
    }

}
