// Stand-in for the Titanium runtime (not the real runtime): Titanium.Platform, the display's size and openURL.
package ti.modules.titanium.platform;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;

public class PlatformModule extends TiModule
{
	public PlatformModule(TiContext context) {
		super(context, "Platform");
		DisplayMetrics metrics = context.getAndroidContext().getResources().getDisplayMetrics();
		Scriptable displayCaps = new NativeObject();
		displayCaps.put("platformWidth", displayCaps, metrics.widthPixels);
		displayCaps.put("platformHeight", displayCaps, metrics.heightPixels);
		// displayCaps holds only the two sizes here, unlike Titanium, which also gives density and
		// dpi.
		defineProperty("displayCaps", displayCaps, READONLY);
		defineFunctionProperties(new String[] { "openURL" }, PlatformModule.class, DONTENUM);
	}

	public void openURL(String url) {
		context.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
