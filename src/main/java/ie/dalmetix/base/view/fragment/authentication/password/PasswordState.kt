package ie.dalmetix.base.view.fragment.authentication.password

/** The callback type of the password step's base fragment; the step reports through PasswordFragmentView. */
class PasswordState
