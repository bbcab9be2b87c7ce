/*
 * Application-wide holder for the server base URL and the activity currently on top, shared by any
 * activity through getApplication().
 */
package com.dalronex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class GlobalVariables extends Application{
	
	private String serverURL;
	public static Context context;
	private Activity currentOnTopActivity;
	
	public String getServerURL(){
		return serverURL;
	}
	
	public void setServerURL(String serverURL){
		// Also stores the application context in a static field so code without a Context can
		// reach it.
		context = getApplicationContext();
		this.serverURL = serverURL;
	}
	
	public void setCurrentOnTopActivity(Activity activity){
		currentOnTopActivity = activity;
	}
	
	public Activity getCurrentOnTopActivity(){
		return currentOnTopActivity;
	}

}
