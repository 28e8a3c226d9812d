/*
 * Robolectric tests that start MainActivity from its launcher intent, then each tool screen it
 * opens, checking texts, dialogs and the intents sent. launch() builds the activity and waits for
 * its content fields, because the content is read on another thread. open() clicks a menu item or
 * button, takes the intent that MainActivity started and builds the screen that intent names.
 * next() idles the main looper before reading the next started intent, so posted work has already
 * run.
 */
package acelerador.android.speed.up.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import device.speed.up.acelerador.android.intel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The test application, whose package manager, activity manager and cache folders are the ones
     * the screens under test use.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // MainActivity as the launcher starts it, its content read from the stand-in server
    private MainActivity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Polls up to 1000 times at 10 ms, about 10 s, for mostrar to be set; on a timeout it
        // returns the activity anyway, and the later asserts then fail.
        for (int i = 0; i < 1000 && activity.mostrar == null; i++) {
            LockSupport.parkNanos(10000000L);
        }
        return activity;
    }

    private static Intent next(Activity activity) {
        // Runs the pending main-looper tasks first, so an intent started from a posted callback is
        // already recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    // the screen that a tool entry (or the menu) of MainActivity starts, built from the intent it sent
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(int entry) throws Exception {
        MainActivity main = launch();
        // clickMenuItem returns false when no menu item has that id, so the id is then clicked as
        // a view in the layout.
        if (!shadowOf(main).clickMenuItem(entry)) {
            main.findViewById(entry).performClick();
        }
        Intent intent = next(main);
        // The screen class is taken from the intent's component rather than named by the test; a
        // missing intent makes this line throw NullPointerException.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private static String text(Activity screen) {
        // Every tool screen passes a single TextView to setContentView, so it is the first child
        // of the content frame.
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    private static void tap(ListActivity screen, String item) {
        ListAdapter list = screen.getListAdapter();
        // Matches rows with equals on the adapter items, so it suits String adapters;
        // performItemClick reaches onListItemClick with both position and id set to i.
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItem(i))) {
                screen.getListView().performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(item + " is not listed");
    }

    private static AlertDialog back(MainActivity activity) {
        // Returns the latest AlertDialog Robolectric recorded, which is null when this test has
        // shown none.
        activity.onBackPressed();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void startReadsTheFourContentLines() {
        Thread[] reader = new Thread[1];
        ResponseCache.setDefault(new ResponseCache() { // each read waits 1 s more, as on a slow network
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                // Saves the thread doing the read so the test can check it, then returns null as a
                // cache miss so the real connection still goes ahead.
                reader[0] = Thread.currentThread();
                LockSupport.parkNanos(1000000000L);
                return null;
            }

            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
        MainActivity activity = launch();
        // Cleared only after launch has waited for the reads, so later tests read without the
        // delay.
        ResponseCache.setDefault(null);
        assertNotSame(Thread.currentThread(), reader[0]);
        assertEquals("Tenemos una nueva app para ti. Quieres verla?", activity.exitTextSpanish);
        assertEquals("We have a new app for you. Do you want to see it?", activity.exitTextEnglish);
        assertEquals("https://www.example.com/", activity.exitUrl);
        assertEquals("si", activity.mostrar);
    }

    @Test
    public void boostRunsTo100ThenDoneAndRateDialogs() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.button).performClick();
        // Waits up to 40 s of wall time for rateDialog, idling the main looper every 100 ms so
        // that posted progress updates and dialogs run.
        for (long end = System.currentTimeMillis() + 40000; activity.rateDialog == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(100, activity.progressBar.getProgress());
        assertFalse(activity.progressBar.isShowing());
        // Index 1 assumes the progress dialog was shown first and the Done dialog second.
        AlertDialog done = (AlertDialog) ShadowDialog.getShownDialogs().get(1);
        assertEquals("Done!!", shadowOf(done).getTitle());
        // Continue.. loads the Facebook interstitial, whose listener shows it
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.rateDialog.isShowing());
        activity.rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=device.speed.up.acelerador.android", next(activity).getDataString());
        // The rate button must store 1 under MEM2 in the activity's own preferences.
        assertEquals(1, activity.getPreferences(0).getInt("MEM2", 0));
        // With MEM2 at 1, calling dialog() again must not show the rate dialog.
        activity.dialog();
        assertFalse(activity.rateDialog.isShowing());
    }

    @Test
    public void menuRateUsOpensTheStorePage() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_rate_us);
        assertEquals("market://details?id=" + activity.getPackageName(), next(activity).getDataString());
    }

    @Test
    public void backShowsTheExitDialogInTheDeviceLanguage() {
        for (String language : new String[] {"es", "en"}) {
            // The default locale is set before each launch because the exit dialog takes its text
            // and its accept label from it: "es" expects the Spanish text and "Si " with its
            // trailing space, "en" the English text and "Yes".
            Locale.setDefault(new Locale(language));
            MainActivity activity = launch();
            AlertDialog exit = back(activity);
            assertEquals(language.equals("es") ? activity.exitTextSpanish : activity.exitTextEnglish,
                    ((TextView) exit.findViewById(R.id.textView)).getText().toString());
            assertEquals(language.equals("es") ? "Si " : "Yes", exit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        }
    }

    @Test
    public void exitDialogYesOpensOnlyWebOrMarketUrlsAndFinishes() {
        MainActivity activity = launch();
        back(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("https://www.example.com/", next(activity).getDataString());
        assertTrue(activity.isFinishing());

        activity = launch();
        // A file: URL must not be started, yet Yes still finishes the activity.
        activity.exitUrl = "file:///sdcard/app.apk";
        back(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogNoFinishes() {
        MainActivity activity = launch();
        back(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutExitDialogFinishes() {
        MainActivity activity = launch();
        // Any value other than the one read at launch, here "no", makes back finish at once
        // without a dialog.
        activity.mostrar = "no";
        assertNull(back(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void informTellsWhatEachToolDoes() throws Exception {
        String text = text(open(R.id.inform));
        for (String tool : new String[] {"Boost:", "Junk Clean:", "Memory Boost:", "App Manager:", "Battery Booster:"}) {
            assertTrue(tool, text.contains(tool));
        }
    }

    @Test
    public void appManagerListsInstalledAppsAndUninstallsTheTappedOne() throws Exception {
        // Registers two packages that carry only a label; loadLabel returns nonLocalizedLabel, so
        // the rows read Notes and Maps among the other installed apps.
        for (String name : new String[] {"Notes", "Maps"}) {
            PackageInfo app = new PackageInfo();
            app.applicationInfo = new ApplicationInfo();
            app.packageName = app.applicationInfo.packageName = "com.example." + name;
            app.applicationInfo.nonLocalizedLabel = name;
            shadowOf(context.getPackageManager()).installPackage(app);
        }
        AppManger screen = open(R.id.btnAppManager);
        tap(screen, "Maps");
        Intent uninstall = next(screen);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.Maps", uninstall.getDataString());
    }

    @Test
    public void memoryBoostStopsTheTappedProcessAndTakesItOff() throws Exception {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The arguments are process name, pid and package list; the screen lists the name and
        // stops each package.
        shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.mail", 101, new String[] {"com.example.mail"}),
                new ActivityManager.RunningAppProcessInfo("com.example.game", 102, new String[] {"com.example.game"})));
        RunningApplicationDetail screen = open(R.id.btnMemBoost);
        tap(screen, "com.example.game");
        // The shadow records the last package passed to killBackgroundProcesses.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals(1, screen.getListAdapter().getCount());
        assertEquals("com.example.mail", screen.getListAdapter().getItem(0));
    }

    @Test
    public void junkCleanDeletesTheCacheFilesAndShowsTheSize() throws Exception {
        // Two 1500-byte files, one in a subfolder of the cache and one in the external cache, so
        // the screen must report 1500 + 1500 = 3000 bytes and remove the subfolder as well.
        File folder = new File(context.getCacheDir(), "thumbs");
        folder.mkdirs();
        File[] junk = {new File(folder, "a.tmp"), new File(context.getExternalCacheDir(), "b.tmp")};
        for (File file : junk) {
            FileOutputStream out = new FileOutputStream(file);
            out.write(new byte[1500]);
            out.close();
        }
        Activity screen = open(R.id.btnJunkClean);
        assertFalse(folder.exists() || junk[1].exists());
        assertEquals("Junk cleaned: " + Formatter.formatFileSize(screen, 3000), text(screen));
    }

    @Test
    public void batteryBoosterShowsTheLevelAndOpensBatteryUsage() throws Exception {
        // registerReceiver(null, ...) returns this sticky intent, so level 21 on a scale of 50
        // must show as 42%.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
        Activity screen = open(R.id.btnBatteryBooster);
        assertTrue(text(screen).startsWith("Battery level: 42%"));
        ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, next(screen).getAction());
    }
}
