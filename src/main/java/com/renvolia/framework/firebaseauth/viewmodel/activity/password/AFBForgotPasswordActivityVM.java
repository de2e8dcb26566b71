package com.renvolia.framework.firebaseauth.viewmodel.activity.password;

import com.renvolia.framework.firebaseauth.viewmodel.activity.AFBActivityVM;

/**
 * View model of the forgot password activity.
 */
public class AFBForgotPasswordActivityVM extends AFBActivityVM {
}
