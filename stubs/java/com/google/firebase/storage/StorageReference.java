// Stand-in for Firebase Cloud Storage's StorageReference: one object of the bucket folder that
// FirebaseStorage reads.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(path, destinationFile);
    }
}
