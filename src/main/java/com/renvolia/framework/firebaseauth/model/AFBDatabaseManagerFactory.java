/*
 * Supplies the user database; AFBAuth asks it afresh on every database access.
 */
package com.renvolia.framework.firebaseauth.model;

/**
 * Hands the auth flow the app's user database (set through AFBAuthInit.Builder.setDatabaseManagerFactory).
 */
public interface AFBDatabaseManagerFactory {

    AFBDatabaseManager getDatabase();
}
