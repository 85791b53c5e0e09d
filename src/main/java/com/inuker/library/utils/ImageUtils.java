/*
 * Returns a new .jpg File in the app's external "image" directory, named by MD5Utils.getMD5 of a
 * timestamp string, or null when that directory is missing and can't be created.
 */
package com.inuker.library.utils;

import com.inuker.library.MyContext;

import java.io.File;

public class ImageUtils {

	public static File getNewImageFile() {
		File cacheDir = MyContext.getContext().getExternalFilesDir("image");

		File file;

		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			file = null;
		} else {
			String name = MD5Utils.getMD5(String.format("Image.%d",
					System.currentTimeMillis()));
			file = new File(cacheDir, name + ".jpg");
			// Removes any leftover file with the same name so the caller starts from an empty
			// path.
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		}

		return file;
	}
}
