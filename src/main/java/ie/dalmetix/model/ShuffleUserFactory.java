/*
 * Lets the sign-in framework create users of the app's own type. One eagerly built instance is
 * shared, and each createUser call returns a new empty ShuffleUser.
 */
package ie.dalmetix.model;

import com.renvolia.framework.firebaseauth.model.AFBUserFactory;
import com.renvolia.framework.firebaseauth.model.AFBUserType;

/**
 * Makes the sign-in flow's empty users as ShuffleUsers.
 */
public class ShuffleUserFactory implements AFBUserFactory {

    private static final ShuffleUserFactory INSTANCE = new ShuffleUserFactory();

    public static ShuffleUserFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public AFBUserType createUser() {
        return new ShuffleUser();
    }
}
