/*
 * Maps the thirteen activity and fragment layouts listed here to their data binding classes.
 * getDataBinder takes a layout resource id, turns it into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag names the same layout, and only then
 * builds the binding; getLayoutId runs the other way, from tag to resource id, through
 * InnerLayoutIdLookup. convertBrIdToString names binding variable ids through InnerBrLookup, and
 * collectDependencies lists two further mappers from other libraries.
 */
package ie.dalmetix;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import ie.dalmetix.databinding.ActivityAtAccountCreateBindingImpl;
import ie.dalmetix.databinding.ActivityAtAlmostDoneBindingImpl;
import ie.dalmetix.databinding.ActivityAtEmailVerifBindingImpl;
import ie.dalmetix.databinding.ActivityAtForgotPasswordBindingImpl;
import ie.dalmetix.databinding.ActivityAtLoginSignUpBindingImpl;
import ie.dalmetix.databinding.ActivityAtPasswordBindingImpl;
import ie.dalmetix.databinding.ActivityAtTemplateBindingImpl;
import ie.dalmetix.databinding.FragmentAtAccountCreateBindingImpl;
import ie.dalmetix.databinding.FragmentAtAlmostDoneBindingImpl;
import ie.dalmetix.databinding.FragmentAtEmailVerifBindingImpl;
import ie.dalmetix.databinding.FragmentAtForgotPasswordBindingImpl;
import ie.dalmetix.databinding.FragmentAtLoginSignUpBindingImpl;
import ie.dalmetix.databinding.FragmentAtPasswordBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All state is static and filled in static initialisers, so instances carry no data of their own
 * and are interchangeable.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 13 because SparseIntArray.get returns 0 for an absent key, so 0 can
   * only mean that a layout is not one of these.
   */
  private static final int LAYOUT_ACTIVITYATACCOUNTCREATE = 1;

  private static final int LAYOUT_ACTIVITYATALMOSTDONE = 2;

  private static final int LAYOUT_ACTIVITYATEMAILVERIF = 3;

  private static final int LAYOUT_ACTIVITYATFORGOTPASSWORD = 4;

  private static final int LAYOUT_ACTIVITYATLOGINSIGNUP = 5;

  private static final int LAYOUT_ACTIVITYATPASSWORD = 6;

  private static final int LAYOUT_ACTIVITYATTEMPLATE = 7;

  private static final int LAYOUT_FRAGMENTATACCOUNTCREATE = 8;

  private static final int LAYOUT_FRAGMENTATALMOSTDONE = 9;

  private static final int LAYOUT_FRAGMENTATEMAILVERIF = 10;

  private static final int LAYOUT_FRAGMENTATFORGOTPASSWORD = 11;

  private static final int LAYOUT_FRAGMENTATLOGINSIGNUP = 12;

  private static final int LAYOUT_FRAGMENTATPASSWORD = 13;

  /**
   * Keyed by R.layout resource id and valued by the local constants above; the initial capacity of
   * 13 matches the thirteen entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Each layout here also needs its tag string in InnerLayoutIdLookup and a case in the switch
    // below, or it will not resolve in one of the two directions.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_at_account_create, LAYOUT_ACTIVITYATACCOUNTCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_at_almost_done, LAYOUT_ACTIVITYATALMOSTDONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_at_email_verif, LAYOUT_ACTIVITYATEMAILVERIF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_at_forgot_password, LAYOUT_ACTIVITYATFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_at_login_sign_up, LAYOUT_ACTIVITYATLOGINSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_at_password, LAYOUT_ACTIVITYATPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_at_template, LAYOUT_ACTIVITYATTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_at_account_create, LAYOUT_FRAGMENTATACCOUNTCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_at_almost_done, LAYOUT_FRAGMENTATALMOSTDONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_at_email_verif, LAYOUT_FRAGMENTATEMAILVERIF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_at_forgot_password, LAYOUT_FRAGMENTATFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_at_login_sign_up, LAYOUT_FRAGMENTATLOGINSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_at_password, LAYOUT_FRAGMENTATPASSWORD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id missing from the map yields 0, skips the whole block and ends in the null return
    // at the bottom.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read and checked before the switch, so an untagged root view throws for any of
      // the thirteen layouts.
      final Object tag = view.getTag();
      if(tag == null) {
        // This is a plain RuntimeException, unlike the IllegalArgumentException thrown for a wrong
        // tag, so a caller catching only the latter will not catch this one.
        throw new RuntimeException("view must have a tag");
      }
      // Worked case: R.layout.activity_at_password maps to 6 and selects
      // LAYOUT_ACTIVITYATPASSWORD, and the tag must then equal "layout/activity_at_password_0"; a
      // view tagged for another layout gets an IllegalArgumentException quoting the received tag
      // instead of a binding of the wrong type.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYATACCOUNTCREATE: {
          if("layout/activity_at_account_create_0".equals(tag)) {
            return new ActivityAtAccountCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_at_account_create is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYATALMOSTDONE: {
          if("layout/activity_at_almost_done_0".equals(tag)) {
            return new ActivityAtAlmostDoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_at_almost_done is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYATEMAILVERIF: {
          if("layout/activity_at_email_verif_0".equals(tag)) {
            return new ActivityAtEmailVerifBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_at_email_verif is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYATFORGOTPASSWORD: {
          if("layout/activity_at_forgot_password_0".equals(tag)) {
            return new ActivityAtForgotPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_at_forgot_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYATLOGINSIGNUP: {
          if("layout/activity_at_login_sign_up_0".equals(tag)) {
            return new ActivityAtLoginSignUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_at_login_sign_up is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYATPASSWORD: {
          if("layout/activity_at_password_0".equals(tag)) {
            return new ActivityAtPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_at_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYATTEMPLATE: {
          if("layout/activity_at_template_0".equals(tag)) {
            // This binding's constructor takes an array of root views, so the single view is
            // wrapped in a one-element array; the array overload below handles several roots.
            return new ActivityAtTemplateBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for activity_at_template is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTATACCOUNTCREATE: {
          if("layout/fragment_at_account_create_0".equals(tag)) {
            return new FragmentAtAccountCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_at_account_create is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTATALMOSTDONE: {
          if("layout/fragment_at_almost_done_0".equals(tag)) {
            return new FragmentAtAlmostDoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_at_almost_done is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTATEMAILVERIF: {
          if("layout/fragment_at_email_verif_0".equals(tag)) {
            return new FragmentAtEmailVerifBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_at_email_verif is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTATFORGOTPASSWORD: {
          if("layout/fragment_at_forgot_password_0".equals(tag)) {
            return new FragmentAtForgotPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_at_forgot_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTATLOGINSIGNUP: {
          if("layout/fragment_at_login_sign_up_0".equals(tag)) {
            return new FragmentAtLoginSignUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_at_login_sign_up is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTATPASSWORD: {
          if("layout/fragment_at_password_0".equals(tag)) {
            return new FragmentAtPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_at_password is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since every known id
    // either returns or throws inside its case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no root to read a tag from, so it returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked; the remaining views are passed to the binding
      // without a check.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same rule as the single-view overload: a known layout whose first view has no tag throws
        // rather than returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Only activity_at_template is handled here; the other twelve known layouts fall out of the
      // switch and return null from this overload.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYATTEMPLATE: {
          if("layout/activity_at_template_0".equals(tag)) {
            return new ActivityAtTemplateBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for activity_at_template is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_at_password_0" gives R.layout.fragment_at_password; a tag
    // missing from the map gets null from get, and that null is returned as 0 rather than unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 through 37 have names; SparseArray.get returns null for any other id, and that null is
    // passed straight back.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 2 fits the two mappers added below, and a new list is built on each
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The library's base adapters mapper goes in first, followed by the firebaseauth module's
    // mapper.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.firebaseauth.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Maps binding variable ids to their names, with an initial capacity of 39 for the 38 entries
     * numbered 0 through 37.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(39);

    static {
      // Id 0 is the library's "_all" entry; the remaining ids name individual bindable properties,
      // such as form fields and their error values.
      sKeys.put(0, "_all");
      sKeys.put(1, "lastName");
      sKeys.put(2, "firstNameError");
      sKeys.put(3, "selectedGender");
      sKeys.put(4, "emailError");
      sKeys.put(5, "showProgress");
      sKeys.put(6, "sendNewsletter");
      sKeys.put(7, "genders");
      sKeys.put(8, "title");
      sKeys.put(9, "selectedTypePosition");
      sKeys.put(10, "lastNameError");
      sKeys.put(11, "firstName");
      sKeys.put(12, "password");
      sKeys.put(13, "termsError");
      sKeys.put(14, "passwordError");
      sKeys.put(15, "dob");
      sKeys.put(16, "agreeToTermsOfService");
      sKeys.put(17, "dobError");
      sKeys.put(18, "viewModel");
      sKeys.put(19, "genderError");
      sKeys.put(20, "email");
      sKeys.put(21, "emailVerificationDeadlineExpired");
      sKeys.put(22, "termsAndPrivacyPlaceholders");
      sKeys.put(23, "hasHeader");
      sKeys.put(24, "genderVisible");
      sKeys.put(25, "loginIdpButtonFontSize");
      sKeys.put(26, "termsAndPrivacyLinks");
      sKeys.put(27, "loginIntroText");
      sKeys.put(28, "confirmPasswordError");
      sKeys.put(29, "loginRequired");
      sKeys.put(30, "emailHasFocus");
      sKeys.put(31, "ageVisible");
      sKeys.put(32, "loginBackgroundColor");
      sKeys.put(33, "emailVisible");
      sKeys.put(34, "confirmPassword");
      sKeys.put(35, "loginIdpButtonTextColor");
      sKeys.put(36, "enableGuestLogin");
      sKeys.put(37, "loginIdpButtonFontName");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Reverse of the getDataBinder path, from tag string to R.layout id, using the same thirteen
     * tags that getDataBinder compares against.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      // Each key is the layout name with a "layout/" prefix and a "_0" suffix, which is the exact
      // string expected on that layout's root view tag.
      sKeys.put("layout/activity_at_account_create_0", R.layout.activity_at_account_create);
      sKeys.put("layout/activity_at_almost_done_0", R.layout.activity_at_almost_done);
      sKeys.put("layout/activity_at_email_verif_0", R.layout.activity_at_email_verif);
      sKeys.put("layout/activity_at_forgot_password_0", R.layout.activity_at_forgot_password);
      sKeys.put("layout/activity_at_login_sign_up_0", R.layout.activity_at_login_sign_up);
      sKeys.put("layout/activity_at_password_0", R.layout.activity_at_password);
      sKeys.put("layout/activity_at_template_0", R.layout.activity_at_template);
      sKeys.put("layout/fragment_at_account_create_0", R.layout.fragment_at_account_create);
      sKeys.put("layout/fragment_at_almost_done_0", R.layout.fragment_at_almost_done);
      sKeys.put("layout/fragment_at_email_verif_0", R.layout.fragment_at_email_verif);
      sKeys.put("layout/fragment_at_forgot_password_0", R.layout.fragment_at_forgot_password);
      sKeys.put("layout/fragment_at_login_sign_up_0", R.layout.fragment_at_login_sign_up);
      sKeys.put("layout/fragment_at_password_0", R.layout.fragment_at_password);
    }
  }
}
