package com.renvolia.framework.firebaseauth.controller.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renvolia.framework.controller.fragment.AimFragment;
import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.firebaseauth.viewmodel.fragment.AFBFragmentVM;
import com.renvolia.framework.utils.Log;

/**
 * Base for the auth flow fragments. The host context must implement the callback type Z. vm,
 * binding and appContext only live between onCreateView and onDestroyView, while fragmentCallback
 * lives from onAttach.
 */
public abstract class AFBFragment<T extends AFBFragmentVM, Z extends AFBFragment.FragmentCallback, B extends ViewDataBinding> extends AimFragment {

    protected T vm;
    protected B binding;
    protected Z fragmentCallback;
    protected Application appContext;

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null. This will be called between onCreate(Bundle) and onActivityCreated(Bundle)
     * <p>
     * If you return a View from here, you will later be called in onDestroyView() when the view is being released
     *
     * @param inflater           the LayoutInflater object that can be used to inflate any views in the fragment
     * @param container          if non-null, this is the parent view that the fragment's UI will be attached to. The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view
     * @param savedInstanceState if non-null, this fragment is being re-constructed from a previous saved state as given here
     * @return Return the View for the fragment's UI, or null
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        appContext = AFBAuth.getApplication();
        binding = getBinding(inflater, container);
        // With a null binding, rootView keeps whatever the superclass call left in it.
        if (binding != null) rootView = binding.getRoot();
        vm = getViewModel();
        return rootView;
    }

    /**
     * Allow implementing classes to define the binding type
     *
     * @param inflater  the LayoutInflater object that can be used to inflate any views in the fragment
     * @param container if non-null, this is the parent view that the fragment's UI will be attached to. The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view
     * @return the binding representing this fragment
     */
    protected abstract B getBinding(final LayoutInflater inflater, final ViewGroup container);

    /**
     * Allow implementing classes to define the viewmodel type
     *
     * @return the viewmodel representing this fragment
     */
    protected abstract T getViewModel();

    /**
     * Start / stop the progress bar
     *
     * @param start true, show progress bar, false, hide progress bar
     */
    public void inProgress(final boolean start) {
        // Progress goes to the host through the callback, not to this fragment's own vm. Before
        // onAttach this does nothing.
        if (fragmentCallback == null) return;
        fragmentCallback.inProgress(start);
    }

    /**
     * Start the home (default) activity of the app when a user is authenticated and close the authentication flow
     *
     * @param intent the intent currently started
     */
    protected void startHomeActivityAndFinish(final Intent intent) {
        if (intent == null) return;
        startAFBActivityAndFinishTask(intent);
    }

    /**
     * Start a new AFB activity to replace the current task stack
     *
     * @param intent the intent currently started
     */
    protected void startAFBActivityAndFinishTask(final Intent intent) {
        if (intent == null) return;
        // These flags clear the whole task, so the started activity is left alone in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startAFBActivity(intent);
        // The task is finished even if the start failed, because startAFBActivity swallows the
        // exception.
        finishTask();
    }

    /**
     * Start the activity described by the given intent
     *
     * @param intent the intent currently started
     */
    private void startAFBActivity(final Intent intent) {
        if (intent == null) return;
        try {
            // Exceptions, such as no activity matching the intent, are only logged. Callers cannot
            // tell whether anything started.
            startActivity(intent);
        } catch (Exception ignored) {
            Log.w(ignored.getMessage());
        }
    }

    /**
     * Start the activity class given
     *
     * @param activityClass the activity class to start
     */
    protected void startAFBActivity(final Class activityClass) {
        if (activityClass == null) return;
        try {
            // The intent is built inside the try, so a failure while creating it is logged rather
            // than thrown.
            startActivity(new Intent(getContext(), activityClass));
        } catch (Exception ignored) {
            Log.w(ignored.getMessage());
        }
    }

    /**
     * Launches the home activity and finishes this task
     */
    public void showHome() {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        final Intent intent = new Intent(activity, AFBAuth.getInstance().getHomeActivityClass());
        startHomeActivityAndFinish(intent);
    }

    /**
     * Finishes this task stack, all activities other than home activity in task stack should be finished
     */
    public void finishTask() {
        final FragmentActivity activity = getActivity();
        // This does nothing when the fragment is detached.
        if (activity == null) return;
        ActivityCompat.finishAffinity(activity);
    }

    /**
     * Finish the host activity
     */
    public void finish() {
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.finish();
    }

    /**
     * Convenience method used to display a short toast notification to the user
     *
     * @param message the message to toast
     */
    public void toast(final String message) {
        if (message == null || appContext == null) return;
        // This uses the application context, which is only set between onCreateView and
        // onDestroyView.
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * This is called after onAttach(Activity) and before onCreate(Bundle), onCreateView(LayoutInflater, ViewGroup, Bundle) or onActivityCreated(Bundle)
     *
     * @param context the context for this fragment
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            //noinspection unchecked
            fragmentCallback = (Z) context;
        } catch (ClassCastException e) {
            // The generic cast is erased to FragmentCallback, so only that interface is checked
            // here. A host that lacks the rest of Z fails later, where it is used as Z.
            throw new ClassCastException(context.toString() + " must implement fragment callback for " + getClass().getSimpleName());
        }
    }


    /**
     * Called when the view previously created by onCreateView(LayoutInflater, ViewGroup, Bundle) has been detached from the fragment.
     * The next time the fragment needs to be displayed, a new view will be created.
     * This is called after onStop() and before onDestroy()
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clear down viewmodel
        if (vm != null) vm.clearDown();
        // The viewmodel is cleared with the view, because a new view gets a new one from
        // getViewModel.
        vm = null;

        // Clean up view references (this does not destroy the fragment)
        appContext = null;
        // fragmentCallback is kept, so inProgress still reaches the host after the view is gone.
        binding = null;
    }

    /////////////////////////////////////////////////////////////////////////
    // Interface
    /////////////////////////////////////////////////////////////////////////

    public interface FragmentCallback {
        /**
         * Start / stop the progress bar
         *
         * @param start true, show progress bar, false, hide progress bar
         */
        void inProgress(final boolean start);
    }

}
