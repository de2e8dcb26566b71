package com.renvolia.framework.firebaseauth.viewmodel.activity.password;

import com.renvolia.framework.firebaseauth.viewmodel.activity.AFBActivityVM;

/**
 * View model of the password activity.
 */
public class AFBPasswordActivityVM extends AFBActivityVM {
}
