/*
 * Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing), which no
 * registry serves: it keeps the app's index entries in memory on the device, with the members
 * the app calls. Nothing is sent anywhere.
 */
package com.google.firebase.appindexing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirebaseAppIndex {

    /** The broadcast the system sends when the app's index should be rebuilt. */
    public static final String ACTION_UPDATE_INDEX = "com.google.firebase.appindexing.UPDATE_INDEX";

    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();

    private final List<Indexable> entries = new ArrayList<>();

    public static FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    /**
     * Returns void and acts at once, unlike Firebase App Indexing, where removeAll and update
     * return a Task.
     */
    public synchronized void removeAll() {
        entries.clear();
    }

    /** Adds the entries, replacing any with the same URL. */
    public synchronized void update(Indexable... indexables) {
        for (Indexable indexable : indexables) {
            entries.removeIf(e -> e.getUrl().equals(indexable.getUrl()));
        }
        entries.addAll(Arrays.asList(indexables));
    }
}
