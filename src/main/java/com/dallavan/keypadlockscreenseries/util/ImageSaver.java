package com.dallavan.keypadlockscreenseries.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Saves bitmaps to the device's picture gallery.
 */
public class ImageSaver {

    /**
     * Inserts the bitmap into MediaStore's images; returns the new image's URI, or null when it
     * could not be stored.
     */
    public static String saveImage(ContentResolver contentResolver, Bitmap bitmap, String title,
                                   String description) {
        return MediaStore.Images.Media.insertImage(contentResolver, bitmap, title, description);
    }
}
