// Stand-in for the Titanium runtime (not the real runtime): the launcher activity, which runs app.js, holds its
// windows and hands an activity's result back to whoever asked for it.
package org.appcelerator.titanium;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

public class TiRootActivity extends Activity
{
	public interface ResultHandler
	{
		void onResult(int resultCode, Intent data);
	}

	private ResultHandler resultHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TiApplication app = (TiApplication) getApplication();
		setTitle(app.getAppInfo().getName());
		app.getTiContext().setActivity(this);
		TiScriptRunner.run("app.js");
	}

	public void startActivityForResult(Intent intent, ResultHandler handler) {
		startActivityForResult(intent, 1);
		resultHandler = handler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ResultHandler handler = resultHandler;
		resultHandler = null;
		if (handler != null) {
			handler.onResult(resultCode, data);
		}
	}

	// back closes a window opened over the first one
	@Override
	public void onBackPressed() {
		ViewGroup content = findViewById(android.R.id.content);
		if (content.getChildCount() > 1) {
			content.removeViewAt(content.getChildCount() - 1);
		} else {
			super.onBackPressed();
		}
	}
}
