/*
 * Creates the story folder if needed, writes a blank 20x30 JPEG under the given file name and
 * returns its absolute path, which tests compare with what the app lists.
 */
package com.CymeFen.instastorymaker;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a story's pages as the app does: JPEGs named by milliseconds in getCacheDir()/<story>. */
public final class Pages {
    private Pages() {
    }

    public static String write(Context context, String story, String name) throws IOException {
        File dir = new File(context.getCacheDir(), story);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The picture's content does not matter; only its name and folder do.
            Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
