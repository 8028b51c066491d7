/*
 * Robolectric tests that start VirtualDoorbellActivity as Android would and check what its scripts
 * build: the instructions dialog, the main window with its ad banner, backdrop, bell pager and two
 * corner buttons, the bell sounds, the camera backdrop, the info screen and the ad's link
 * handling. Before each test, start builds and idles a fresh activity and keeps the content view
 * and the main window, its first child. The helpers child, pager and pagingControl reach into that
 * window by fixed child index, so they depend on the order in which the script adds its views.
 */
package com.IXRENOR.VirtualDoorbell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VirtualDoorbellActivityTest
{
	/**
	 * The page the banner loads first. Its own page finishing opens nothing, while a finish for
	 * another URL, as in aLaterAdLoadOpensItsUrlAndPutsAFreshBanner, is handled as a tap on the
	 * ad.
	 */
	private static final String AD_URL = "http://ads.example/doorbell.html";

	private VirtualDoorbellActivity activity;
	private ViewGroup content;
	/**
	 * The main window: index 0 the ad WebView, 1 the backdrop ImageView, 2 the bell pager, 3 the
	 * camera button and 4 the info button.
	 */
	private ViewGroup win;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(VirtualDoorbellActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		content = activity.findViewById(android.R.id.content);
		win = (ViewGroup) content.getChildAt(0);
	}

	@Test
	public void startShowsTheBellsAndTheInstructions() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Instructions", shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Slide left and right to select different doorbells."));
		assertEquals("Let's Go!", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// The click, followed by idling the looper, lets the dismissal run before isShowing is
		// checked again.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		// The deploy type is kept in the titanium.system preferences, which TiApplication.onCreate
		// opens through TiProperties.
		assertEquals("production", activity.getSharedPreferences("titanium.system", 0).getString("ti.deploytype", null));
		assertEquals("Virtual Doorbell", activity.getTitle());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertTrue(win.getBackground() instanceof BitmapDrawable);

		// Expected width and height of each of the six bell pages, in the order they were added to
		// the pager.
		int[][] sizes = { { 150, 352 }, { 250, 250 }, { 145, 360 }, { 110, 300 }, { 183, 328 }, { 176, 360 } };
		ViewGroup pager = pager();
		for (int i = 0; i < sizes.length; i++) {
			ViewGroup.LayoutParams page = pager.getChildAt(i).getLayoutParams();
			assertArrayEquals(sizes[i], new int[] { page.width, page.height });
			assertNotNull(((ViewGroup) pager.getChildAt(i)).getChildAt(0).getBackground());
		}
		// The camera button is 32 wide and sits 10 pixels from the top and right edges: in a 320
		// wide window its left edge is 320 - 10 - 32 = 278.
		assertArrayEquals(new int[] { win.getWidth() - 10 - 32, 10 }, at(child(3)));
		assertArrayEquals(new int[] { 10, 10 }, at(child(4)));
		// The backdrop leaves the window's last 48 pixels of height to the ad banner, whose layout
		// height is checked below.
		assertEquals(win.getHeight() - 48, child(1).getHeight());
		WebView ad = (WebView) child(0);
		assertEquals(AD_URL, shadowOf(ad).getLastLoadedUrl());
		assertEquals(48, ad.getLayoutParams().height);
	}

	@Test
	public void dragChoosesTheNextOrPreviousBell() {
		// One filled dot marks the current page and five hollow ones the rest: page 0 of six.
		assertEquals("\u25CF\u25CB\u25CB\u25CB\u25CB\u25CB", pagingControl().getText().toString());
		// Dragging right on the first page asks showPage for page -1, which it clamps to 0.
		drag(20, 300);
		assertEquals(0, currentPage());
		// Two drags to the left go from page 0 to 1 and then to 2.
		drag(300, 20);
		drag(300, 20);
		assertEquals(2, currentPage());
		assertEquals("\u25CB\u25CB\u25CF\u25CB\u25CB\u25CB", pagingControl().getText().toString());
		drag(20, 300);
		assertEquals(1, currentPage());
	}

	@Test
	public void fingerDownAndUpRingTheBell() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Each MediaPlayer the app creates is recorded through its shadow, and every data source
		// is given a 100 ms duration with no preparation delay, so prepare and start succeed.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));

		// The taps move less than the touch slop, so the pager turns no page and the touches reach
		// the bell's view.
		touch(MotionEvent.ACTION_DOWN, 160);
		touch(MotionEvent.ACTION_UP, 160);
		drag(300, 20);
		touch(MotionEvent.ACTION_DOWN, 160);
		touch(MotionEvent.ACTION_UP, 160);

		List<DataSource> played = new ArrayList<DataSource>();
		for (ShadowMediaPlayer player : players) {
			assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
			played.add(player.getDataSource());
		}
		// Three players are expected: the first bell gives ding and dong over its tap, and the
		// second bell, reached by the drag, adds one sound. The order is the order of creation.
		assertEquals(List.of(sound("ding.mp3"), sound("dong.mp3"), sound("bell.mp3")), played);
	}

	@Test
	public void aPhotoBecomesTheBackdropAndACancelClearsIt() {
		ImageView bgView = (ImageView) child(1);
		Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		child(3).performClick();
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The fake camera result carries the photo as the data extra, which is where MediaModule
		// reads it.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertSame(photo, ((BitmapDrawable) bgView.getDrawable()).getBitmap());
		// The first content insert goes to the external images table, which
		// MediaStore.Images.Media.insertImage uses when the script asks to save the photo to the
		// gallery.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());

		child(3).performClick();
		// A cancelled capture comes with no data; the script's cancel handler clears the backdrop.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertNull(bgView.getDrawable());
	}

	@Test
	public void withNoCameraTheBackdropStaysAndTheAppRunsOn() {
		ImageView bgView = (ImageView) child(1);
		Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		child(3).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
			new Intent().putExtra("data", photo));
		// With checkActivities on, starting an activity that has no matching handler throws
		// ActivityNotFoundException, as on a device without a camera app; MediaModule catches it
		// and fires the script's error listener.
		shadowOf(activity.getApplication()).checkActivities(true);
		child(3).performClick();
		assertSame(photo, ((BitmapDrawable) bgView.getDrawable()).getBitmap());
		// The info button still opens its window, which shows that the failed camera start left
		// the app running.
		assertTrue(child(4).performClick());
		assertEquals(2, content.getChildCount());
	}

	@Test
	public void theInfoButtonOpensTheInfoScreenAndBackReturns() {
		child(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, content.getChildCount());
		ViewGroup info = (ViewGroup) content.getChildAt(1);
		assertTrue(info.getBackground() instanceof BitmapDrawable);
		ImageView logo = (ImageView) info.getChildAt(0);
		// A left edge of 85 with a width of 150 centres the logo in a 320 wide window: (320 - 150)
		// / 2 = 85.
		assertArrayEquals(new int[] { 85, 30 }, at(logo));
		assertEquals(150, logo.getWidth());
		assertTrue(logo.getDrawable() instanceof BitmapDrawable);
		assertTrue(((TextView) info.getChildAt(1)).getText().toString().startsWith("Slide left and right to try different doorbells."));
		assertEquals("http://www.samplestudio.example", ((TextView) info.getChildAt(2)).getText().toString());
		assertTrue(((TextView) info.getChildAt(3)).getText().toString().contains("2011 Sample Studio"));

		// TiRootActivity.onBackPressed removes the last content child while more than one is
		// shown, so back closes only the info window and the activity keeps running.
		activity.onBackPressed();
		assertEquals(1, content.getChildCount());
		assertFalse(activity.isFinishing());
		child(4).performClick();
		// Reopening builds a new info window with the same four children, and it takes index 1
		// again because the closed one was removed.
		assertEquals(4, ((ViewGroup) content.getChildAt(1)).getChildCount());
	}

	@Test
	public void tappingTheAddressOpensTheWebsite() {
		child(4).performClick();
		((ViewGroup) content.getChildAt(1)).getChildAt(2).performClick();
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.samplestudio.example", browse.getDataString());
	}

	@Test
	public void aLaterAdLoadOpensItsUrlAndPutsAFreshBanner() {
		WebView ad = (WebView) child(0);
		// The first load of the banner's own URL finishing must open nothing.
		shadowOf(ad).getWebViewClient().onPageFinished(ad, AD_URL);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A finish for any other page opens it in the browser, removes the old banner and adds a
		// new one that loads AD_URL as the window's last child.
		shadowOf(ad).getWebViewClient().onPageFinished(ad, "http://ads.example/offer.html");
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://ads.example/offer.html", browse.getDataString());
		assertNull(ad.getParent());
		WebView fresh = (WebView) child(win.getChildCount() - 1);
		assertEquals(AD_URL, shadowOf(fresh).getLastLoadedUrl());
		shadowOf(fresh).getWebViewClient().onPageFinished(fresh, AD_URL);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private View child(int index) {
		return win.getChildAt(index);
	}

	private ViewGroup pager() {
		return (ViewGroup) child(2);
	}

	private TextView pagingControl() {
		return (TextView) pager().getChildAt(pager().getChildCount() - 1);
	}

	private int currentPage() {
		// The loop has no exit condition: it relies on showPage leaving exactly one page visible,
		// and the pages come before the paging control among the pager's children.
		for (int i = 0; ; i++) {
			if (pager().getChildAt(i).getVisibility() == View.VISIBLE) {
				return i;
			}
		}
	}

	private static int[] at(View view) {
		int[] at = new int[2];
		// Position within the window, so the status bar does not shift the expected numbers.
		view.getLocationInWindow(at);
		return at;
	}

	private DataSource sound(String name) throws Exception {
		try (AssetFileDescriptor file = activity.getAssets().openFd("Resources/audio/" + name)) {
			return DataSource.toDataSource(file);
		}
	}

	// a finger on the bell pages, halfway down
	private void touch(int action, float x) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, and y = 200 is used for every event; the pager
		// reads only the action and x.
		pager().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 200, 0));
	}

	private void drag(float from, float to) {
		// Example with from = 20 and to = 300: the midway move is 140 pixels away, past the touch
		// slop, so the pager intercepts and the up reaches its onTouchEvent, which turns the page.
		// Idling afterwards lets posted view work settle.
		touch(MotionEvent.ACTION_DOWN, from);
		touch(MotionEvent.ACTION_MOVE, (from + to) / 2);
		touch(MotionEvent.ACTION_MOVE, to);
		touch(MotionEvent.ACTION_UP, to);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
