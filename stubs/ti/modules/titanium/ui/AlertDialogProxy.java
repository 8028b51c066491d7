// Stand-in for the Titanium runtime (not the real runtime): an alert dialog; each of its buttons closes it.
package ti.modules.titanium.ui;

import android.app.AlertDialog;

import org.appcelerator.titanium.TiContext;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class AlertDialogProxy extends ScriptableObject
{
	private final TiContext context;
	private final Scriptable options;

	public AlertDialogProxy(TiContext context, Scriptable options) {
		this.context = context;
		this.options = options;
		defineFunctionProperties(new String[] { "show" }, AlertDialogProxy.class, DONTENUM);
	}

	@Override
	public String getClassName() {
		return "AlertDialog";
	}

	public void show() {
		Object[] buttonNames = ((NativeArray) options.get("buttonNames", options)).toArray();
		AlertDialog.Builder builder = new AlertDialog.Builder(context.getActivity())
			.setTitle(ScriptRuntime.toString(options.get("title", options)))
			.setMessage(ScriptRuntime.toString(options.get("message", options)));
		if (buttonNames.length > 0) {
			// The buttons get no listener, so no click event reaches the script in this stub,
			// unlike Titanium, which fires click with the button's index.
			builder.setPositiveButton(ScriptRuntime.toString(buttonNames[0]), null);
		}
		if (buttonNames.length > 1) {
			builder.setNeutralButton(ScriptRuntime.toString(buttonNames[1]), null);
		}
		if (buttonNames.length > 2) {
			builder.setNegativeButton(ScriptRuntime.toString(buttonNames[2]), null);
		}
		builder.show();
	}
}
