// Stand-in for the Titanium runtime (not the real runtime): Titanium.App, which the app boots and never calls.
package ti.modules.titanium.app;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class AppModule extends TiModule
{
	public AppModule(TiContext context) {
		super(context, "App");
	}
}
