/*
 * Splash screen that shows a layout and, after one second in the foreground, opens the name entry
 * screen and finishes itself so back does not return here.
 */
package com.fenronex.mywife.face;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class Splash_Activity extends Activity {

	private Runnable mRunnable;
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ab_act_splash);

		mRunnable = new mrun();
	}

	@Override
    protected void onResume() {
        super.onResume();

        mHandler.postDelayed(mRunnable, 1000);
    }
	@Override
    protected void onPause() {
        super.onPause();

        // Removing the post on pause cancels a pending jump, and onResume posts it again with a
        // full second.
        mHandler.removeCallbacks(mRunnable);
    }
	
	class mrun implements Runnable {

		@Override
		public void run() {
			
			startActivity(new Intent(Splash_Activity.this, Wf_EnterName.class));
			finish();
		}
	}
}
