// Stand-in for the Titanium runtime (not the real runtime): a window. The first one opened fills the root
// activity; a later one opens over it, and back closes it. A window with a url runs that script once.
package ti.modules.titanium.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;

public class WindowProxy extends ViewProxy
{
	private boolean started;

	public WindowProxy(TiContext context, Scriptable options) {
		super(context, new FrameLayout(context.getActivity()), options);
		// touches stop at a window over another
		view.setClickable(true);
		defineFunctionProperties(new String[] { "open" }, WindowProxy.class, DONTENUM);
	}

	@Override
	protected void apply(String name, Object value) {
		if (name.equals("orientationModes")) {
			Scriptable modes = (Scriptable) value;
			context.getActivity().setRequestedOrientation((int) ScriptRuntime.toNumber(modes.get(0, modes)));
		} else {
			super.apply(name, value);
		}
	}

	public void open() {
		Activity activity = context.getActivity();
		if (view.getParent() == null) {
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
		}
		if (Boolean.TRUE.equals(property("fullscreen"))) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		Object url = property("url");
		if (url instanceof String && !started) {
			started = true;
			Scriptable ui = (Scriptable) context.getTitanium().get("UI", context.getTitanium());
			ui.put("currentWindow", ui, this);
			TiScriptRunner.run((String) url);
		}
	}
}
