/*
 * Sets only the JSON content type at construction; unlike UpdateUserFeed, it sends no
 * authorization header.
 */
package ie.dalmetix.model;

/**
 * POSTs a new user (users, users/store-anonymous) as JSON; observers get null when the API
 * accepted it, else the load's exception.
 */
public class RegisterUserFeed extends BaseFeed {

    public RegisterUserFeed() {
        super();
        replaceHeader("Content-type", "application/json");
    }
}
