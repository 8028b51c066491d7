// Stand-in for the Titanium runtime (not the real runtime): the running app's activity, its global Titanium
// object and the calls from Android into the scripts.
package org.appcelerator.titanium;

import android.app.Activity;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class TiContext
{
	private final android.content.Context androidContext;
	private final Scriptable titanium = new NativeObject();
	private Activity activity;

	public TiContext(android.content.Context androidContext) {
		this.androidContext = androidContext;
	}

	// Rhino runs interpreted, as on Android
	public static Context enter() {
		Context cx = Context.enter();
		cx.setOptimizationLevel(-1);
		return cx;
	}

	public android.content.Context getAndroidContext() {
		return androidContext;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Scriptable getTitanium() {
		return titanium;
	}

	// a script's own global scope, which sees the modules under Titanium
	public Scriptable newScope() {
		Context cx = enter();
		try {
			ScriptableObject scope = cx.initStandardObjects();
			scope.put("Titanium", scope, titanium);
			return scope;
		} finally {
			Context.exit();
		}
	}

	// calls a script's listener with one event object: source, type and the given names and values
	public void fireEvent(Object listener, Scriptable source, String type, Object... properties) {
		if (!(listener instanceof Function)) {
			return;
		}
		Function function = (Function) listener;
		Scriptable scope = ScriptableObject.getTopLevelScope(function);
		Context cx = enter();
		try {
			Scriptable event = cx.newObject(scope);
			event.put("source", event, source);
			event.put("type", event, type);
			for (int i = 0; i < properties.length; i += 2) {
				event.put((String) properties[i], event, Context.javaToJS(properties[i + 1], scope));
			}
			function.call(cx, scope, source, new Object[] { event });
		} finally {
			Context.exit();
		}
	}
}
