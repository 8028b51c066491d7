// Stand-in for the Titanium runtime (not the real runtime): starts a script's compiled class, which hands its
// script back to main(Script, String[]) to run in the running app.
package org.appcelerator.titanium;

import java.lang.reflect.InvocationTargetException;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;

public final class TiScriptRunner
{
	// app.js is the class <app id>.js.app
	public static void run(String url) {
		String name = url.substring(0, url.length() - ".js".length()).replace('/', '.');
		try {
			Class<?> script = Class.forName(TiApplication.getInstance().getAppInfo().getId() + ".js." + name);
			script.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No script " + url, e);
		}
	}

	public static void main(Script script, String[] args) {
		Context cx = TiContext.enter();
		try {
			script.exec(cx, TiApplication.getInstance().getTiContext().newScope());
		} finally {
			Context.exit();
		}
	}
}
