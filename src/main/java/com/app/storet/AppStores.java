/*
 * Hosts a Cordova web view that opens on a bundled splash page, sets up two ad SDKs, and adds an
 * action-bar menu for going home, reloading, sharing and copying the current page. onCreate runs
 * in a fixed order: the cookie policy is set before any web view exists, and super.init builds
 * appView before anything touches it. Menu handlers read the page address from the shared appView
 * and post their work to the UI thread, briefly tinting the tapped icon. An AppLovin load failure
 * and the activity's destruction both lead to a StartApp ad.
 */
package com.app.storet;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;

public class AppStores extends CordovaActivity {

    private AppLovinAd loadedAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file-scheme cookie policy only applies if it is set before any WebView is created,
        // so it comes before setContentView and init.
        CookieManager.setAcceptFileSchemeCookies(true);
        setContentView(R.layout.appstores);
        // super.init builds the Cordova web view into appView; every later use of appView in this
        // class depends on this call having run first.
        super.init();
        // launchUrl is stored on the Cordova activity so the title tap below can return to this
        // same splash page.
        launchUrl = "file:///android_asset/www/splash.html";
        loadUrl(launchUrl);

        // Initialise applovin and get ad when activity created
        AppLovinSdk.initializeSdk(this);
        AppLovinPrivacySettings.setHasUserConsent(true, this);
        AppLovinSdk.getInstance(this).getSettings().setMuted(true);

       // The interstitial request works asynchronously; only its failure callback does anything,
       // falling back to showing a StartApp ad on this activity.
       AppLovinSdk.getInstance( this ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener()
      {
         @Override
         public void adReceived(AppLovinAd ad)
         {
         }

         @Override
         public void failedToReceiveAd(int errorCode)
         {
            StartAppAd.showAd(AppStores.this);
         }
        });

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        // StartApp's own splash ad is turned off, and user consent is recorded with the current
        // time as its timestamp.
        StartAppAd.disableSplash();
        StartAppSDK.setUserConsent (this,
									"pas",
									System.currentTimeMillis(),
									true);

        // The Cordova engine's view is cast to a WebView to reach its zoom settings and its
        // download hook.
        WebView webView = (WebView) this.appView.getEngine().getView();
        WebSettings webSettings = webView.getSettings();
		// Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setSupportZoom(true);

