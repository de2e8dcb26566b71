/*
 * Gives the start-up screen the MainApplication and a Handler in onCreate, and two ways to end on
 * a start-up result. downloadUpdatedApk hands the update's address to another app and closes.
 * showNetworkErrorDialog keeps a dialog up until OK closes the screen.
 */
package com.renvolia.framework.controller.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.utils.Log;

import ie.dalmetix.R;

import org.json.JSONObject;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the app's start-up activity: gives it the application and a main-thread handler, and
 * the answers to the framework's start-up results that need a screen.
 */
public class FrameworkActivity extends AppCompatActivity implements Observer {

    public MainApplication app;
    public Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MainApplication) getApplication();
        handler = new Handler();
    }

    /** Opens the update's download address ("url") and leaves the app to it. */
    public void downloadUpdatedApk(JSONObject data) {
        // optString with a null fallback yields null when there is no url key, and then no
        // activity is started.
        String url = data != null ? data.optString("url", null) : null;
        Log.d("downloadUpdatedApk(" + url + ")");
        if (url != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        // The activity finishes whether or not a url was opened.
        finish();
    }

    /** Tells the user that the app can't start offline, then closes. */
    public void showNetworkErrorDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.framework_network_error)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void update(Observable observable, Object data) {
    }
}
