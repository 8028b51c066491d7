/*
 * Root Android activity of the app; all of its behavior comes from TiRootActivity.
 */
package com.IXRENOR.VirtualDoorbell;

import org.appcelerator.titanium.TiRootActivity;

public final class VirtualDoorbellActivity extends TiRootActivity
{
}
