package firebaseauth.standin;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

/**
 * STAND-IN for Firebase Authentication, the sign-in service that can't be had here. It keeps the
 * accounts on the device (SharedPreferences "firebase_auth_standin"): email sign-up, password
 * log-in, anonymous log-in, log-out and the signed-in account across restarts. No email is sent:
 * asking for a verification email marks the address verified, as if its link had been opened, and
 * a password-reset request only checks that the account exists.
 */
public final class LocalFirebaseAuth {

    private static final String PREFS = "firebase_auth_standin";
    private static LocalFirebaseAuth instance;

    private final Context app;
    private final SharedPreferences prefs;

    private LocalFirebaseAuth(final Context context) {
        app = context.getApplicationContext();
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized LocalFirebaseAuth getInstance(final Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) instance = new LocalFirebaseAuth(context);
        return instance;
    }

    /**
     * A signed-up account
     */
    public static final class Account {
        public final String uid;
        public final String email;
        public final boolean anonymous;
        public final boolean emailVerified;

        Account(final String uid, final JSONObject json) {
            this.uid = uid;
            this.email = json.optString("email", null);
            this.anonymous = json.optBoolean("anonymous");
            this.emailVerified = json.optBoolean("verified");
        }
    }

    /**
     * What Firebase reports as a failed auth task
     */
    public static final class AuthException extends Exception {
        public AuthException(final String message) {
            super(message);
        }
    }

    /**
     * @return the signed-in account, or null
     */
    public Account getCurrentUser() {
        final String uid = prefs.getString("current", null);
        final JSONObject json = uid == null ? null : accounts().optJSONObject(uid);
        return json == null ? null : new Account(uid, json);
    }

    public boolean hasAccount(final String email) {
        return findUid(email) != null;
    }

    public Account createUserWithEmailAndPassword(final String email, final String password) throws AuthException {
        if (email == null || !email.contains("@")) throw new AuthException("The email address is badly formatted.");
        if (password == null || password.length() < 6) throw new AuthException("The password must be 6 characters long or more.");
        if (hasAccount(email)) throw new AuthException("The email address is already in use by another account.");
        return save(UUID.randomUUID().toString().replace("-", ""), put(new JSONObject(), "email", email.trim(), "password", password));
    }

    public Account signInWithEmailAndPassword(final String email, final String password) throws AuthException {
        // A null email ends here in an AuthException for a missing record, whereas Firebase
        // Authentication throws IllegalArgumentException for a null or empty email or password.
        final String uid = findUid(email);
        if (uid == null) throw new AuthException("There is no user record corresponding to this identifier.");
        final JSONObject json = accounts().optJSONObject(uid);
        if (password == null || !password.equals(json.optString("password"))) throw new AuthException("The password is invalid.");
        prefs.edit().putString("current", uid).commit();
        return new Account(uid, json);
    }

    public Account signInAnonymously() {
        // Always makes and signs in a new anonymous account, even when one is already signed in;
        // Firebase Authentication instead returns the anonymous user already signed in.
        return save(UUID.randomUUID().toString().replace("-", ""), put(new JSONObject(), "anonymous", true));
    }

    /**
     * Marks the signed-in account's email verified (no email can be sent here)
     */
    public void sendEmailVerification() throws AuthException {
        final Account account = getCurrentUser();
        if (account == null || account.anonymous) throw new AuthException("No signed-in user with an email address.");
        save(account.uid, put(accounts().optJSONObject(account.uid), "verified", true));
    }

    public void sendPasswordResetEmail(final String email) throws AuthException {
        if (!hasAccount(email)) throw new AuthException("There is no user record corresponding to this identifier.");
    }

    public void signOut() {
        prefs.edit().remove("current").commit();
    }

    private String findUid(final String email) {
        if (email == null) return null;
        final JSONObject accounts = accounts();
        for (Iterator<String> it = accounts.keys(); it.hasNext(); ) {
            final String uid = it.next();
            if (email.trim().equalsIgnoreCase(accounts.optJSONObject(uid).optString("email"))) return uid;
        }
        return null;
    }

    private JSONObject accounts() {
        try {
            return new JSONObject(prefs.getString("accounts", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Store the account and sign it in
     */
    private Account save(final String uid, final JSONObject json) {
        final JSONObject accounts = put(accounts(), uid, json);
        prefs.edit().putString("accounts", accounts.toString()).putString("current", uid).commit();
        return new Account(uid, json);
    }

    private static JSONObject put(final JSONObject json, final Object... keyValues) {
        try {
            for (int i = 0; i < keyValues.length; i += 2) json.put((String) keyValues[i], keyValues[i + 1]);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
