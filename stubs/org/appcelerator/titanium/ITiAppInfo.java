// Stand-in for the Titanium runtime (not the real runtime): the app's own information, as the runtime reads it.
package org.appcelerator.titanium;

public interface ITiAppInfo
{
	String getId();

	String getName();
}
