// Stand-in for the Titanium runtime (not the real runtime): Titanium.Locale, which the app boots and never calls.
package ti.modules.titanium.locale;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class LocaleModule extends TiModule
{
	public LocaleModule(TiContext context) {
		super(context, "Locale");
	}
}
