// Stand-in for Cloud Firestore's ListenerRegistration: removing it stops the listener's deliveries.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
