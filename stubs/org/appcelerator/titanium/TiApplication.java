// Stand-in for the Titanium runtime (not the real runtime): the application that boots the modules once.
package org.appcelerator.titanium;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;

public abstract class TiApplication extends Application
{
	private static final String LCAT = "TiApplication";

	private static TiApplication instance;

	protected ITiAppInfo appInfo;
	protected TiStylesheet stylesheet;
	protected ArrayList<TiModule> modules = new ArrayList<TiModule>();

	private TiProperties systemProperties;
	private TiContext tiContext;

	public static TiApplication getInstance() {
		return instance;
	}

	public void onCreate() {
		super.onCreate();
		instance = this;
		systemProperties = new TiProperties(this, "titanium.system");
	}

	public TiProperties getSystemProperties() {
		return systemProperties;
	}

	public ITiAppInfo getAppInfo() {
		return appInfo;
	}

	public TiContext getTiContext() {
		return tiContext;
	}

	protected void postAppInfo() {
		Log.i(LCAT, "Application " + appInfo.getName() + " (" + appInfo.getId() + ")");
	}

	protected void postOnCreate() {
		if (tiContext == null) {
			tiContext = new TiContext(this);
			bootModules(tiContext);
		}
	}

	protected abstract void bootModules(TiContext context);
}
