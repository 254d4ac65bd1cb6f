// Stand-in for Cloud Firestore's FirebaseFirestoreException: the error a query or a read reports.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
