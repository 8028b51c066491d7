// Stand-in for the Titanium runtime (not the real runtime): Titanium.Media, sounds from the assets and the
// camera through the device's camera app.
package ti.modules.titanium.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.appcelerator.titanium.TiRootActivity;
import org.mozilla.javascript.Scriptable;

public class MediaModule extends TiModule
{
	public MediaModule(TiContext context) {
		super(context, "Media");
		defineProperty("MEDIA_TYPE_PHOTO", "public.image", READONLY);
		defineFunctionProperties(new String[] { "createSound", "showCamera" }, MediaModule.class, DONTENUM);
	}

	public Scriptable createSound(Scriptable options) {
		return new SoundProxy(context, options);
	}

	// a photo is the only media type asked for
	public void showCamera(final Scriptable options) {
		final TiRootActivity activity = (TiRootActivity) context.getActivity();
		try {
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), (resultCode, data) -> {
				if (resultCode != Activity.RESULT_OK || data == null) {
					context.fireEvent(options.get("cancel", options), this, "cancel");
					return;
				}
				Bitmap photo = data.getParcelableExtra("data");
				if (Boolean.TRUE.equals(options.get("saveToPhotoGallery", options))) {
					MediaStore.Images.Media.insertImage(activity.getContentResolver(), photo, null, null);
				}
				// The media passed to success is the Android Bitmap itself in this stub, unlike
				// Titanium, which hands scripts a Blob.
				context.fireEvent(options.get("success", options), this, "success", "media", photo);
			});
		} catch (ActivityNotFoundException e) {
			context.fireEvent(options.get("error", options), this, "error", "error", e.getMessage());
		}
	}
}
