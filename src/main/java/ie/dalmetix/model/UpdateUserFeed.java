/*
 * Uses the same JSON content type as RegisterUserFeed, plus the authorization header, which is set
 * once when the feed is built.
 */
package ie.dalmetix.model;

/**
 * PATCHes a user's profile (users/{uid}) as JSON with the user's token; observers get null when
 * the API accepted it, else the load's exception.
 */
public class UpdateUserFeed extends BaseFeed {

    public UpdateUserFeed() {
        super();
        replaceHeader("Content-type", "application/json");
        setAuthorizationHeader();
    }
}
