package com.fenronex.mywife.face;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Takes the user's name and the reading to scan for. Each choice's tag is the POS passed on: 0
 * marriage date, 1 number of wives, 2 number of kids.
 */
public class Wf_EnterName extends Activity {

	private EditText name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ab_act_enter_name);

		name = (EditText) findViewById(R.id.wf_edt_name);
	}

	public void openScan(View v) {
		if (name.getText().length() == 0) {
			Toast.makeText(this, getString(R.string.txt_no_name), Toast.LENGTH_SHORT).show();
			return;
		}
		// Not finished, so back from the scan screen returns here.
		Intent i = new Intent(this, Wf_Active_Scanning.class);
		i.putExtra("POS", Integer.parseInt(v.getTag().toString()));
		startActivity(i);
	}

	@Override
	public void onBackPressed() {
		// The exit prompt, in place of this screen: its Exit button leaves the app.
		startActivity(new Intent(this, RateUsDialog.class).putExtra("EXITFROMAPP", true));
		finish();
	}
}
