package com.renvolia.framework.firebaseauth.viewmodel.activity.account;

import com.renvolia.framework.firebaseauth.viewmodel.activity.AFBActivityVM;

/**
 * View model of the account create activity.
 */
public class AFBAccountCreateActivityVM extends AFBActivityVM {
}
