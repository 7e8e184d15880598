package common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class FileUtils {
    /**
     * The file path behind a file or content Uri, or null when there is none.
     */
    public static String getPath(Context ctx, Uri uri) {
        if (uri == null) {
            return null;
        }
        // File Uris carry the path themselves.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes ask the resolver for the DATA column; a null cursor or no first row gives
        // null.
        try (Cursor cursor = ctx.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }
}
