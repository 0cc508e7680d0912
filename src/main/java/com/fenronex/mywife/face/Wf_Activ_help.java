/*
 * Shows the help screen: on creation it only inflates the help layout, nothing else.
 */
package com.fenronex.mywife.face;

import android.app.Activity;
import android.os.Bundle;

public class Wf_Activ_help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ab_act_help);
	}
}
