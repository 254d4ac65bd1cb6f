// Stand-in for the device's media store: a ContentProvider for the "media" authority that keeps its
// rows in memory and each item's bytes in a file under the system property media.dir (else the
// context's files dir + "/media"). Tests and the start runner register it with Robolectric.
package com.taldalix.funkymeme.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    private final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Makes an empty file named after DISPLAY_NAME (" (n)" added when taken) and a row for it. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        File dir = System.getProperty("media.dir") != null
                ? new File(System.getProperty("media.dir"))
                : new File(getContext().getFilesDir(), "media");
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
        File file = new File(dir, name);
        for (int n = 1; file.exists(); n++)
            file = new File(dir, name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
        try {
            dir.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        long id = nextId++;
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        rows.put(id, row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = rows.get(idOf(uri));
        if (row == null)
            throw new FileNotFoundException("No media item " + uri);
        return ParcelFileDescriptor.open(new File(row.getAsString(MediaStore.MediaColumns.DATA)),
                ParcelFileDescriptor.parseMode(mode));
    }

    /** One item's row, or every row for a collection URI. Selection and sort order are ignored. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> found = new ArrayList<>();
        Long id = idOf(uri);
        for (ContentValues row : rows.values())
            if (id == null || id.equals(row.getAsLong(MediaStore.MediaColumns._ID)))
                found.add(row);
        String[] columns = projection;
        if (columns == null)
            columns = found.isEmpty() ? new String[]{MediaStore.MediaColumns._ID} : found.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++)
                values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Records the given columns (IS_PENDING, for one) on one item's row. */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = rows.get(idOf(uri));
        if (row == null)
            return 0;
        row.putAll(values);
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentValues row = rows.remove(idOf(uri));
        if (row == null)
            return 0;
        new File(row.getAsString(MediaStore.MediaColumns.DATA)).delete();
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    // The item id ends an item URI, as in content://media/external_primary/images/media/7
    private static Long idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
    }
}
