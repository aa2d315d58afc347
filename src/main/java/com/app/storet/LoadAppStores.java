/*
 * Starts AppStores and finishes itself at once, so pressing back from AppStores does not return to
 * this empty activity.
 */
package com.app.storet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LoadAppStores extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startMainActivity();
    }

    private void startMainActivity() {
        Intent launchActivity = new Intent(this, AppStores.class);
        startActivity(launchActivity);
        finish();
    }
}
