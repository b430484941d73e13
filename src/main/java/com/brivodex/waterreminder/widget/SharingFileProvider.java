/*
 * FileProvider that answers a query asking only for the image orientation column with a one-row
 * cursor holding 0. Every other query goes to FileProvider as usual.
 */
package com.brivodex.waterreminder.widget;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

public class SharingFileProvider extends androidx.core.content.FileProvider {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection, more than one column, or any other single column all fall through to
        // the normal FileProvider query.
        boolean isOrientationQuery =
                projection != null
                        && projection.length == 1
                        && MediaStore.Images.Media.ORIENTATION.equals(projection[0]);
        if (isOrientationQuery) {
            String[] colDisplayName = {MediaStore.Images.Media.ORIENTATION};
            // Orientation 0 reports the image as unrotated, whatever the file actually holds.
            Object[] colValue = new Object[]{0};
            MatrixCursor orientation = new MatrixCursor(colDisplayName, 1);
            orientation.addRow(colValue);
            return orientation;
        }
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
