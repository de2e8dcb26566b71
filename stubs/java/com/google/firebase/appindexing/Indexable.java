/* Stand-in for Firebase App Indexing's Indexable (not served): one entry, a name and a URL. */
package com.google.firebase.appindexing;

public interface Indexable {

    String getName();

    String getUrl();
}
