package com.CymeFen.instastorymaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.CymeFen.instastorymaker.Quoredata.Blend;
import com.CymeFen.instastorymaker.Quoredata.Font;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Helpers shared by the screens: the pictures of a story, picture export and transforms, and the
 * lists of tint swatches and fonts.
 */
public class Contains {

    /**
     * The absolute paths of the pictures in getCacheDir()/folder, oldest first: pictures are named
     * by the millisecond clock, so the names sort in the order they were written. A missing folder
     * gives an empty list.
     */
    public static ArrayList<String> getListPicture(Context context, String folder) {
        ArrayList<String> list = new ArrayList<>();
        File[] files = new File(context.getCacheDir(), folder).listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                list.add(file.getAbsolutePath());
            }
        }
        return list;
    }

    public static Bitmap getListBitmap(Context context, String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Writes the picture as a new JPEG into the app's folder of the shared Pictures directory and
     * has the media scanner add it to the gallery.
     */
    public static void createDirectoryAndSaveFile(Bitmap bitmap, Context context) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        folder.mkdirs();
        long time = System.currentTimeMillis();
        File file = new File(folder, time + ".jpg");
        // Saving a whole story calls this in a tight loop, within the same millisecond.
        while (file.exists()) {
            file = new File(folder, ++time + ".jpg");
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static Bitmap mirrorImage(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateImage(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The 18 swatches of the tint editor, none checked.
     */
    public static ArrayList<Blend> getListBlend(Context context) {
        ArrayList<Blend> list = new ArrayList<>();
        for (int path = 1; path <= 18; path++) {
            list.add(new Blend(path, false));
        }
        return list;
    }

    /**
     * The fonts of the font bar; each file lies under assets/fonts.
     */
    public static ArrayList<Font> getListFont() {
        return new ArrayList<>(Arrays.asList(
                new Font("Blackjack", "blackjack.otf"),
                new Font("Kaushan Script", "KaushanScript-Regular.ttf"),
                new Font("Banaue", "Banaue-Regular.otf"),
                new Font("SF UI Display", "SF-UI-Display-Regular.otf")));
    }
}
