/*
 * Boots VirtualDoorbellActivity under Robolectric with native graphics, prints the visible view
 * tree and any showing dialog, and renders both into target/screen.png. start drives the run and
 * calls print on the content view. print walks the tree depth first, writing one indented line per
 * visible view, and calls describe to add drawable sizes. A dialog that is showing is drawn
 * centred over the screen on the same canvas, so the image holds what a user would see at launch.
 */
package com.IXRENOR.VirtualDoorbell;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does, prints what is on screen and writes target/screen.png; not part of the tests.
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception {
		VirtualDoorbellActivity activity = Robolectric.buildActivity(VirtualDoorbellActivity.class).setup().get();
		// Idling the main looper runs whatever setup posted to the main thread, so the printed
		// tree and the dialog check see the settled screen.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		System.out.println(activity.getTitle() + ", screen " + screen.getWidth() + "x" + screen.getHeight());
		print(activity.findViewById(android.R.id.content), "");
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		// getLatestDialog gives null when no dialog was ever created, which the null check covers;
		// the cast assumes the latest dialog is an AlertDialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View window = dialog.getWindow().getDecorView();
			System.out.println("dialog \"" + shadowOf(dialog).getTitle() + "\": \"" + shadowOf(dialog).getMessage().toString().replace("\n", "\\n") + "\"");
			print(dialog.getButton(AlertDialog.BUTTON_POSITIVE), "  ");
			// Centring example: a 280x200 dialog window on a 320x480 screen moves the canvas by
			// (20, 140) before it draws; nothing is drawn after it, so the translation is never
			// undone.
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		// The relative path resolves against the working directory, and the target folder must
		// already exist there or the stream fails to open.
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/screen.png");
	}

	private static void print(View view, String indent) {
		// Invisible and gone views are skipped together with their whole subtree, because the
		// return comes before the recursion.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		StringBuilder line = new StringBuilder(indent + view.getClass().getSimpleName() + " at " + at[0] + "," + at[1]
			+ " size " + view.getWidth() + "x" + view.getHeight());
		// Views with empty text add no text part, which keeps their lines short.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" text \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
		}
		describe(line, "image", view instanceof ImageView ? ((ImageView) view).getDrawable() : null);
		describe(line, "background", view.getBackground());
		// A WebView's size is read from its layout params instead of its measured size; gravity is
		// tested bitwise because BOTTOM may be combined with horizontal flags.
		if (view instanceof WebView) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
			line.append(" loading ").append(shadowOf((WebView) view).getLastLoadedUrl()).append(", laid out ")
				.append(params.width == FrameLayout.LayoutParams.MATCH_PARENT ? "full width" : params.width + " wide").append(" x ").append(params.height)
				.append((params.gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? " at the bottom" : "").append(" (Robolectric's WebView measures to 0x0)");
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	private static void describe(StringBuilder line, String name, Drawable drawable) {
		// Drawables without an intrinsic size, such as colour drawables that report -1, add
		// nothing to the line.
		if (drawable != null && drawable.getIntrinsicWidth() > 0) {
			line.append(' ').append(name).append(' ').append(drawable.getIntrinsicWidth()).append('x').append(drawable.getIntrinsicHeight());
		}
	}
}
