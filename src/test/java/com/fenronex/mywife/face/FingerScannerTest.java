/*
 * Robolectric tests that walk the app screen by screen, from splash and name entry through
 * scanning, result, help, settings and the rate or exit dialog, and also check ads, the network
 * test and speech start-up. Intents are not launched: next() pops each one an activity asked to
 * start, and a test builds the following screen from it to carry the flow on. Delayed steps run
 * only when idle() advances the main looper clock. The players list, filled by a listener set up
 * before each test, shows which sounds were made. The application object holds state that every
 * screen shares, such as adPos and the loaded fonts.
 */
package com.fenronex.mywife.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Activities, the main looper, toasts, dialogs, media players and system services are simulated in
 * the JVM, so the looper runs only when a test advances it.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerScannerTest {

	/** The shadows of the players the app created, in order. */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	/**
	 * Registers the sounds and the player listener before each test; the player list belongs to
	 * the test instance, and JUnit makes a new one for each test.
	 */
	@Before
	public void setUp() {
		// The host's media: each raw sound the app plays gets a length under Robolectric.
		for (int id : new int[] { R.raw.click, R.raw.scannig }) {
			// Each raw sound is keyed by its resource URI string and gets a 60000 ms length with
			// no preparation delay, so it is still playing during any idle a test performs.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.fenronex.mywife.face/" + id),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		// Fires for each MediaPlayer constructed, so players.get(0) is the first sound made and
		// the last entry the newest.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/**
	 * Moves the main looper clock forward by ms and runs the tasks due by then; this is how the
	 * splash hand-off and the scan timers are reached.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Takes the next intent the activity passed to startActivity, or null if none is pending; each
	 * call consumes one, so repeated calls return them in turn.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Builds a scanning screen with POS as its reading and takes it through create, start and
	 * resume.
	 */
	private static ActivityController<Wf_Active_Scanning> scanning(int pos) {
		return Robolectric.buildActivity(Wf_Active_Scanning.class,
				new Intent().putExtra("POS", pos)).setup();
	}

	/**
	 * Only the action matters: the event has zero times and sits at (0,0) on the scanner view.
	 */
	private static void touch(Activity a, int action) {
		a.findViewById(R.id.wf_anm_vw).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Images are compared by the resource id their drawable was created from.
	 */
	private static int image(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void splashLoadsFontsThenOpensEnterName() {
		Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
		AppController app = (AppController) splash.getApplication();
		assertNotNull(app.faceContent);
		assertNotNull(app.fontleroy);
		assertNotNull(app.fancyPants);
		// One second of looper time is enough for the splash to hand over to name entry and finish
		// itself.
		idle(1000);
		assertEquals(Wf_EnterName.class.getName(), next(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void enterNameOpensScanWithChosenReading() {
		Wf_EnterName a = Robolectric.buildActivity(Wf_EnterName.class).setup().get();
		// With the name field empty, a click only shows the no-name toast and starts nothing.
		a.findViewById(R.id.wf_btn_pos1).performClick();
		assertEquals(a.getString(R.string.txt_no_name), ShadowToast.getTextOfLatestToast());
		assertNull(next(a));

		((EditText) a.findViewById(R.id.wf_edt_name)).setText("Sam");
		// Each of the three buttons, clicked in turn, sends its own index as POS; next() consumes
		// each intent so the loop checks them one at a time.
		for (int pos = 0; pos < 3; pos++) {
			a.findViewById(new int[] { R.id.wf_btn_pos0, R.id.wf_btn_pos1, R.id.wf_btn_pos2 }[pos]).performClick();
			Intent i = next(a);
			assertEquals(Wf_Active_Scanning.class.getName(), i.getComponent().getClassName());
			assertEquals(pos, i.getIntExtra("POS", -1));
		}
		// The name screen stays open, so back from scanning returns to it.
		assertFalse(a.isFinishing());
	}

	@Test
	public void holdingTheScannerOpensTheResult() {
		Wf_Active_Scanning a = scanning(1).get();
		// Pressing down starts a scan at once: guide text, both LEDs on cb_light1, the first sound
		// playing, a 1760 ms vibration and the frame animation.
		touch(a, MotionEvent.ACTION_DOWN);
		assertEquals("VERIFYING", text(a, R.id.wf_txt_guide));
		assertEquals(R.drawable.cb_light1, image(a, R.id.wf_icon_led));
		assertEquals(R.drawable.cb_light1, image(a, R.id.wf_lled1));
		assertTrue(players.get(0).isReallyPlaying());
		assertEquals(1760, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(a.frameAnimation.isRunning());

		// Once the full 1760 ms hold has passed a dialog shows; within a further 5000 ms the
		// result screen is requested, with POS 1 carried over as POSITION.
		idle(1760);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		idle(5000);
		Intent i = next(a);
		assertEquals(Wf_Activ_result.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("POSITION", -1));
	}

	@Test
	public void releasingBefore1760msAborts() {
		Wf_Active_Scanning a = scanning(0).get();
		touch(a, MotionEvent.ACTION_DOWN);
		// Releasing at 1759 ms, one short of the 1760 ms hold, aborts: both texts change, the LED
		// turns cb_light2 and the animation stops.
		idle(1759);
		touch(a, MotionEvent.ACTION_UP);
		assertEquals("SCAN ABORTED", text(a, R.id.wf_txt_guide));
		assertEquals("Please Keep your Finger on Scanner", text(a, R.id.wf_abrted));
		assertEquals(R.drawable.cb_light2, image(a, R.id.wf_icon_led));
		assertFalse(a.frameAnimation.isRunning());
		// Even 10 s later there is no dialog and no result, so the abort also cancels the pending
		// steps.
		idle(10000);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(next(a));
	}

	@Test
	public void resultShowsAnImageOfTheChosenSet() {
		// Entry name prefix expected for each POSITION: 0 is aa, 1 is bb, 2 is mm.
		String[] sets = { "aa", "bb", "mm" };
		for (int pos = 0; pos < 3; pos++) {
			// Cleared in each round, so players.get(0) is this result screen's sound and not one
			// from an earlier round.
			players.clear();
			Wf_Activ_result a = Robolectric.buildActivity(Wf_Activ_result.class,
					new Intent().putExtra("POSITION", pos)).setup().get();
			assertTrue(players.get(0).isReallyPlaying());
			assertEquals(View.VISIBLE, a.tv_board.getVisibility());
			assertEquals(View.VISIBLE, a.findViewById(R.id.wf_image_res).getVisibility());
			// The entry name doubles as the failure message.
			String name = a.getResources().getResourceEntryName(image(a, R.id.wf_image_res));
			assertTrue(name, name.startsWith(sets[pos]));

			a.findViewById(R.id.wf_scana_next).performClick();
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void helpOpensAndEverySecondOpeningShowsTheAd() {
		Wf_Active_Scanning a = scanning(0).get();
		View help = a.findViewById(R.id.wf_hlp);
		assertEquals(View.VISIBLE, help.getVisibility());
		// The first opening starts the help screen with no ad; the second shows the interstitial
		// once.
		help.performClick();
		assertEquals(Wf_Activ_help.class.getName(), next(a).getComponent().getClassName());
		assertEquals(0, a.interstitial.shown);
		help.performClick();
		assertEquals(1, a.interstitial.shown);

		// Help text is the first child of the help screen's content root.
		Wf_Activ_help h = Robolectric.buildActivity(Wf_Activ_help.class).setup().get();
		assertEquals(h.getString(R.string.txt_help),
				((TextView) ((ViewGroup) h.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
	}

	@Test
	public void adPosIsSharedAndWrapsAtTwo() {
		Wf_Activ_result r = Robolectric.buildActivity(Wf_Activ_result.class).setup().get();
		AppController app = (AppController) r.getApplication();
		// adPos is kept on the application object, so all screens share one counter; each ad point
		// adds one and 2 wraps to 0, giving 1 to 0 here, then 0 to 1 on rate, then 1 to 0 on
		// settings.
		app.adPos = 1;
		r.findViewById(R.id.wf_scana_next).performClick();
		assertEquals(0, app.adPos);
		Wf_Active_Scanning a = scanning(0).get();
		a.findViewById(R.id.wf_rate).performClick();
		assertEquals(1, app.adPos);
		a.findViewById(R.id.wf_sttng).performClick();
		assertEquals(0, app.adPos);
	}

	@Test
	public void settingsAreSavedInvertedAndHonoured() {
		Wf_Active_Scanning a = scanning(2).get();
		// With nothing stored, all three boxes open unchecked; checking one stores 0 and
		// unchecking stores 1.
		a.findViewById(R.id.wf_sttng).performClick();
		int[] boxes = { R.id.wf_ChckBox_help, R.id.wf_chckBox_sound, R.id.wf_chckBox_vibrate };
		for (int id : boxes) {
			CheckBox box = (CheckBox) a.findViewById(id);
			assertFalse(box.isChecked());
			box.setChecked(true);
		}
		// Back while the settings are open leaves the screen running; only save finishes it.
		a.onBackPressed();
		assertFalse(a.isFinishing());
		a.findViewById(R.id.wf_btn_save).performClick();
		assertTrue(a.isFinishing());
		// A default of 1 makes the 0 prove that a value was really written.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(a).getInt("SOUND", 1));

		// Save restarts scanning with the same POS, here 2.
		Intent restart = next(a);
		assertEquals(2, restart.getIntExtra("POS", -1));
		Wf_Active_Scanning b = Robolectric.buildActivity(Wf_Active_Scanning.class, restart).setup().get();
		// HELP stored as 0 hides the help icon.
		assertEquals(View.INVISIBLE, b.findViewById(R.id.wf_hlp).getVisibility());
		// With SOUND and VIBRATION at 0, a touch makes a sound that does not play and starts no
		// vibration.
		touch(b, MotionEvent.ACTION_DOWN);
		assertFalse(players.get(players.size() - 1).isReallyPlaying());
		assertFalse(shadowOf((Vibrator) b.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		// The other way: a stored 0 shows checked, and unchecking stores 1.
		b.findViewById(R.id.wf_sttng).performClick();
		for (int id : boxes) {
			CheckBox box = (CheckBox) b.findViewById(id);
			assertTrue(box.isChecked());
			box.setChecked(false);
		}
		b.findViewById(R.id.wf_btn_save).performClick();
		for (String key : new String[] { "HELP", "SOUND", "VIBRATION" }) {
			// The default of 0 proves that unchecking wrote 1 for every key.
			assertEquals(1, PreferenceManager.getDefaultSharedPreferences(b).getInt(key, 0));
		}
	}

	@Test
	public void rateUsOpensTheStoreOrCloses() {
		Wf_Active_Scanning a = scanning(0).get();
		a.findViewById(R.id.wf_rate).performClick();
		Intent open = next(a);
		assertEquals(RateUsDialog.class.getName(), open.getComponent().getClassName());

		RateUsDialog rate = Robolectric.buildActivity(RateUsDialog.class, open).setup().get();
		// Without EXITFROMAPP the dialog's second button reads index_btn1.
		assertEquals(rate.getString(R.string.index_btn1), text(rate, R.id.wf_butn_cncel));
		// Rate opens the store page for the app's own package and closes the dialog.
		rate.findViewById(R.id.wf_butn_rte_us).performClick();
		Intent store = next(rate);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.fenronex.mywife.face", store.getDataString());
		assertTrue(rate.isFinishing());

		// A second dialog built from the same intent shows that cancel only closes the dialog,
		// while scanning stays open.
		RateUsDialog cancel = Robolectric.buildActivity(RateUsDialog.class, open).setup().get();
		cancel.findViewById(R.id.wf_butn_cncel).performClick();
		assertTrue(cancel.isFinishing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void backOnEnterNameAsksToExitAndExitLeaves() {
		// Created first, so the test can check that exit also closes a screen opened before it.
		Wf_Active_Scanning scan = scanning(0).get();
		Wf_EnterName a = Robolectric.buildActivity(Wf_EnterName.class).setup().get();
		a.onBackPressed();
		assertTrue(a.isFinishing());
		Intent open = next(a);
		assertTrue(open.getBooleanExtra("EXITFROMAPP", false));

		RateUsDialog exit = Robolectric.buildActivity(RateUsDialog.class, open).setup().get();
		// In exit mode the second button reads txt_exit; clicking it finishes the dialog and the
		// earlier scanning screen as well.
		assertEquals(exit.getString(R.string.txt_exit), text(exit, R.id.wf_butn_cncel));
		exit.findViewById(R.id.wf_butn_cncel).performClick();
		assertTrue(exit.isFinishing());
		assertTrue(scan.isFinishing());
	}

	@Test
	public void backFromScanLeavesAndShowsTheAd() {
		Wf_Active_Scanning a = scanning(0).get();
		// Back on scanning finishes it and shows the interstitial once.
		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertEquals(1, a.interstitial.shown);
	}

	@Test
	public void adsFollowTheirScreens() {
		ActivityController<Wf_Active_Scanning> scan = scanning(0);
		// Scanning passes app_id to MobileAds, loads the interstitial with interstitial_key, and
		// moves the banner through resumed, paused and destroyed with its lifecycle.
		assertEquals(scan.get().getString(R.string.app_id), MobileAds.appId);
		assertEquals(scan.get().getString(R.string.interstitial_key), scan.get().interstitial.adUnitId);
		assertTrue(scan.get().interstitial.isLoaded());
		assertEquals("resumed", scan.get().mAdView.state);
		assertEquals("paused", scan.pause().get().mAdView.state);
		assertEquals("destroyed", scan.stop().destroy().get().mAdView.state);

		ActivityController<Wf_Activ_result> result = Robolectric.buildActivity(Wf_Activ_result.class).setup();
		assertTrue(result.get().interstitial.isLoaded());
		// The result screen's banner follows the same lifecycle, including resume after pause.
		assertEquals("paused", result.pause().get().mAdView.state);
		assertEquals("resumed", result.resume().get().mAdView.state);
		assertEquals("destroyed", result.pause().stop().destroy().get().mAdView.state);
	}

	@Test
	public void networkCountsOnlyWhenConnectedAndAvailable() {
		Wf_Active_Scanning a = scanning(0).get();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives false; so do a connected but unavailable network and an
		// available but disconnected one. Only available and connected together gives true.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(a.isNetworkConnected());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.CONNECTED));
		assertFalse(a.isNetworkConnected());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(a.isNetworkConnected());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(a.isNetworkConnected());
	}

	@Test
	public void onInitToastsUnlessSuccess() {
		Wf_Activ_result a = Robolectric.buildActivity(Wf_Activ_result.class).setup().get();
		// SUCCESS shows no toast; ERROR shows the not-initialized toast.
		a.onInit(TextToSpeech.SUCCESS);
		assertEquals(0, ShadowToast.shownToastCount());
		a.onInit(TextToSpeech.ERROR);
		assertEquals("Text To Speech is not initialized", ShadowToast.getTextOfLatestToast());
	}
}
