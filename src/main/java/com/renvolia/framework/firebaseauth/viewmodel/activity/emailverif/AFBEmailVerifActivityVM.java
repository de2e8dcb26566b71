package com.renvolia.framework.firebaseauth.viewmodel.activity.emailverif;

import com.renvolia.framework.firebaseauth.viewmodel.activity.AFBActivityVM;

/**
 * View model of the email verif activity.
 */
public class AFBEmailVerifActivityVM extends AFBActivityVM {
}
