/*
 * Writes a 200x100 PNG to the cache directory and asks ImageLoader2 to load it into an ImageView
 * for a 50x50 target. The test then polls until a drawable appears. The ImageView's tag holds a
 * ProgressBar, which must be hidden once the picture is shown.
 */
package com.obnolio.microschool.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoader2Test {

	@Test
	public void pictureFileIsDecodedToFitTheRequestedSize() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(context.getCacheDir(), "wide.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ImageView view = new ImageView(context);
		ProgressBar progress = new ProgressBar(context);
		view.setTag(progress);

		new ImageLoader2(context).load(file.getPath(), view, 50, 50, -1);
		// The picture arrives by a post to the main looper. The loop sleeps and drains that looper
		// up to 250 times, about 5 seconds, until a drawable appears.
		for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertNotNull(view.getDrawable());
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// The aspect ratio is kept: 200x100 scaled to width 50 gives height 25.
		assertEquals(50, shown.getWidth());
		assertEquals(25, shown.getHeight());
		assertEquals(View.GONE, progress.getVisibility());
	}
}
