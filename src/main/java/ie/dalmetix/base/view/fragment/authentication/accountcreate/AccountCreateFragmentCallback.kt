package ie.dalmetix.base.view.fragment.authentication.accountcreate

/** The callback type of the account form's base fragment; the form reports through AccountCreateView. */
class AccountCreateFragmentCallback
