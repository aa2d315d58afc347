/*
 * Robolectric tests of the app's launch path and of the AppStores activity, which shows pages from
 * the app's assets in a WebView. Before each test, launch() builds LoadAppStores from the
 * package's launch intent, builds AppStores from the intent the loader started, and finds the
 * WebView by id 100. It also fills a free-standing Menu with the activity's options menu. Tests
 * then call the activity's own callbacks (onOptionsItemSelected, dispatchKeyEvent, the WebView's
 * download listener, controller.destroy). They check the effects through Robolectric shadows: the
 * next started intent, the clipboard, the latest toast, the main looper's fake clock and log
 * lines. The ad tests compare the exact text the ad SDK classes write to ShadowLog, so a change to
 * that text breaks them.
 */
package com.app.storet;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStoresTest {

    /**
     * Prefix of every asset page URL; tests append a page name, as in WWW + "index.html".
     */
    private static final String WWW = "file:///android_asset/www/";
    /**
     * Download link the app must hand to the viewer, share and copy; tests compare it as an exact
     * string.
     */
    private static final String APP_LINK = "http://storesite.example/android/AppStores.apk";

    private Activity loader;
    /**
     * Kept so a test can drive a later lifecycle step, as destroyShowsClosingAd does with
     * destroy().
     */
    private ActivityController<AppStores> controller;
    private AppStores activity;
    private WebView webView;
    /**
     * Filled by the activity's onCreateOptionsMenu; the PopupMenu is never shown and serves only
     * to supply a Menu.
     */
    private Menu menu;

    /** Starts the app as a launcher does: LoadAppStores from the launch intent, then what it starts. */
    @Before
    public void launch() {
        // Robolectric resolves this from the manifest's launcher activity, so this intent is the
        // one a home screen would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.app.storet");
        loader = Robolectric.buildActivity(LoadAppStores.class, launch).setup().get();
        // AppStores gets exactly the intent the loader started, extras included, so the test
        // covers the real hand-over.
        controller = Robolectric.buildActivity(AppStores.class, shadowOf(loader).getNextStartedActivity()).setup();
        activity = controller.get();
        // Tests find the WebView only by id 100, so the activity must keep giving it that id.
        webView = activity.findViewById(100);
        menu = new PopupMenu(activity, null).getMenu();
        // Without this call the menu stays empty and select() would find no item.
        activity.onCreateOptionsMenu(menu);
    }

    @Test
    public void launcherStartsAppStoresAndFinishes() {
        assertEquals(AppStores.class.getName(), activity.getIntent().getComponent().getClassName());
        // Only finish() makes isFinishing true, so the loader must close itself after starting
        // AppStores.
        assertTrue(loader.isFinishing());
    }

    @Test
    public void startPageIsSplashWhichGoesOnToIndex() throws Exception {
        assertEquals(WWW + "splash.html", webView.getUrl());
        // (?s) lets . match newlines in the page; \d+ accepts any refresh delay as long as the
        // target is index.html.
        assertTrue(asset("splash.html").matches("(?s).*http-equiv=\"refresh\" content=\"\\d+; url=index.html\".*"));
        assertTrue(asset("index.html").contains("unverified.html"));
        assertTrue(asset("unverified.html").contains("index.html"));
    }

    @Test
    public void adsAtStartFallBackToStartApp() {
        // List equality checks order too: initialise, consent, mute, then one interstitial load
        // that the ad service here always fails.
        assertEquals(List.of("initialised", "user consent true", "muted true",
                "loadNextAd INTERSTITIAL failed: no ad network"), logs("AppLovinSdk"));
        // Exactly one ad shown at start, named by the activity's simple class name, which shows
        // the fallback ran after the failed load.
        assertEquals(List.of("ad shown in AppStores"), logs("StartAppAd"));
        List<String> startApp = logs("StartAppSDK");
        assertEquals("init YOUR_STARTAPP_APP_ID false", startApp.get(0));
        assertEquals("splash disabled", startApp.get(1));
        // Message shape is "consent <type> <enabled> at <millis>"; stripping the fixed prefix
        // leaves only the timestamp.
        long time = Long.parseLong(startApp.get(2).replace("consent pas true at ", ""));
        // The consent time must be taken at run time: a fixed value such as 0 would be decades
        // away and fail this one-minute window.
        assertTrue(Math.abs(System.currentTimeMillis() - time) < 60_000);
    }

    @Test
    public void zoomIsPinchOnly() {
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getBuiltInZoomControls());
        // Built-in zoom with the on-screen buttons hidden leaves pinching as the only way to zoom.
        assertFalse(settings.getDisplayZoomControls());
        assertTrue(settings.supportZoom());
    }

    @Test
    public void downloadIsHandedToActionView() {
        // Arguments are URL, user agent, an empty content disposition, MIME type and a length of
        // 1.
        shadowOf(webView).getDownloadListener().onDownloadStart(APP_LINK, "agent", "", "application/octet-stream", 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(APP_LINK, view.getDataString());

        // No installed app can view it: the download is dropped, the app keeps running.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(webView).getDownloadListener().onDownloadStart(APP_LINK, "agent", "", "application/octet-stream", 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void barsAreBlueGrey() {
        int blueGrey = Color.parseColor("#546e7a");
        View bar = activity.findViewById(activity.getResources().getIdentifier("action_bar_container", "id", "android"));
        // mBackground is a private field of the framework's action bar container, read by
        // reflection, so the test depends on that internal name.
        assertEquals(blueGrey, ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());
        assertEquals(blueGrey, activity.getWindow().getStatusBarColor());
        assertEquals(blueGrey, activity.getWindow().getNavigationBarColor());
    }

    @Test
    public void titleTapReloadsLaunchPage() {
        webView.loadUrl(WWW + "index.html");
        // Clicks the platform's own action bar title view, found by its framework id name.
        activity.findViewById(activity.getResources().getIdentifier("action_bar_title", "id", "android")).performClick();
        // The title returns to splash.html, the launch page, not to the page that was showing.
        assertEquals(WWW + "splash.html", webView.getUrl());
    }

    @Test
    public void backGoesBackInWebViewAndNeverFinishes() {
        shadowOf(webView).pushEntryToHistory(WWW + "index.html");
        shadowOf(webView).pushEntryToHistory(WWW + "unverified.html");
        // The first press must step WebView history back from unverified.html to index.html.
        pressBack();
        assertEquals(WWW + "index.html", webView.getUrl());
        pressBack();
        // Whatever history remains, a further back press must not close the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuHasSevenItemsWithTitlesAndIcons() {
        assertEquals(7, menu.size());
        for (int i = 0; i < 7; i++) {
            MenuItem item = menu.getItem(i);
            // Items must sit in menu order with ids rising by one from action_1, so action_1 + 2
            // is the third item.
            assertEquals(R.id.action_1 + i, item.getItemId());
            assertFalse(item.getTitle().toString().isEmpty());
            assertNotNull(item.getIcon());
        }
    }

    @Test
    public void homeLoadsIndexAndTintsIcon() {
        MenuItem home = select(R.id.action_1);
        assertEquals(WWW + "index.html", webView.getUrl());
        assertTint("#F08080", home);
        // idleFor advances the looper's fake clock and runs posts due by then, so a restore
        // scheduled within 200 ms has run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTint("#FDFEFE", home);
    }

    @Test
    public void reloadRunsJavascriptAndTintsIconFor300ms() {
        MenuItem reload = select(R.id.action_2);
        // The shadow reports the last loaded URL, so the reload shows up as this javascript: URL.
        assertEquals("javascript:window.location.reload( true )", webView.getUrl());
        // Worked bound: after 299 ms the icon is still tinted, and at exactly 300 ms it is
        // restored, so the delay is 300 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(299));
        assertTint("#F08080", reload);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTint("#FDFEFE", reload);
    }

    @Test
    public void shareLinkSharesAppOnIndexAndUrlElsewhere() {
        select(R.id.action_3);
        // On a page other than index.html the current URL is shared, with a fixed suffix after a
        // blank line.
        assertShared("Share link with", WWW + "splash.html\n\nShared with App Stores");
        webView.loadUrl(WWW + "index.html");
        select(R.id.action_3);
        assertShared("Share app with", "App Stores\n\n" + APP_LINK);
    }

    @Test
    public void copyLinkCopiesAppLinkOnIndexAndUnverifiedAndUrlElsewhere() {
        // Any page other than index.html or unverified.html gets its own URL copied, and the toast
        // names it.
        select(R.id.action_4);
        assertCopied(WWW + "splash.html", "Copied " + WWW + "splash.html");
        webView.loadUrl(WWW + "index.html");
        select(R.id.action_4);
        assertCopied(APP_LINK, "Copied a link to App Stores app");
        webView.loadUrl(WWW + "unverified.html");
        select(R.id.action_4);
        assertCopied(APP_LINK, "Copied a link to App Stores app");
    }

    @Test
    public void shareAppSharesDownloadLink() {
        select(R.id.action_5);
        assertShared("Share app with", "App Stores\n\n" + APP_LINK);
    }

    @Test
    public void moreAppsOpensSite() {
        select(R.id.action_6);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://storesite.example", view.getDataString());
    }

    @Test
    public void exitFinishes() {
        select(R.id.action_7);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyShowsClosingAd() {
        // Without clearing, the ad shown at start would also be listed and the list would hold two
        // entries.
        ShadowLog.clear();
        controller.destroy();
        assertEquals(List.of("ad shown in AppStores"), logs("StartAppAd"));
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void linkItemsWithoutUrlFailQuietlyOrSayUnableToCopy() {
        // A null history entry makes getUrl return null, the case both link items must survive.
        shadowOf(webView).pushEntryToHistory(null);
        select(R.id.action_3);
        // select() still requires true from onOptionsItemSelected, but sharing with no URL must
        // start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        select(R.id.action_4);
        assertEquals("Unable to copy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keysBeforeWebViewExistAreUnhandled() {
        // get() without setup() never runs onCreate, so there is no WebView yet; the key must
        // return false rather than throw.
        AppStores created = Robolectric.buildActivity(AppStores.class).get();
        assertFalse(created.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    private String asset(String page) throws Exception {
        // Asset paths are relative to the assets root, so the pages under WWW live in the www
        // folder.
        try (InputStream in = activity.getAssets().open("www/" + page)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private void pressBack() {
        // Both key-down and key-up are sent, as a real press does, so the test holds whichever one
        // the activity acts on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private MenuItem select(int id) {
        MenuItem item = menu.findItem(id);
        // Every menu action must report the item as handled, even when it ends up doing nothing.
        assertTrue(activity.onOptionsItemSelected(item));
        return item;
    }

    private static void assertTint(String colour, MenuItem item) {
        // The expected filter is the given colour in MULTIPLY mode, compared by equals against the
        // icon's current filter.
        assertEquals(new PorterDuffColorFilter(Color.parseColor(colour), PorterDuff.Mode.MULTIPLY),
                item.getIcon().getColorFilter());
    }

    private void assertShared(String chooserTitle, String text) {
        // The activity must start a chooser: the title rides in EXTRA_TITLE and the ACTION_SEND
        // intent it wraps in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(chooserTitle, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void assertCopied(String text, String toast) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is checked, and the toast must follow the copy.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
