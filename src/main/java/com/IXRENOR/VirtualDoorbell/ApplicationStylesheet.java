/*
 * Empty TiStylesheet subclass. VirtualDoorbellApplication installs it as the app's stylesheet
 * during startup.
 */
package com.IXRENOR.VirtualDoorbell;

import org.appcelerator.titanium.TiStylesheet;

public final class ApplicationStylesheet extends TiStylesheet
{
}
