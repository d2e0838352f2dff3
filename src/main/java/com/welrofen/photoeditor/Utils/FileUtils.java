/*
 * Maps a picked picture's URI back to a File so it can be read by path. Any other scheme, an empty
 * query result or a null URI gives null.
 */
package com.welrofen.photoeditor.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

    /**
     * The file behind a picked picture: a file: URI's own path, or a content: URI's MediaStore
     * DATA column. Null when neither gives a path.
     */
    public static File getFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only the first row is read; getColumnIndexOrThrow throws when the provider
                    // has no DATA column.
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
                cursor.close();
            }
        }
        return path != null ? new File(path) : null;
    }
}
