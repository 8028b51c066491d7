// Stand-in for the Titanium runtime (not the real runtime): Titanium.Filesystem, which the app boots and never calls.
package ti.modules.titanium.filesystem;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class FilesystemModule extends TiModule
{
	public FilesystemModule(TiContext context) {
		super(context, "Filesystem");
	}
}
