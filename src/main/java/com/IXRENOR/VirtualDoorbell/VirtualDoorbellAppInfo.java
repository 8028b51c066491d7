/*
 * Supplies fixed application metadata to the Titanium runtime through ITiAppInfo. On construction
 * it also marks the app's deploy type as production in the app's system properties.
 */
package com.IXRENOR.VirtualDoorbell;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class VirtualDoorbellAppInfo implements ITiAppInfo
{
	private static final String LCAT = "AppInfo";
	
	/**
	 * The property is written as soon as VirtualDoorbellApplication.onCreate creates this object,
	 * which happens before postAppInfo runs.
	 */
	public VirtualDoorbellAppInfo(TiApplication app) {
		app.getSystemProperties().setString("ti.deploytype", "production");
	}
	
	public String getId() {
		return "com.IXRENOR.VirtualDoorbell";
	}

	public String getName() {
		return "Virtual Doorbell";
	}

	public String getVersion() {
		return "2";
	}

	public String getPublisher() {
		return "Sample Studio";
	}
	
	public String getUrl() {
		return "http://www.samplestudio.example";
	}
	
	public String getCopyright() {
		return "2011 by Sample Studio";
	}
	
	public String getDescription() {
		return "No description provided";
	}
	
	public String getIcon() {
		return "appicon.png";
	}
	
	public boolean isAnalyticsEnabled() {
		return true;
	}

	public String getGUID() {
		return "";
	}

	public boolean isFullscreen() {
		return false;
	}

	public boolean isNavBarHidden() {
		return false;
	}
}
