/*
 * Activity shown as a rate prompt. Its cancel button either just closes it or, when started with
 * the EXITFROMAPP extra set to true, also finishes the current scanning screen through that
 * screen's static hook. The rate button opens this package's store listing and then closes.
 */
package com.fenronex.mywife.face;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class RateUsDialog extends Activity {

	boolean exitFromApp = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ab_ab_rating_aclay);

		TextView top_hd = (TextView) findViewById(R.id.wf_top_header);
		TextView pr_msg = (TextView) findViewById(R.id.wf_pr_msg);
		Button mCancel =(Button) findViewById(R.id.wf_butn_cncel);
		Button mRate =(Button) findViewById(R.id.wf_butn_rte_us);

		// A missing extra reads as false, so by default cancel only closes this screen.
		exitFromApp = getIntent().getBooleanExtra("EXITFROMAPP", false);
		
		if (exitFromApp) {
			
			mCancel.setText(getResources().getString(R.string.txt_exit));
			
		} else {
			mCancel.setText(getResources().getString(R.string.index_btn1));
		}

		top_hd.setTypeface(((AppController) getApplication()).faceContent);
		pr_msg.setTypeface(((AppController) getApplication()).faceContent);
		mRate.setTypeface(((AppController) getApplication()).faceContent);
		mCancel.setTypeface(((AppController) getApplication()).faceContent);
		
		
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	public void onCancelClick(View v) {
		if (exitFromApp) {
			Wf_Active_Scanning.Finish();
			finish();
		} else
			finish();
	}

	public void openRateUs(View v) {
		// The market scheme with the package name opens the store page of this same app.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
		startActivity(i);
		finish();
	}
}
