package com.renvolia.framework.firebaseauth.viewmodel.activity.almostdone;

import com.renvolia.framework.firebaseauth.viewmodel.activity.AFBActivityVM;

/**
 * View model of the almost done activity.
 */
public class AFBAlmostDoneActivityVM extends AFBActivityVM {
}
