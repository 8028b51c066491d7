// Stand-in for the Titanium runtime (not the real runtime): Titanium.Analytics, which the app boots and never calls.
package ti.modules.titanium.analytics;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class AnalyticsModule extends TiModule
{
	public AnalyticsModule(TiContext context) {
		super(context, "Analytics");
	}
}
