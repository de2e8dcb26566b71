/*
 * Gives every caller one lazily created factory, and through it one DatabaseManager, so all
 * readers share that manager's cached user. getInstance is synchronized so that two first calls
 * can't make two factories.
 */
package com.renvolia.firebase.database;

import com.renvolia.framework.firebaseauth.model.AFBDatabaseManagerFactory;

/**
 * Hands out the app's user database.
 */
public class DatabaseManagerFactory implements AFBDatabaseManagerFactory {

    private static DatabaseManagerFactory instance;

    private final DatabaseManager database = new DatabaseManager();

    public static synchronized DatabaseManagerFactory getInstance() {
        if (instance == null) instance = new DatabaseManagerFactory();
        return instance;
    }

    @Override
    public DatabaseManager getDatabase() {
        return database;
    }
}
