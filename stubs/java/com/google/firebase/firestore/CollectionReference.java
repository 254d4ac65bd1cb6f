// Stand-in for Cloud Firestore's CollectionReference: a query over all documents of a collection
// in the JSON file read by FirebaseFirestore.
package com.google.firebase.firestore;

import java.util.Collections;

public class CollectionReference extends Query {
    CollectionReference(String collection) {
        super(collection, Collections.emptyList(), Collections.emptyList());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(collection, documentPath);
    }
}
