package com.example.my_app;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class FileChooserChromeClient extends WebChromeClient {
    final WebviewActivity activity;

    FileChooserChromeClient(WebviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when the check reports granted. Otherwise it requests read and write
     * storage with code 1, which WebviewActivity handles in onRequestPermissionsResult.
     */
    private boolean requestStoragePermission() {
        try {
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }

            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The callback is stored before the permission check, so a chooser opened after a later
        // grant can still answer it; true tells the web view that the activity will answer it.
        activity.filePathCallback = filePathCallback;

        if(!requestStoragePermission()) {
            return true;
        }

        activity.openFileChooser();

        return true;
    }
}
