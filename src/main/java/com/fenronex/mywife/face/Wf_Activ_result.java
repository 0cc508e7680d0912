/*
 * Result screen reached after a scan. A slide-down animation plays on one image, and when it ends
 * the result board appears, a bounce starts on the result image and a random picture is picked
 * from one of three drawable sets chosen by the POSITION extra. Both animations report to this
 * activity, and a count of animation starts tells which one ended. The screen also loads a banner
 * and an interstitial ad, plays a click sound once on open, and its next button closes the screen
 * while stepping the shared adPos counter.
 */
package com.fenronex.mywife.face;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Wf_Activ_result extends Activity implements AnimationListener,
		OnInitListener {

	private TextView tv_header, tv_mood;
	private Button scan_next;
	private ImageView imgresult;

	private ImageView tvim_leg;
	RelativeLayout tv_board;
	private Animation animSideDown;
	private Animation animBounce;
	/**
	 * Counts animation starts: slide-down is started first, making it 1, and the bounce started at
	 * its end makes it 2.
	 */
	private int animcounter = 0;
	AdView mAdView;
	InterstitialAd interstitial;
	private int shadiResults[];
	private int babyResults[];
	private int maleResults[];
	private Runnable mRunnable;
	private MediaPlayer click;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		animSideDown = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_down);
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bounce);
		// The activity listens to both animations, so onAnimationEnd must tell them apart by
		// animcounter.
		animSideDown.setAnimationListener(this);
		animBounce.setAnimationListener(this);
		setContentView(R.layout.ab_activ_result);

		initValues();

		MobileAds.initialize(this, getString(R.string.app_id));
		initializeAds();

		tvim_leg.setVisibility(View.INVISIBLE);
		tvim_leg.startAnimation(animSideDown);

		scan_next.setOnClickListener(new nextscan());
	}

	private void initValues() {

		tv_board = (RelativeLayout) findViewById(R.id.wf_tv_board);

		tvim_leg = (ImageView) findViewById(R.id.wf_image_foots);

		scan_next = (Button) findViewById(R.id.wf_scana_next);

		imgresult = (ImageView) findViewById(R.id.wf_image_res);
		
		click = MediaPlayer.create(getApplicationContext(), R.raw.click);
		// The click sound plays once as soon as the screen is built; the player is kept and
		// released in onDestroy.
		click.start();

		shadiResults = new int[]{
					R.drawable.aa,R.drawable.aa2,R.drawable.aa3,R.drawable.aa4,
					R.drawable.aa5,R.drawable.aa6,R.drawable.aa7,R.drawable.aa8,R.drawable.aa9
				   };
		
		babyResults = new int[]{
        						R.drawable.bb1,R.drawable.bb2,R.drawable.bb3,R.drawable.bb4,
        						R.drawable.bb5,R.drawable.bb6,R.drawable.bb7,R.drawable.bb8,R.drawable.bb9
        					   };
		
		maleResults = new int[]{
				R.drawable.mm1,R.drawable.mm2,R.drawable.mm3,R.drawable.mm4,
				R.drawable.mm5,R.drawable.mm6,R.drawable.mm7,R.drawable.mm8,R.drawable.mm9
			   };
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Runs only at the end of the slide-down, because the bounce raises the counter to 2 when
		// it starts, so its own end does nothing.
		if (animcounter == 1) {
			imgresult.startAnimation(animBounce);
			tv_board.setVisibility(View.VISIBLE);
			imgresult.setVisibility(View.VISIBLE);
			int pos = getIntent().getIntExtra("POSITION", 0);
			
			// POSITION 0 draws from shadiResults, 1 from babyResults, and any other value,
			// negatives included, from maleResults; an absent extra gives 0.
			if(pos == 0)
			{	getMarriageDate(); }
			else if(pos == 1)
			{	getNoOfWives(); }
			else 
			{	getNoOfKid(); }
		}
	}

	private void getNoOfKid() {
		// Math.random() is in [0, 1), so with 9 entries 0.5 gives 4.5, cast down to index 4, and
		// the index never reaches 9.
		int position = (int) (Math.random() * maleResults.length);
		imgresult.setImageResource(maleResults[position]);
	}

	private void getNoOfWives() {
		int position = (int) (Math.random() * babyResults.length);
		imgresult.setImageResource(babyResults[position]);
	}

	private void getMarriageDate() {
		int position = (int) (Math.random() * shadiResults.length);
		imgresult.setImageResource(shadiResults[position]);		
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		animcounter++;
	}

	@Override
	public void onInit(int status) {
		// Only a failed init status shows a toast; success is silent.
		if (status != TextToSpeech.SUCCESS) {
			Toast.makeText(this, "Text To Speech is not initialized",
					Toast.LENGTH_SHORT).show();
		}
	}

	class nextscan implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Closing returns to the scanning screen, which is not finished when this one opens;
			// adPos then steps from 0 to 1, or from 1 to 2 and straight back to 0.
			finish();
			((AppController) getApplicationContext()).adPos++;
			if (((AppController) getApplicationContext()).adPos == 2) {
				((AppController) getApplicationContext()).adPos = 0;
			}
		}
	}

	private void initializeAds() {

		mAdView = (AdView) findViewById(R.id.wf_adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

		mAdView.loadAd(adRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstitial_key));

		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
	}

	/**
	 * The banner is paused and resumed with the activity and destroyed with it.
	 */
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

	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		// Frees the click player created in initValues.
		click.release();
		super.onDestroy();
	}
}
