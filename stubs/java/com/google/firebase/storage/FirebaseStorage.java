// Stand-in for Firebase Cloud Storage: a bucket is a local folder named by the system property
// firebase.storage.dir, and the object gs://<bucket>/<path> is the file <dir>/<path>.
package com.google.firebase.storage;

import android.net.Uri;

public class FirebaseStorage {
    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    /** Takes the bucket as a gs:// URL, like gs://sample-bucket.example. */
    public static FirebaseStorage getInstance(String url) {
        return new FirebaseStorage(Uri.parse(url).getAuthority());
    }

    /** As in Firebase, the URL must be a gs:// URL of this instance's bucket. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        if (!"gs".equals(uri.getScheme()) || !bucket.equals(uri.getAuthority()))
            throw new IllegalArgumentException("Not an object of bucket " + bucket + ": " + fullUrl);
        String path = uri.getPath() == null ? "" : uri.getPath();
        return new StorageReference(path.startsWith("/") ? path.substring(1) : path);
    }
}
