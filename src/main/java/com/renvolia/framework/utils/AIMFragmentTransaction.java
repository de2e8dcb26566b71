/*
 * Wraps one fragment replacement. The Builder fixes the fragment class and the activity, build
 * copies them, and execute creates the fragment by reflection and commits it into the activity's
 * fragment_container. execute can run more than once, with a new fragment instance each time.
 */
package com.renvolia.framework.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.renvolia.framework.firebaseauth.R;

/**
 * Shows a fragment of the given class in the activity's fragment_container view.
 */
public class AIMFragmentTransaction {

    private final Class<? extends Fragment> fragmentClass;
    private final Activity activity;

    private AIMFragmentTransaction(final Builder builder) {
        fragmentClass = builder.fragmentClass;
        activity = builder.activity;
    }

    /**
     * Replace the content of the container with a new instance of the fragment class, the
     * activity's intent extras becoming its arguments
     */
    public void execute() {
        // Nothing happens when the class is missing or the activity has no support fragment
        // manager.
        if (fragmentClass == null || !(activity instanceof FragmentActivity)) return;
        try {
            // The fragment class needs a public no-argument constructor. Otherwise the failure is
            // logged as a warning tagged AIMFragmentTransaction, and nothing is shown.
            final Fragment fragment = fragmentClass.newInstance();
            // The extras may be null, which leaves the fragment without arguments.
            fragment.setArguments(activity.getIntent().getExtras());
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        } catch (InstantiationException | IllegalAccessException e) {
            Log.w(e.getMessage());
        }
    }

    public static class Builder {

        private final Class<? extends Fragment> fragmentClass;
        private final Activity activity;

        public Builder(final Class<? extends Fragment> fragmentClass, final Activity activity) {
            this.fragmentClass = fragmentClass;
            this.activity = activity;
        }

        public AIMFragmentTransaction build() {
            return new AIMFragmentTransaction(this);
        }
    }
}
