/*
 * Creates an image entry in the shared MediaStore image collection on one background thread and
 * reports its uri and file path back through LiveData. saveImage stores the callback and queues
 * saveToGallery. That method inserts a row named after the file, opens and closes an output stream
 * on it, reads the row's DATA path and posts a SaveResult. The LiveData observer then calls the
 * callback on the main thread. No image bytes are written here: the caller writes to the reported
 * uri and then calls finishPendingWrite, which on Android Q and later clears IS_PENDING using the
 * last posted result.
 */
package com.taldalix.funkymeme.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileSaveHelper implements androidx.lifecycle.LifecycleObserver {
    private final ContentResolver resolver;
    private final ExecutorService executor;
    private SaveCallback callback;
    /**
     * Holds only the latest SaveResult; clearPendingFlag reads it back, so it acts on the most
     * recently set result.
     */
    private final MutableLiveData<SaveResult> results;
    private final Observer<SaveResult> resultObserver = this::dispatchResult;

    private static class SaveResult {
        public boolean success;
        public Uri uri;
        public String filePath;
        public String error;
        public ContentValues values;

        public SaveResult(boolean success, String filePath, Uri uri, String error, ContentValues values) {
            this.success = success;
            this.filePath = filePath;
            this.uri = uri;
            this.error = error;
            this.values = values;
        }
    }

    public interface SaveCallback {
        void onSaveComplete(boolean success, String filePath, String error, Uri uri);
    }

    /**
     * This constructor attaches no observer, so results are posted but the SaveCallback is not
     * called; the activity constructor below adds the observer.
     */
    public FileSaveHelper(ContentResolver resolver) {
        this.resolver = resolver;
        executor = Executors.newSingleThreadExecutor();
        results = new MutableLiveData<>();
    }

    public FileSaveHelper(androidx.appcompat.app.AppCompatActivity activity) {
        this(activity.getContentResolver());
        bindLifecycle(activity);
    }

    private void bindLifecycle(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // observe delivers results on the main thread and only while the owner is at least
        // started; registering this object as well lets release() run on ON_DESTROY.
        results.observe(lifecycleOwner, resultObserver);
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    private Uri getInsertUri(ContentValues contentValues) {
        Uri insertUri;
        if (isAndroidQOrLater()) {
            insertUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            // avoid exposing file to other apps until it is finished writing
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
        } else {
            insertUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        return insertUri;
    }

    /**
     * Opening and closing the stream at once writes nothing to the new entry; the content uri
     * returned is where the caller writes the image.
     */
    private Uri createFile(String filename, ContentValues contentValues, Uri insertUri) throws IOException {
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        Uri fileUri = resolver.insert(insertUri, contentValues);
        OutputStream os = resolver.openOutputStream(fileUri);
        os.close();
        return fileUri;
    }

    private String getFilePath(Cursor cursor, Uri fileUri) {
        // get the actual path of the file
        final String[] filePathProjection = {
                MediaStore.MediaColumns.DATA
        };
        cursor =
                resolver.query(
                        fileUri,
                        filePathProjection,
                        null,
                        null,
                        null
                );
        // getColumnIndexOrThrow throws IllegalArgumentException when DATA is absent, and the catch
        // in saveToGallery turns that into a failed result.
        int column = cursor.getColumnIndexOrThrow(filePathProjection[0]);
        cursor.moveToFirst();
        String path = cursor.getString(column);
        cursor.close();
        return path;
    }

    public static boolean isAndroidQOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
    }

    private void saveToGallery(String filename) {
        try {
            ContentValues contentValues = new ContentValues();
            Uri insertUri = getInsertUri(contentValues);
            Uri fileUri = createFile(filename, contentValues, insertUri);
            String filePath = getFilePath(null, fileUri);
            postResult(true, filePath, null, fileUri, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            postResult(false, null, e.getMessage(), null, null);
        }
    }

    private void dispatchResult(SaveResult result) {
        if (callback != null) {
            callback.onSaveComplete(result.success, result.filePath, result.error, result.uri);
        }
    }

    /**
     * The callback field is overwritten on every call, so when saves overlap, every result goes to
     * the callback passed last.
     */
    public void saveImage(String fileName, SaveCallback callback) {
        this.callback = callback;
        executor.submit(() -> saveToGallery(fileName));
    }

    // to be called once the image has been written
    private void clearPendingFlag(ContentResolver contentResolver) {
        SaveResult result = results.getValue();
        if(result != null) {
            result.values.clear();
            result.values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            contentResolver.update(result.uri, result.values, null, null);
        }
    }

    private void postResult(boolean success, String filePath, String error, Uri fileUri, ContentValues values) {
        SaveResult result = new SaveResult(success, filePath, fileUri, error, values);
        results.postValue(result);
    }

    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
    public void release() {
        if(executor!= null) {
            // shutdownNow interrupts a running save and drops queued ones; a later saveImage or
            // finishPendingWrite then throws RejectedExecutionException.
            executor.shutdownNow();
        }
    }

    public void finishPendingWrite(ContentResolver contentResolver) {
        // Before Q, getInsertUri sets no IS_PENDING flag, so there is nothing to clear.
        if(isAndroidQOrLater()) {
            executor.submit(() -> clearPendingFlag(contentResolver));
        }
    }
}
