/*
 * Copies an image byte for byte into the public Pictures folder under its own file name,
 * overwriting any file of that name there, then asks the media scanner to index the copy; the
 * result is true only when the whole copy succeeded.
 */
package com.brivonix.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import com.brivonix.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an image into the public Pictures folder and hands it to the media scanner, so the
 * gallery shows it.
 */
public class ImageSaver {
    public static boolean saveToGallary(Context context, String imgPath) {
        File source = new File(imgPath);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File copy = new File(folder, source.getName());
        // Creates the folder before the output stream opens; its result is ignored, because a
        // folder that still does not exist makes the open throw, and the method then returns false
        // without scanning.
        folder.mkdirs();
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(Constants.TAG, "Could not save to the gallery: " + e);
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{copy.getPath()}, null, null);
        return true;
    }
}
