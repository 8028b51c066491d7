// Stand-in for the Titanium runtime (not the real runtime): Titanium.API, which the app boots and never calls.
package ti.modules.titanium.api;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class APIModule extends TiModule
{
	public APIModule(TiContext context) {
		super(context, "API");
	}
}
