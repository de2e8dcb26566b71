/*
 * Shows whatever view is in rootView. Subclasses set it before onCreateView returns it, a null
 * rootView gives no view, and the reference is dropped once the view is destroyed.
 */
package com.renvolia.framework.controller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base support Fragment of the framework screens, holding the fragment's root view.
 */
public abstract class AimFragment extends Fragment {

    protected View rootView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }
}