        // Downloads leave the app: the URL goes to whatever app handles ACTION_VIEW. If none can,
        // the download is dropped.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#546e7a")));
        // Status and navigation bar colouring needs API 21, so older devices only get the coloured
        // action bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#546e7a"));
            getWindow().setNavigationBarColor(Color.parseColor("#546e7a"));
        }

		// Tapping the action bar title goes back to the launch page
		int actionBarTitleId = getResources().getIdentifier("action_bar_title", "id", "android");
        // The title view is looked up through the platform's internal id, resolved by name at
        // runtime because it is not part of this app's R.
        View actionBarTitle = findViewById(actionBarTitleId);
        actionBarTitle.setOnClickListener (new View.OnClickListener() {
        public void onClick (View v) {
		loadUrl(launchUrl);
            }});
	}

    /**
     * Every key event goes straight to the web view instead of the activity's default handling.
     * With no appView the event is reported unhandled (false); with an appView but no view it
     * counts as handled (true); otherwise the web view's own answer is returned.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        if (this.appView != null) {
            View webView = this.appView.getView();
            result = webView == null || webView.dispatchKeyEvent(event);
        } else {
            result = false;
        }
        return result;
    }


	/**
	 * Inflates the mymenu items into the action bar before the default menu handling runs.
	 */
	@Override
    public boolean onCreateOptionsMenu (Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.mymenu, menu);
		
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each handled id returns true so the superclass never sees it, and unknown ids fall through
     * to the default. appView is captured once as a final local so the posted Runnables can reach
     * it. A tapped icon flashes by getting a pink MULTIPLY filter, then a near-white one after a
     * short delay.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        final CordovaWebView webview = this.appView;
        switch (item.getItemId()) {
            case R.id.action_1:
                item.getIcon().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);
                // A Handler made here is bound to the UI thread's looper, so the tint reset after
                // 200 ms also runs on the UI thread.
                Handler home = new Handler();
                home.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.getIcon().setColorFilter(Color.parseColor("#FDFEFE"), PorterDuff.Mode.MULTIPLY);
                    }
                }, 200);
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        // Home goes to index.html, not to the splash page used at launch and on
                        // title taps.
                        loadUrl("file:///android_asset/www/index.html");
                    }
                });
                return true;
            case R.id.action_2:
                item.getIcon().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);
                Handler reload = new Handler();
                reload.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.getIcon().setColorFilter(Color.parseColor("#FDFEFE"), PorterDuff.Mode.MULTIPLY);
                    }
                }, 300);
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        // The reload is done by JavaScript inside the current page; this button's
                        // tint lasts 300 ms instead of 200.
                        webview.loadUrl("javascript:window.location.reload( true )");
                    }
                });
                return true;
            case R.id.action_3:
                item.getIcon().setColorFilter(Color.parseColor("#F08080"), PorterDuff.Mode.MULTIPLY);
                Handler share_link = new Handler();
                share_link.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.getIcon().setColorFilter(Color.parseColor("#FDFEFE"), PorterDuff.Mode.MULTIPLY);
                    }
                }, 200);
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // matches treats its argument as a regular expression that must cover
                            // the whole URL. On the home page the app's download link is shared;
                            // on any other page the current address is. If getUrl returns null,
                            // this call throws and the catch drops the share.
                            if (webview.getUrl().matches("file:///android_asset/www/index.html")) {
                                Intent i = new Intent(Intent.ACTION_SEND);
                                i.setType("text/plain");
                                i.putExtra(Intent.EXTRA_SUBJECT, "App Stores");
                                String shareText = "";
                                shareText = shareText + "App Stores\n\n";
                                shareText = shareText + "http://storesite.example/android/AppStores.apk";
                                i.putExtra(Intent.EXTRA_TEXT, shareText);
                                startActivity(Intent.createChooser(i, "Share app with"));
                            } else {
                                Intent i = new Intent(Intent.ACTION_SEND);
                                i.setType("text/plain");
                                i.putExtra(Intent.EXTRA_SUBJECT, "App Stores");
                                String shareText = "";
                                shareText = shareText + webview.getUrl() + "\n\n" +
                                        "Shared with App Stores";
                                i.putExtra(Intent.EXTRA_TEXT, shareText);
                                startActivity(Intent.createChooser(i, "Share link with"));
                            }

                        } catch (Exception e) {
                            e.toString();
                        }
                    }
                });
                return true;
            case R.id.action_4:
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            String link = webview.getUrl();
                            // Below API 11 only the older text ClipboardManager exists; from API
                            // 11 on, the copy goes through a ClipData.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                android.text.ClipboardManager clipboard =
                                        (android.text.ClipboardManager)
                                                getSystemService(Context.CLIPBOARD_SERVICE);
                                // On the home or unverified page the app's download link is copied
                                // instead of a local file address; any other page copies its own
                                // URL, which is also echoed in the toast.
                                if (webview.getUrl().matches("file:///android_asset/www/index.html") ||
                                        webview.getUrl().matches("file:///android_asset/www/unverified.html")) {
                                    clipboard.setText("http://storesite.example/android/AppStores.apk");
                                    Toast.makeText(AppStores.this, "Copied a link to App Stores app", Toast.LENGTH_SHORT).show();
                                } else {
                                    clipboard.setText(link);
                                    Toast.makeText(AppStores.this, "Copied " + link, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                android.content.ClipboardManager clipboard =
                                        (android.content.ClipboardManager)
                                                getSystemService(Context.CLIPBOARD_SERVICE);
                                android.content.ClipData clip;
                                if (webview.getUrl().matches("file:///android_asset/www/index.html") ||
                                        webview.getUrl().matches("file:///android_asset/www/unverified.html")) {
                                    clip = android.content.ClipData.newPlainText("text label", "http://storesite.example/android/AppStores.apk");
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(AppStores.this, "Copied a link to App Stores app", Toast.LENGTH_SHORT).show();
                                } else {
                                    clip = android.content.ClipData.newPlainText("text label", link);
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(AppStores.this, "Copied " + link, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            // Any failure here, such as a null URL, ends in this toast instead of
                            // a crash.
                            Toast.makeText(AppStores.this, "Unable to copy", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return true;
            case R.id.action_5:
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Always shares the app's download link, whatever page is showing.
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("text/plain");
                            i.putExtra(Intent.EXTRA_SUBJECT, "App Stores");
                            String shareText = "";
                            shareText = shareText + "App Stores\n\n";
                            shareText = shareText + "http://storesite.example/android/AppStores.apk";
                            i.putExtra(Intent.EXTRA_TEXT, shareText);
                            startActivity(Intent.createChooser(i, "Share app with"));

                        } catch (Exception e) {

                        }
                    }
                });
                return true;
            case R.id.action_6:
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                        // Opens the site in whatever app handles ACTION_VIEW for that address.
                        intent.setData(Uri.parse("http://storesite.example"));
                        startActivity(intent);
                    }
                });
                return true;
             case R.id.action_7: // When close icon clicked, shutdown activity
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        // finish ends this activity, after which onDestroy shows the StartApp ad.
                        finish();
                    }
                });
            return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        // The StartApp ad is requested before the Cordova teardown in super.onDestroy runs.
        StartAppAd.showAd(this);
        super.onDestroy();
    }
}
