/*
 * Gives each screen the MainApplication, a Handler and a reference to itself in onCreate. Back
 * goes through handleBackPress, so a subclass that returns true keeps the default Back from
 * running. update ignores every notification until a subclass overrides it.
 */
package com.renvolia.framework.controller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.renvolia.framework.controller.MainApplication;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the app's screens: gives them the application, a main-thread handler and themselves,
 * says whether the Cast button is offered, and lets them take the back press first.
 */
public class AimChromecastActivity extends AppCompatActivity implements Observer {

    public MainApplication app;
    public Handler handler;
    public Activity thisActivity;
    public boolean chromecastEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the manifest's application to be a MainApplication; otherwise it throws
        // ClassCastException.
        app = (MainApplication) getApplication();
        // The no-argument Handler binds to the calling thread's looper, which here is the main
        // one.
        handler = new Handler();
        thisActivity = this;
    }

    @Override
    public void onBackPressed() {
        if (!handleBackPress()) super.onBackPressed();
    }

    /** Returns true when the back press has been dealt with. */
    protected boolean handleBackPress() {
        return false;
    }

    @Override
    public void update(Observable observable, Object data) {
    }
}
