// Stand-in for Cloud Firestore's Query: orders a collection from the JSON file read by
// FirebaseFirestore and hands the result to snapshot listeners on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final String collection;
    private final List<String> fields;
    private final List<Direction> directions;

    Query(String collection, List<String> fields, List<Direction> directions) {
        this.collection = collection;
        this.fields = fields;
        this.directions = directions;
    }

    public Query orderBy(String field, Direction direction) {
        List<String> newFields = new ArrayList<>(fields);
        List<Direction> newDirections = new ArrayList<>(directions);
        newFields.add(field);
        newDirections.add(direction);
        return new Query(collection, newFields, newDirections);
    }

    /**
     * Runs the query once and posts the result, or the read error with a null value, to the main
     * looper, unless the returned registration is removed first. Later changes to the file are not
     * delivered.
     */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        QuerySnapshot value = null;
        FirebaseFirestoreException error = null;
        try {
            value = run();
        } catch (FirebaseFirestoreException e) {
            error = e;
        }
        QuerySnapshot finalValue = value;
        FirebaseFirestoreException finalError = error;
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable delivery = () -> listener.onEvent(finalValue, finalError);
        handler.post(delivery);
        return () -> handler.removeCallbacks(delivery);
    }

    private QuerySnapshot run() throws FirebaseFirestoreException {
        JSONObject documents = FirebaseFirestore.readCollection(collection);
        List<String> ids = new ArrayList<>();
        for (Iterator<String> keys = documents.keys(); keys.hasNext(); ) {
            String id = keys.next();
            JSONObject data = documents.optJSONObject(id);
            // As in Firestore, ordering by a field leaves out documents that lack it
            if (data != null && hasFields(data))
                ids.add(id);
        }
        ids.sort((a, b) -> compare(a, documents.optJSONObject(a), b, documents.optJSONObject(b)));
        List<DocumentSnapshot> snapshots = new ArrayList<>();
        for (String id : ids)
            snapshots.add(new DocumentSnapshot(documents.optJSONObject(id)));
        return new QuerySnapshot(snapshots);
    }

    private boolean hasFields(JSONObject data) {
        for (String field : fields)
            if (!data.has(field))
                return false;
        return true;
    }

    /** Compares by each ordering in turn, then by document id in the last ordering's direction. */
    private int compare(String idA, JSONObject a, String idB, JSONObject b) {
        Direction direction = Direction.ASCENDING;
        int result = 0;
        for (int i = 0; i < fields.size() && result == 0; i++) {
            direction = directions.get(i);
            result = compareValues(a.opt(fields.get(i)), b.opt(fields.get(i)));
        }
        if (result == 0)
            result = idA.compareTo(idB);
        return direction == Direction.ASCENDING ? result : -result;
    }

    private static int compareValues(Object a, Object b) {
        if (rank(a) != rank(b))
            return Integer.compare(rank(a), rank(b));
        if (a instanceof Boolean)
            return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String)
            return ((String) a).compareTo((String) b);
        return 0;
    }

    // Firestore orders values of different types as: null, booleans, numbers, strings, the rest
    private static int rank(Object value) {
        if (value == JSONObject.NULL) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }
}
