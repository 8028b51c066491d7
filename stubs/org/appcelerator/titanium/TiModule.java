// Stand-in for the Titanium runtime (not the real runtime): a module, put under the global Titanium by its name.
package org.appcelerator.titanium;

import org.mozilla.javascript.ScriptableObject;

public abstract class TiModule extends ScriptableObject
{
	protected final TiContext context;

	protected TiModule(TiContext context, String name) {
		this.context = context;
		context.getTitanium().put(name, context.getTitanium(), this);
	}

	@Override
	public String getClassName() {
		return getClass().getSimpleName();
	}
}
