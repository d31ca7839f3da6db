package com.vellalin.mgutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows images from the platform in image views: each address is fetched once on a thread of its
 * own and kept in the cache folder.
 */
public class ImageLoader {

	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	public void displayImage(final String url, final ImageView imageView) {
		new Thread() {
			public void run() {
				// Named by the address's hashCode, so two addresses with the same hash share one
				// file.
				File file = new File(cacheDir, String.valueOf(url.hashCode()));
				try {
					// A file that already exists is used without fetching it again.
					if (!file.exists()) {
						InputStream in = new URL(url).openStream();
						FileOutputStream out = new FileOutputStream(file);
						MGUtil.CopyStream(in, out);
						out.close();
						in.close();
					}
				} catch (Exception e) {
					// A partly written file is removed so a later call fetches it afresh.
					MGUtil.deleteFile(file);
					return;
				}
				// decodeFile gives null for an unreadable file, which clears the view. The view's
				// context must be an Activity for the cast below.
				final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				((Activity) imageView.getContext()).runOnUiThread(new Runnable() {
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
	}
}
