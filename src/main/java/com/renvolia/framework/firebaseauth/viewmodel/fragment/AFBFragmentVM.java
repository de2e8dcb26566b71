package com.renvolia.framework.firebaseauth.viewmodel.fragment;

/**
 * View model of an auth flow fragment, cleared down with the fragment's view.
 */
public class AFBFragmentVM {

    /**
     * Release what the fragment's views hold on to
     */
    public void clearDown() {
    }
}
