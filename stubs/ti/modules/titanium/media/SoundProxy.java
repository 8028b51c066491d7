// Stand-in for the Titanium runtime (not the real runtime): a sound from the assets, played with MediaPlayer.
package ti.modules.titanium.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

import org.appcelerator.titanium.TiContext;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class SoundProxy extends ScriptableObject
{
	private static final String LCAT = "SoundProxy";

	private final TiContext context;
	private final String url;

	public SoundProxy(TiContext context, Scriptable options) {
		this.context = context;
		url = ScriptRuntime.toString(options.get("url", options));
		// This stub defines only play, unlike Titanium's Sound, which also has pause, stop and
		// release.
		defineFunctionProperties(new String[] { "play" }, SoundProxy.class, DONTENUM);
	}

	@Override
	public String getClassName() {
		return "Sound";
	}

	public void play() {
		MediaPlayer player = new MediaPlayer();
		try (AssetFileDescriptor file = context.getAndroidContext().getAssets().openFd("Resources/" + url)) {
			player.setDataSource(file);
			player.setOnCompletionListener(MediaPlayer::release);
			player.prepare();
			player.start();
		} catch (IOException e) {
			Log.e(LCAT, "Can't play " + url, e);
			player.release();
		}
	}
}
