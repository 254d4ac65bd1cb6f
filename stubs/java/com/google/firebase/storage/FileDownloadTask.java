// Stand-in for Firebase Cloud Storage's FileDownloadTask: copies an object from the bucket folder
// (system property firebase.storage.dir) into a local file.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileDownloadTask {
    private final Task<TaskSnapshot> task;

    /**
     * The object is local, so it is copied at once. A missing object or folder fails the task.
     * Listeners run on the main thread, as gms tasks deliver them by default.
     */
    FileDownloadTask(String path, File destinationFile) {
        TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
        try {
            String dir = System.getProperty("firebase.storage.dir");
            if (dir == null)
                throw new IOException("system property firebase.storage.dir is not set");
            Files.copy(new File(dir, path).toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            source.setResult(new TaskSnapshot());
        } catch (IOException e) {
            source.setException(e);
        }
        task = source.getTask();
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
