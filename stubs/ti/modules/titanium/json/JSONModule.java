// Stand-in for the Titanium runtime (not the real runtime): Titanium.JSON, which the app boots and never calls.
package ti.modules.titanium.json;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class JSONModule extends TiModule
{
	public JSONModule(TiContext context) {
		super(context, "JSON");
	}
}
