// Small replacement for the PhotoPicker library, with only what this app uses. Not the real library.
package me.iwf.photopicker.utils;

import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

public class PhotoPickerIntent {

    public static void setPhotoCount(Intent intent, int photoCount) {
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    public static void setColumn(Intent intent, int columnCount) {
        intent.putExtra(PhotoPickerActivity.EXTRA_GRID_COLUMN, columnCount);
    }
}
