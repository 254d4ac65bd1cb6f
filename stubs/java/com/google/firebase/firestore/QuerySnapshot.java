// Stand-in for Cloud Firestore's QuerySnapshot: the documents a Query found, in query order.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public <T> List<T> toObjects(Class<T> clazz) {
        List<T> objects = new ArrayList<>();
        for (DocumentSnapshot document : documents)
            objects.add(document.toObject(clazz));
        return objects;
    }
}
