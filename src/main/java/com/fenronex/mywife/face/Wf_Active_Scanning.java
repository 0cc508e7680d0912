/*
 * Press-and-hold scanner screen. Holding the scan image starts a frame animation, sound and
 * vibration and posts scanRunnable; if the finger stays down for 1760 ms, the spinner dialog shows
 * and resultRunnable is posted 5000 ms later, then opens the result screen with this screen's POS
 * extra passed as POSITION. Releasing earlier cancels the pending step and shows an abort message,
 * and counter tells the two cases apart. The same activity can swap to a settings layout whose
 * choices are stored in default shared preferences and read back on create, and a static Finish
 * lets another screen close it.
 */
package com.fenronex.mywife.face;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Wf_Active_Scanning extends Activity {

	AnimationDrawable frameAnimation;
	private ImageView Setting;
	private TextView guide, scanAborted;
	/**
	 * counter is 3 once the hold has lasted long enough and 0 otherwise; helpbtn, sound and
	 * vibrate are 1 for on and 0 for off.
	 */
	private int counter = 0, helpbtn, sound, vibrate;
	private Vibrator vibrator;
	private MediaPlayer scanSound;

	private TransparentProgressDialog pd;
	private Runnable resultRunnable, scanRunnable;
	private Handler resultHandler, scanHandler;
	private ImageView help;
	/**
	 * Set to the latest created instance in init, so Finish closes that one.
	 */
	private static Activity mActivity;
	private SharedPreferences settingPref;
	private SharedPreferences.Editor Edit;
	AppController mGlobal;

	private ImageView led, ledd;
	ImageView scanAnim;
	/**
	 * True while the settings layout replaces the scanner layout inside this same activity.
	 */
	private boolean settingLayout = false;
	AdView mAdView;
	InterstitialAd interstitial;
	/**
	 * Non-cancelable dialog showing one image at 300 by 300 pixels, centered horizontally; show
	 * makes it spin.
	 */
	private class TransparentProgressDialog extends Dialog {

		private ImageView iv;

		public TransparentProgressDialog(Context context, int resourceIdOfImage) {
			super(context, R.style.TransparentProgressDialog);
			WindowManager.LayoutParams wlmp = getWindow().getAttributes();
			wlmp.gravity = Gravity.CENTER_HORIZONTAL;
			getWindow().setAttributes(wlmp);
			setTitle(null);
			setCancelable(false);
			setOnCancelListener(null);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(300, 300);
			iv = new ImageView(context);
			iv.setImageResource(resourceIdOfImage);
			layout.addView(iv, lParam);
			addContentView(layout, lParam);
		}

		@Override
		public void show() {

			super.show();
			// Built on each show, so every display starts a new endless, linear 3000 ms turn about
			// the image center.
			RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(Animation.INFINITE);
			anim.setDuration(3000);
			iv.setAnimation(anim);
			iv.startAnimation(anim);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ab_activ_scanning);

		init();

		MobileAds.initialize(this, getString(R.string.app_id));
		initializeAds();

		// Handlers, dialog and runnables are created before the touch listener is set, since a
		// press posts scanRunnable and that shows pd.
		resultHandler = new Handler();
		pd = new TransparentProgressDialog(this, R.drawable.cb_spinner);
		resultRunnable = new resultrun();
		scanHandler = new Handler();
		scanRunnable = new scanrun();

		// Missing keys default to 1, so on first run help, sound and vibration are all on.
		RetrieveSettings();

		if (helpbtn == 1) {
			help.setVisibility(View.VISIBLE);
		} else {
			help.setVisibility(View.INVISIBLE);
		}

		scanAnim.setOnTouchListener(new scananm());

	}

	class scanrun implements Runnable {
		@Override
		public void run() {
			// Fires 1760 ms after the press, the same length as the vibration, so the spinner
			// appears as the vibration ends. From here a release counts as a done scan, not an abort.
			counter = 3;
			pd.show();
			frameAnimation.stop();
			resultHandler.postDelayed(resultRunnable, 5000);
		}
	}

	class scananm implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				scanAborted.setVisibility(View.VISIBLE);
				frameAnimation.start();
				// A new player is created on every press, even with sound off, so the stop() on
				// release has an object from this press. The previous press's player is released.
				if (scanSound != null)
					scanSound.release();
				scanSound = MediaPlayer.create(getApplicationContext(), R.raw.scannig);
				if (sound == 1)
					scanSound.start();

				led.setImageResource(R.drawable.cb_light1);
				ledd.setImageResource(R.drawable.cb_light1);
				guide.setText("VERIFYING");
				guide.setTextColor(getResources().getColor(R.color.wtapp));

				if (vibrate == 1)
					vibrator.vibrate(1760);

				// If the finger is lifted before 1760 ms, ACTION_UP removes this post and scanrun
				// never runs.
				scanHandler.postDelayed(scanRunnable, 1760);
				break;

			case MotionEvent.ACTION_UP:
				frameAnimation.stop();
				// Only scanRunnable is removed. Once it has run, resultRunnable stays posted and the
				// result still opens after release.
				scanHandler.removeCallbacks(scanRunnable);
				scanSound.stop();
				vibrator.cancel();

				led.setImageResource(R.drawable.cb_light2);
				ledd.setImageResource(R.drawable.cb_light2);
				// counter is below 3 only when the release comes before scanrun; after it, the
				// spinner is already up and no abort text is shown.
				if (counter < 3) {
					guide.setText("SCAN ABORTED");
					guide.setTextColor(getResources().getColor(R.color.white));
					scanAborted.setText("Please Keep your Finger on Scanner");
					scanAborted.setVisibility(View.VISIBLE);
				}
				// Reset so the next press counts as an abort until scanrun runs again.
				counter = 0;
				break;
			}

			// Returning true for ACTION_DOWN keeps this listener receiving the later ACTION_UP of
			// the same gesture.
			return true;
		}

	}

	class resultrun implements Runnable {

		@Override
		public void run() {
			// The launch is skipped if the dialog is no longer up. This screen is not finished, so
			// going back from the result returns to it.
			if (pd.isShowing()) {
				pd.dismiss();
				Intent mii = new Intent(Wf_Active_Scanning.this, Wf_Activ_result.class);
				mii.putExtra("POSITION", getIntent().getIntExtra("POS", 0));
				startActivity(mii);
				((AppController) getApplicationContext()).adPos++;
				if (((AppController) getApplicationContext()).adPos == 2) {
					((AppController) getApplicationContext()).adPos = 0;
				}
			}
		}
	}

	private void init() {

		mActivity = this;
		scanAborted = (TextView) findViewById(R.id.wf_abrted);
		help = (ImageView) findViewById(R.id.wf_hlp);
		Setting = (ImageView) findViewById(R.id.wf_sttng);
		led = (ImageView) findViewById(R.id.wf_icon_led);
		ledd = (ImageView) findViewById(R.id.wf_lled1);
		guide = (TextView) findViewById(R.id.wf_txt_guide);
		// Relies on AppController.onCreate having already loaded faceContent, which Android runs
		// before any activity.
		guide.setTypeface(((AppController) getApplicationContext()).faceContent);
		vibrator = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);

		help.bringToFront();
		Setting.bringToFront();

		scanAnim = (ImageView) findViewById(R.id.wf_anm_vw);
		scanAnim.setBackgroundResource(R.drawable.cb_scan_anim);
		// The background set just above is a frame animation drawable, read back here so touches
		// can start and stop it.
		frameAnimation = (AnimationDrawable) scanAnim.getBackground();
	}

	private void RetrieveSettings() {
		settingPref = PreferenceManager.getDefaultSharedPreferences(this);
		helpbtn = settingPref.getInt("HELP", 1);
		sound = settingPref.getInt("SOUND", 1);
		vibrate = settingPref.getInt("VIBRATION", 1);
	}

	private void SaveSettings() {
		settingPref = PreferenceManager.getDefaultSharedPreferences(this);
		Edit = settingPref.edit();
		Edit.putInt("HELP", helpbtn);
		Edit.putInt("SOUND", sound);
		Edit.putInt("VIBRATION", vibrate);
		// commit writes synchronously, so the restarted activity reads the new values.
		Edit.commit();
	}

	@Override
	public void onBackPressed() {
		// While the settings layout is up, back leaves the activity open; the interstitial show
		// call runs in both cases.
		if (!settingLayout)
			super.onBackPressed();

		interstitial.show();
	}

	@Override
	protected void onDestroy() {
		// Removing both posts stops a pending scan step or result launch from running after
		// destruction; the player and dialog are freed too.
		resultHandler.removeCallbacks(resultRunnable);
		scanHandler.removeCallbacks(scanRunnable);
		if (scanSound != null)
			scanSound.release();

		if (pd.isShowing()) {
			pd.dismiss();
		}

		super.onDestroy();
		mAdView.destroy();
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else {
			return ni.isConnected() && ni.isAvailable();
		}
	}

	public void openActivity(View v) {
		// The tapped view's tag must be the text of an integer: 1 opens help, 2 swaps in settings,
		// 3 opens the rate screen, and any other number does nothing.
		switch (Integer.parseInt(v.getTag().toString())) {

		case 1:

			startActivity(new Intent(this, Wf_Activ_help.class));
			((AppController) getApplicationContext()).adPos++;
			// The interstitial is tried only when adPos wraps from 1 back to 0, that is on every
			// second counted step, and only if it has finished loading.
			if (((AppController) getApplicationContext()).adPos == 2) {
				((AppController) getApplicationContext()).adPos = 0;

				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
			break;

		case 2:
			
			// Replaces the scanner views in place; the Done button later restarts the activity to
			// bring them back.
			setContentView(R.layout.ab_avt_settings);
			settingLayout = true;

			RetrieveSettings();

			final Button done = (Button) findViewById(R.id.wf_btn_save);
			final CheckBox soundd = (CheckBox) findViewById(R.id.wf_chckBox_sound);
			final CheckBox vibratee = (CheckBox) findViewById(R.id.wf_chckBox_vibrate);
			final CheckBox help = (CheckBox) findViewById(R.id.wf_ChckBox_help);

			// Boxes are inverted: a stored 1 (on) shows unticked, and a ticked box saves 0, which
			// turns that feature off.
			if (sound == 1)
				soundd.setChecked(false);
			else
				soundd.setChecked(true);

			if (vibrate == 1)
				vibratee.setChecked(false);
			else
				vibratee.setChecked(true);

			if (helpbtn == 1)
				help.setChecked(false);
			else
				help.setChecked(true);

			done.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (soundd.isChecked())
						sound = 0;
					else
						sound = 1;

					if (vibratee.isChecked())
						vibrate = 0;
					else
						vibrate = 1;

					if (help.isChecked())
						helpbtn = 0;
					else
						helpbtn = 1;

					SaveSettings();

					finish();
					// The restarted screen gets the same POS, so a later scan still opens the same
					// result set.
					startActivity(new Intent(Wf_Active_Scanning.this, Wf_Active_Scanning.class).putExtra("POS", getIntent().getIntExtra("POS", 0)));
				}
			});

			((AppController) getApplicationContext()).adPos++;
			if (((AppController) getApplicationContext()).adPos == 2) {
				((AppController) getApplicationContext()).adPos = 0;

			}
			break;

		case 3:

			startActivity(new Intent(this, RateUsDialog.class));
			((AppController) getApplicationContext()).adPos++;
			if (((AppController) getApplicationContext()).adPos == 2) {
				((AppController) getApplicationContext()).adPos = 0;

			}
			break;

		default:
			break;

		}
	}

	private void initializeAds() {

		mAdView = (AdView) findViewById(R.id.wf_adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

		mAdView.loadAd(adRequest);

		// The interstitial loads in the background; openActivity checks isLoaded before showing
		// it.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstitial_key));

		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
	}

	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}

	}

	public static void Finish() {
		// Does nothing before any scanning screen has been created.
		if (mActivity != null)
			mActivity.finish();
	}
}
