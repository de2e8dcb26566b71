package com.renvolia.framework.firebaseauth.viewmodel.activity.loginsignup;

import com.renvolia.framework.firebaseauth.viewmodel.activity.AFBActivityVM;

/**
 * View model of the login sign up activity.
 */
public class AFBLoginSignUpActivityVM extends AFBActivityVM {
}
