/*
 * Holds the authentication wiring: the provider plus the activity classes for home, email
 * verification and login or sign-up. Those five are passed on to BaseAuthenticationConfig;
 * analytics is kept only here. The home class is a function, so it is resolved each time it is
 * called.
 */
package com.renvolia.framework.authentication

import analytics.Analytics
import config.BaseAuthenticationConfig
import provider.AuthenticationProvider

class AuthenticationConfig(
    override var authenticationProvider: AuthenticationProvider,
    override var homeActivityClass: () -> Class<*>,
    override var launchHomeBehaviour: (() -> Class<*>)? = null,
    override var emailVerificationActivityClass: Class<*>,
    override var loginSignUpActivityClass: Class<*>,
    override var analytics: Analytics? = null
) : BaseAuthenticationConfig(
    authenticationProvider, homeActivityClass, launchHomeBehaviour, emailVerificationActivityClass, loginSignUpActivityClass
) {
    companion object {
        /**
         * This is a var and can be replaced at runtime. The default routes home, email
         * verification and login or sign-up to AuthActivity, and leaves launchHomeBehaviour and
         * analytics null.
         */
        var defaultConfig: AuthenticationConfig = AuthenticationConfig(
            authenticationProvider = authui.DefaultAuthenticationProvider(0),
            homeActivityClass = { authui.AuthActivity::class.java },
            emailVerificationActivityClass = authui.AuthActivity::class.java,
            loginSignUpActivityClass = authui.AuthActivity::class.java
        )
    }
}
