/*
 * Holds the sign-in provider and the activity classes of the sign-in flow. The home class comes
 * from a function, looked up each time it is called, and analytics stays null unless it is set
 * afterwards.
 */
package config

import analytics.Analytics
import provider.AuthenticationProvider

/** Sign-in settings: the provider and the activities that the sign-in flow opens. */
open class BaseAuthenticationConfig(
    open var authenticationProvider: AuthenticationProvider,
    open var homeActivityClass: () -> Class<*>,
    open var launchHomeBehaviour: (() -> Class<*>)?,
    open var emailVerificationActivityClass: Class<*>,
    open var loginSignUpActivityClass: Class<*>
) {
    open var analytics: Analytics? = null
}
