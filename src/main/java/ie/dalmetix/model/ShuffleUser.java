/*
 * Holds the signed-in user, both for the sign-in framework through the AFBUserType accessors and
 * for the app's own API. API_GSON writes only @Expose fields. serialize sends the whole profile,
 * while serializeForPatch drops the id and create date. Favourites are created on the first add or
 * remove, and the has-methods only read them, so a user who never set a favourite keeps a null
 * favourites object.
 */
package ie.dalmetix.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvolia.framework.firebaseauth.model.AFBUserType;

import java.io.Serializable;

/**
 * The app's user: profile, sign-up state and favourites, as the API and the local store keep it.
 * Only @Expose fields are read from or written to the API; the password is never stored or sent.
 */
public class ShuffleUser implements AFBUserType, Serializable {

    private static final Gson API_GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Expose
    public String id;

    @Expose
    public String provider;

    @Expose
    public String email;

    /**
     * Named with underscores like the API keys; setFirstName and setLastName fill these for the
     * framework.
     */
    @Expose
    public String first_name;

    @Expose
    public String last_name;

    @Expose
    @SerializedName("create_date")
    public long createDate;

    @Expose
    @SerializedName("notifications_enabled")
    public boolean notificationsEnabled;

    @Expose
    @SerializedName("email_verification_complete")
    public boolean emailVerificationComplete;

    @Expose
    @SerializedName("sign_up_complete")
    public boolean signUpComplete;

    @Expose
    public Favourites favourites;

    private transient String password;

    @Override
    public String getUid() {
        return id;
    }

    @Override
    public void setUid(String uid) {
        id = uid;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    @Override
    public void setProvider(String provider) {
        this.provider = provider;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void setFirstName(String firstName) {
        first_name = firstName;
    }

    @Override
    public void setLastName(String lastName) {
        last_name = lastName;
    }

    @Override
    public boolean isEmailVerificationComplete() {
        return emailVerificationComplete;
    }

    @Override
    public void setEmailVerificationComplete(boolean complete) {
        emailVerificationComplete = complete;
    }

    @Override
    public boolean isSignUpComplete() {
        return signUpComplete;
    }

    @Override
    public void setSignUpComplete(boolean complete) {
        signUpComplete = complete;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean enabled) {
        notificationsEnabled = enabled;
    }

    // Favourites
    private Favourites favourites() {
        // Creates the favourites lazily; only the add and remove methods call this.
        if (favourites == null) favourites = new Favourites();
        return favourites;
    }

    public void addFavouriteStation(int stationId) {
        favourites().addStation(stationId);
    }

    public void removeFavouriteStation(int stationId) {
        favourites().removeStation(stationId);
    }

    public boolean hasFavouriteStationWithId(int stationId) {
        // Checking does not create favourites, so a null collection simply means false; the id is
        // wrapped in ID for the lookup.
        return favourites != null && favourites.containsStationId(new ID(stationId));
    }

    public void addFavouriteCategory(int categoryId) {
        favourites().addCategory(categoryId);
    }

    public void removeFavouriteCategory(int categoryId) {
        favourites().removeCategory(categoryId);
    }

    public boolean hasFavoiuriteCategoryWithId(int categoryId) {
        return favourites != null && favourites.containsCategoryId(new ID(categoryId));
    }

    public void addFavouriteSeries(int seriesId) {
        favourites().addSeries(seriesId);
    }

    public void removeFavouriteSeries(int seriesId) {
        favourites().removeSeries(seriesId);
    }

    public boolean hasFavouriteSeriesWithId(int seriesId) {
        return favourites != null && favourites.containsSeriesId(new ID(seriesId));
    }

    /**
     * The user as the API registers it (POST users).
     */
    public String serialize() {
        // By default Gson leaves out null fields, so unset names or a null favourites are absent
        // from the JSON rather than sent as null.
        return API_GSON.toJson(this);
    }

    /**
     * The changeable fields for PATCH users/{id}: everything but the id and create date.
     */
    public String serializeForPatch() {
        // Builds the JSON tree first so keys can be removed by their serialized names, which is
        // why create_date uses the underscore form. Everything else that is exposed, including
        // favourites and the flags, is still sent.
        JsonObject json = API_GSON.toJsonTree(this).getAsJsonObject();
        json.remove("id");
        json.remove("create_date");
        return json.toString();
    }
}
