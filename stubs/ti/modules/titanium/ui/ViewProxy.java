// Stand-in for the Titanium runtime (not the real runtime): a view, image view, button, label or web view. It keeps
// every property set on it and applies those it knows by name to its Android view.
package ti.modules.titanium.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.appcelerator.titanium.TiContext;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Wrapper;

/**
 * Each option is stored and applied through put, so a known name changes the Android view at once
 * and an unknown one is only kept. Unlike Titanium, which keeps every listener added for an event,
 * this stub holds one listener per event type, and a later one replaces it.
 */
public class ViewProxy extends ScriptableObject
{
	private static final String LCAT = "ViewProxy";

	protected final TiContext context;
	protected final View view;
	private final HashMap<String, Object> listeners = new HashMap<String, Object>();

	public ViewProxy(TiContext context, View view, Scriptable options) {
		this.context = context;
		this.view = view;
		defineFunctionProperties(new String[] { "add", "remove", "addEventListener" }, ViewProxy.class, DONTENUM);
		for (Object id : options.getIds()) {
			put((String) id, this, options.get((String) id, options));
		}
	}

	@Override
	public String getClassName() {
		return "View";
	}

	@Override
	public void put(String name, Scriptable start, Object value) {
		super.put(name, start, value);
		apply(name, value);
	}

	protected void apply(String name, Object value) {
		switch (name) {
		case "top": case "bottom": case "left": case "right": case "width": case "height":
			layout();
			break;
		case "backgroundImage": case "backgroundSelectedImage":
			view.setBackground(background());
			break;
		case "image":
			((ImageView) view).setImageDrawable(drawable(value));
			break;
		case "text":
			((TextView) view).setText(ScriptRuntime.toString(value));
			break;
		case "font":
			((TextView) view).setTextSize((float) ScriptRuntime.toNumber(((Scriptable) value).get("fontSize", (Scriptable) value)));
			break;
		case "textAlign":
			((TextView) view).setGravity("center".equals(value) ? Gravity.CENTER_HORIZONTAL : "right".equals(value) ? Gravity.RIGHT : Gravity.LEFT);
			break;
		case "url":
			if (view instanceof WebView) {
				((WebView) view).loadUrl(ScriptRuntime.toString(value));
			}
			break;
		}
	}

	protected Object property(String name) {
		return get(name, this);
	}

	// top, bottom, left and right are margins from that edge; a view with neither of a pair is centred
	private void layout() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size("width", "left", "right"), size("height", "top", "bottom"));
		params.gravity = (has("left", this) ? Gravity.LEFT : has("right", this) ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL)
			| (has("top", this) ? Gravity.TOP : has("bottom", this) ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);
		params.setMargins(margin("left"), margin("top"), margin("right"), margin("bottom"));
		view.setLayoutParams(params);
	}

	// a number is pixels and "auto" wraps the content; with no size, a view stretches between its two margins
	private int size(String name, String start, String end) {
		if (!has(name, this)) {
			return has(start, this) && has(end, this) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		double pixels = ScriptRuntime.toNumber(property(name));
		return Double.isNaN(pixels) ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) pixels;
	}

	private int margin(String name) {
		return has(name, this) ? (int) ScriptRuntime.toNumber(property(name)) : 0;
	}

	private Drawable background() {
		Drawable image = drawable(property("backgroundImage"));
		Drawable pressed = drawable(property("backgroundSelectedImage"));
		if (pressed == null) {
			return image;
		}
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, pressed);
		states.addState(new int[0], image);
		return states;
	}

	// an image is a url under the assets' Resources/ or a photo
	private Drawable drawable(Object image) {
		if (image instanceof Wrapper) {
			image = ((Wrapper) image).unwrap();
		}
		if (image instanceof Bitmap) {
			return new BitmapDrawable(view.getResources(), (Bitmap) image);
		}
		if (!(image instanceof String) || ((String) image).isEmpty()) {
			return null;
		}
		try (InputStream in = view.getContext().getAssets().open("Resources/" + image)) {
			return new BitmapDrawable(view.getResources(), BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			Log.w(LCAT, "No image " + image);
			return null;
		}
	}

	public void add(ViewProxy child) {
		((ViewGroup) view).addView(child.view);
	}

	public void remove(ViewProxy child) {
		((ViewGroup) view).removeView(child.view);
	}

	public void addEventListener(String type, Object listener) {
		listeners.put(type, listener);
		switch (type) {
		case "click":
			view.setOnClickListener(v -> fireEvent("click"));
			break;
		case "touchstart": case "touchend":
			view.setOnTouchListener(this::touched);
			break;
		case "load":
			((WebView) view).setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView webView, String url) {
					fireEvent("load", "url", url);
				}
			});
			break;
		}
	}

	private boolean touched(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			fireEvent("touchstart");
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			fireEvent("touchend");
		}
		return false;
	}

	protected void fireEvent(String type, Object... properties) {
		context.fireEvent(listeners.get(type), this, type, properties);
	}
}
