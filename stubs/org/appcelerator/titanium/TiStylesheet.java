// Stand-in for the Titanium runtime (not the real runtime): the app's compiled stylesheet, which holds no styles.
package org.appcelerator.titanium;

public class TiStylesheet
{
}
