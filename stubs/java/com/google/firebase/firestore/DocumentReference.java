// Stand-in for Cloud Firestore's DocumentReference: reads one document from the JSON file read by
// FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /**
     * An unreadable file fails the task. An absent document succeeds with a snapshot whose
     * exists() is false. Listeners added to the task run on the main thread, as gms tasks do.
     */
    public Task<DocumentSnapshot> get() {
        try {
            return Tasks.forResult(new DocumentSnapshot(FirebaseFirestore.readCollection(collection).optJSONObject(id)));
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }
}
