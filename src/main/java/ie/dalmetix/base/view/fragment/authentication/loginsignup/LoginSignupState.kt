package ie.dalmetix.base.view.fragment.authentication.loginsignup

/** The state type of the login chooser's base fragment; the chooser keeps no state of its own. */
class LoginSignupState
