// Stand-in for Cloud Firestore: reads collections and documents from a JSON file whose path is the
// system property firestore.json, laid out as {"collections": {"memes": {"docId": {...fields...}}}}.
package com.google.firebase.firestore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null)
            instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    /**
     * The documents of one collection, keyed by document id. The file is read on every call, so a
     * changed file shows in the next query. A collection the file lacks is empty, as in Firestore.
     */
    static JSONObject readCollection(String name) throws FirebaseFirestoreException {
        String path = System.getProperty("firestore.json");
        try {
            if (path == null)
                throw new IOException("system property firestore.json is not set");
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            JSONObject collections = new JSONObject(text).optJSONObject("collections");
            JSONObject documents = collections == null ? null : collections.optJSONObject(name);
            return documents != null ? documents : new JSONObject();
        } catch (IOException | JSONException e) {
            throw new FirebaseFirestoreException("Could not read " + path + ": " + e, e);
        }
    }
}
