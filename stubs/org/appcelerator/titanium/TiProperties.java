// Stand-in for the Titanium runtime (not the real runtime): the application's properties, kept in SharedPreferences.
package org.appcelerator.titanium;

import android.content.Context;
import android.content.SharedPreferences;

public class TiProperties
{
	private final SharedPreferences preferences;

	public TiProperties(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void setString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
