// Stand-in for the Titanium runtime (not the real runtime): Titanium.UI, windows and views as Android views.
package ti.modules.titanium.ui;

import android.content.pm.ActivityInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.mozilla.javascript.Scriptable;

/**
 * Most creators wrap a new Android widget in a proxy built from the options; Titanium.UI itself
 * also offers many creators and constants this stub lacks, such as table views.
 */
public class UIModule extends TiModule
{
	public UIModule(TiContext context) {
		super(context, "UI");
		defineProperty("PORTRAIT", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, READONLY);
		defineFunctionProperties(new String[] { "createWindow", "createView", "createImageView", "createButton", "createLabel",
			"createScrollableView", "createWebView", "createAlertDialog" }, UIModule.class, DONTENUM);
	}

	public Scriptable createWindow(Scriptable options) {
		return new WindowProxy(context, options);
	}

	public Scriptable createView(Scriptable options) {
		return new ViewProxy(context, new FrameLayout(context.getActivity()), options);
	}

	public Scriptable createImageView(Scriptable options) {
		return new ViewProxy(context, new ImageView(context.getActivity()), options);
	}

	public Scriptable createButton(Scriptable options) {
		return new ViewProxy(context, new Button(context.getActivity()), options);
	}

	public Scriptable createLabel(Scriptable options) {
		return new ViewProxy(context, new TextView(context.getActivity()), options);
	}

	public Scriptable createScrollableView(Scriptable options) {
		return new ScrollableViewProxy(context, options);
	}

	public Scriptable createWebView(Scriptable options) {
		return new ViewProxy(context, new WebView(context.getActivity()), options);
	}

	public Scriptable createAlertDialog(Scriptable options) {
		return new AlertDialogProxy(context, options);
	}
}
