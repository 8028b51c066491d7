/*
 * Titanium application entry point. After the base startup it installs the app metadata and the
 * stylesheet, each just before its matching post hook, and it registers the Titanium modules that
 * scripts can reach.
 */
package com.IXRENOR.VirtualDoorbell;

import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiContext;

public final class VirtualDoorbellApplication extends TiApplication
{
	public void onCreate() {
		super.onCreate();
		// appInfo is assigned before postAppInfo and stylesheet before postOnCreate, so each hook
		// runs with its field already set.
		appInfo = new VirtualDoorbellAppInfo(this);
		postAppInfo();
		stylesheet = new ApplicationStylesheet();
		postOnCreate();
	}

	/**
	 * Each module is built with the context passed in and appended to the inherited modules list
	 * in the order written.
	 */
	protected void bootModules(TiContext context) {
		modules.add(new ti.modules.titanium.platform.PlatformModule(context));
		modules.add(new ti.modules.titanium.locale.LocaleModule(context));
		modules.add(new ti.modules.titanium.media.MediaModule(context));
		modules.add(new ti.modules.titanium.app.AppModule(context));
		modules.add(new ti.modules.titanium.analytics.AnalyticsModule(context));
		modules.add(new ti.modules.titanium.json.JSONModule(context));
		modules.add(new ti.modules.titanium.api.APIModule(context));
		modules.add(new ti.modules.titanium.ui.UIModule(context));
		modules.add(new ti.modules.titanium.filesystem.FilesystemModule(context));
		modules.add(new ti.modules.titanium.android.AndroidModule(context));
	}
}
