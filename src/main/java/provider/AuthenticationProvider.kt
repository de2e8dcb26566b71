package provider

/** The sign-in back end that the authentication screens use. */
interface AuthenticationProvider
