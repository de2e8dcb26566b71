/*
 * Gives each data-binding variable or observable property name a fixed int id, from 0 to 37.
 * Bindings and observables compare these ids to tell which value changed.
 */
package ie.dalmetix;

/**
 * Ids of the data-binding variables and properties (the ones DataBinderMapperImpl names).
 */
public class BR {
    /**
     * 0 is the data-binding library's id for every property at once, as used with
     * notifyPropertyChanged.
     */
    public static final int _all = 0;
    public static final int lastName = 1;
    public static final int firstNameError = 2;
    public static final int selectedGender = 3;
    public static final int emailError = 4;
    public static final int showProgress = 5;
    public static final int sendNewsletter = 6;
    public static final int genders = 7;
    public static final int title = 8;
    public static final int selectedTypePosition = 9;
    public static final int lastNameError = 10;
    public static final int firstName = 11;
    public static final int password = 12;
    public static final int termsError = 13;
    public static final int passwordError = 14;
    public static final int dob = 15;
    public static final int agreeToTermsOfService = 16;
    public static final int dobError = 17;
    /**
     * SimpleBinding.setVariable answers false for every id, this one included, so the hand-made
     * bindings take their model through their own viewModel property instead.
     */
    public static final int viewModel = 18;
    public static final int genderError = 19;
    public static final int email = 20;
    public static final int emailVerificationDeadlineExpired = 21;
    public static final int termsAndPrivacyPlaceholders = 22;
    public static final int hasHeader = 23;
    public static final int genderVisible = 24;
    public static final int loginIdpButtonFontSize = 25;
    public static final int termsAndPrivacyLinks = 26;
    public static final int loginIntroText = 27;
    public static final int confirmPasswordError = 28;
    public static final int loginRequired = 29;
    public static final int emailHasFocus = 30;
    public static final int ageVisible = 31;
    public static final int loginBackgroundColor = 32;
    public static final int emailVisible = 33;
    public static final int confirmPassword = 34;
    public static final int loginIdpButtonTextColor = 35;
    public static final int enableGuestLogin = 36;
    /**
     * Each name has its own id; the next free one is 38.
     */
    public static final int loginIdpButtonFontName = 37;
}
