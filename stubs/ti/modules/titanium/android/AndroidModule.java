// Stand-in for the Titanium runtime (not the real runtime): Titanium.Android, which the app boots and never calls.
package ti.modules.titanium.android;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class AndroidModule extends TiModule
{
	public AndroidModule(TiContext context) {
		super(context, "Android");
	}
}
