/*
 * Settings object for the auth flow, assembled by its nested Builder. The two screen classes are
 * fixed in the Builder's constructor, while the database factory, user factory, verification
 * deadline and home screen are optional setters. create copies all of them into a new AFBAuthInit.
 * Only the home screen can change after creation, through setHomeActivityClass.
 */
package com.renvolia.framework.firebaseauth.model;

/**
 * Settings of the auth flow: its first screens, the home screen, the app's user database and user
 * factory, and the days a new user has to verify their email.
 */
public class AFBAuthInit {

    private final Class loginSignUpActivityClass;
    private final Class emailVerifActivityClass;
    private final AFBDatabaseManagerFactory databaseManagerFactory;
    private final AFBUserFactory userFactory;
    private final int emailVerificationDeadline;
    /**
     * Not final, unlike the other fields, so the home screen can be set after create.
     */
    private Class homeActivityClass;

    /**
     * Private: instances come only from Builder.create, which copies the builder's current fields,
     * so later builder changes never reach an instance already created.
     */
    private AFBAuthInit(final Builder builder) {
        loginSignUpActivityClass = builder.loginSignUpActivityClass;
        emailVerifActivityClass = builder.emailVerifActivityClass;
        databaseManagerFactory = builder.databaseManagerFactory;
        userFactory = builder.userFactory;
        emailVerificationDeadline = builder.emailVerificationDeadline;
        homeActivityClass = builder.homeActivityClass;
    }

    public Class getLoginSignUpActivityClass() {
        return loginSignUpActivityClass;
    }

    public Class getEmailVerifActivityClass() {
        return emailVerifActivityClass;
    }

    public AFBDatabaseManagerFactory getDatabaseManagerFactory() {
        return databaseManagerFactory;
    }

    public AFBUserFactory getUserFactory() {
        return userFactory;
    }

    /**
     * @return the days a new user has to verify their email
     */
    public int getEmailVerificationDeadline() {
        return emailVerificationDeadline;
    }

    public Class getHomeActivityClass() {
        return homeActivityClass;
    }

    public void setHomeActivityClass(final Class homeActivityClass) {
        this.homeActivityClass = homeActivityClass;
    }

    public static class Builder {

        private final Class loginSignUpActivityClass;
        private final Class emailVerifActivityClass;
        private AFBDatabaseManagerFactory databaseManagerFactory;
        private AFBUserFactory userFactory;
        /**
         * Stays 0 unless setEmailVerificationDeadline is called; no range is checked, so any int,
         * including a negative one, is kept.
         */
        private int emailVerificationDeadline;
        private Class homeActivityClass;

        /**
         * Both screens are required arguments, but null is accepted; AFBAuth.startLoginProcess
         * then opens nothing when it picks that screen.
         */
        public Builder(final Class loginSignUpActivityClass, final Class emailVerifActivityClass) {
            this.loginSignUpActivityClass = loginSignUpActivityClass;
            this.emailVerifActivityClass = emailVerifActivityClass;
        }

        /**
         * Each setter returns the builder so calls chain, for example new Builder(a,
         * b).setUserFactory(f).create().
         */
        public Builder setDatabaseManagerFactory(final AFBDatabaseManagerFactory databaseManagerFactory) {
            this.databaseManagerFactory = databaseManagerFactory;
            return this;
        }

        public Builder setUserFactory(final AFBUserFactory userFactory) {
            this.userFactory = userFactory;
            return this;
        }

        public Builder setEmailVerificationDeadline(final int days) {
            this.emailVerificationDeadline = days;
            return this;
        }

        public Builder setHomeActivityClass(final Class homeActivityClass) {
            this.homeActivityClass = homeActivityClass;
            return this;
        }

        /**
         * Can be called more than once; each call gives a new, separate settings object.
         */
        public AFBAuthInit create() {
            return new AFBAuthInit(this);
        }
    }
}
