/*
 * Shows a portrait splash screen without a title bar and resets the shared 10x15 image count to
 * zero. After three seconds it opens MainActivity and finishes itself.
 */
package com.zenvifen.zenvifen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {
	private static final long SPLASH_SCREEN_DELAY = 3000;
	Intent i;
	Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
        setContentView(R.layout.activity_welcome_alternative);
        
	    VariableGlobal.getInstance().setNumImag10x15(0);
        
        // The task runs on the Timer's own thread, not the UI thread, and calls startActivity and
        // finish from there.
        TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Intent mainIntent = new Intent().setClass(
						WelcomeActivity.this, MainActivity.class);
				startActivity(mainIntent);
				finish();
				
			}
		};
		
		timer = new Timer();
		timer.schedule(task, SPLASH_SCREEN_DELAY);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash before its delay opens nothing later.
		timer.cancel();
	}
}
