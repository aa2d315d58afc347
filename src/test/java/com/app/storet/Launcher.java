/*
 * Launches the app the same way AppStoresTest.launch does: the loader from the launch intent, then
 * AppStores from the intent the loader started. It prints the shown activity's class, the
 * WebView's URL, the action bar title and every menu title. Nothing is asserted, so it fails only
 * if a launch step throws.
 */
package com.app.storet;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does, under Robolectric, and prints what it shows. No test: the README
 * runs it by name (mvn -q test -Dtest=Launcher).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.app.storet");
        Activity loader = Robolectric.buildActivity(LoadAppStores.class, launch).setup().get();
        Intent next = shadowOf(loader).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(AppStores.class, next).setup().get();
        System.out.println("Activity: " + shown.getClass().getName());
        // Same id 100 lookup as the tests; the cast fails if that view is not a WebView.
        System.out.println("Page: " + ((WebView) shown.findViewById(100)).getUrl());
        System.out.println("Action bar title: " + shown.getActionBar().getTitle());
        // The PopupMenu is never shown; it only supplies a Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(shown, null).getMenu();
        shown.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle());
        }
    }
}
