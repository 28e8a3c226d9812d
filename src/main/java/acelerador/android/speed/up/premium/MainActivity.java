/*
 * Main screen of a device booster app. Four text buttons open the tool screens, and a main button
 * runs a timed progress dialog that calls a storage-freeing method and then shows a done dialog
 * and a rating prompt. A background thread started in onCreate fetches the exit dialog's two
 * texts, its link and a show flag into volatile fields, which onBackPressed and showExitDialog
 * read later on the UI thread. Interstitial ads are shown after navigation, menu choices and
 * dialogs, and the Google interstitial is reloaded each time it closes so one is usually ready.
 */
package acelerador.android.speed.up.premium;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.StartAppAd;

import device.speed.up.acelerador.android.intel.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Locale;

/**
 * Implements the Facebook interstitial listener so loadFacebookInter can register the activity
 * itself, and the click listener so the four tool buttons share one onClick switch.
 */
public class MainActivity extends ActionBarActivity implements InterstitialAdListener, View.OnClickListener {
    AlertDialog rateDialog;
    private TextView btnAppManger;
    private TextView btnBatteryBooster;
    private TextView btnJunkClean;
    private TextView btnMemBoost;
    Button button;
    ImageView ib;
    /**
     * These volatile fields are written once by the download thread and read on the UI thread;
     * each stays null if its download fails or has not finished yet.
     */
    volatile String exitUrl;
    volatile String exitTextEnglish;
    volatile String exitTextSpanish;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Only the exact line "si" makes back open the exit dialog; null or any other value exits
     * normally.
     */
    volatile String mostrar;
    ProgressDialog progressBar;
    private InterstitialAd interstitialAd;
    /**
     * Shared between the progress thread and boostStep; both this and boostCounter are reset to 0
     * on every click of the main button, so each run starts from zero.
     */
    private int progressBarStatus = 0;
    private Handler progressBarHandler = new Handler();
    private long boostCounter = 0;
    /**
     * Becomes 1 only after the user accepts the rating prompt, and is persisted under "MEM2" so
     * the prompt is not shown again.
     */
    int rateState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run after setContentView, because it looks up R.id.button in the inflated layout.
        addButtonListener();

        btnJunkClean = (TextView) findViewById(R.id.btnJunkClean);
        btnMemBoost =  (TextView) findViewById(R.id.btnMemBoost);
        btnAppManger = (TextView) findViewById(R.id.btnAppManager);
        btnBatteryBooster = (TextView) findViewById(R.id.btnBatteryBooster);
        btnBatteryBooster.setOnClickListener(this);
        btnJunkClean.setOnClickListener(this);
        btnMemBoost.setOnClickListener(this);
        btnAppManger.setOnClickListener(this);

        // Lifts StrictMode's thread checks for the calling thread only.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Reads the first line of each of four remote text files in sequence; each read has its
        // own try, so one failed download leaves only its own field null and does not stop the
        // rest.
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL oracle = new URL("http://content.example/espanish4.txt");
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(oracle.openStream()))) {
                        exitTextSpanish = in.readLine();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    URL oracle2 = new URL("http://content.example/ingles4.txt");
                    try (BufferedReader in2 = new BufferedReader(new InputStreamReader(oracle2.openStream()))) {
                        exitTextEnglish = in2.readLine();
                    }
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                try {
                    URL oracle3 = new URL("http://content.example/url4.txt");
                    try (BufferedReader in3 = new BufferedReader(new InputStreamReader(oracle3.openStream()))) {
                        exitUrl = in3.readLine();
                    }
                } catch (Exception ex3) {
                    ex3.printStackTrace();
                }
                try {
                    URL oracle4 = new URL("http://content.example/mostrar4.txt");
                    try (BufferedReader in4 = new BufferedReader(new InputStreamReader(oracle4.openStream()))) {
                        mostrar = in4.readLine();
                    }
                } catch (Exception ex4) {
                    ex4.printStackTrace();
                }
            }
        }).start();

        this.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId("ADMOB_AD_UNIT_ID");
        // Requesting a fresh ad on close means the isLoaded checks elsewhere can succeed again on
        // the next show.
        this.mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                MainActivity.this.requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        this.mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the done dialog and then the rating prompt, so the prompt appears on top; the Facebook
     * interstitial loads only when the user taps Continue.
     */
    public void dialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Done!!");
        alertDialog.setMessage("Your device is faster now!!");
        alertDialog.setButton("Continue..", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                loadFacebookInter();
            }
        });
        alertDialog.show();
        // Resetting before LoadPreferences means the prompt's visibility depends only on the
        // stored "MEM2" value, not on an earlier run in this activity.
        this.rateState = 0;
        LoadPreferences();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Help Me. Give us 5 Stars").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Only Yes stores 1; No saves nothing, so the prompt comes back after the next
                // boost.
                rateState = 1;
                SavePreferences("MEM2", rateState);
                dialog.cancel();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                try {
                    // Fails with ActivityNotFoundException when no app handles market links; the
                    // catch just skips the store.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=device.speed.up.acelerador.android")));
                } catch (ActivityNotFoundException e) {
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        rateDialog = builder.create();
        if(rateState!=1) {
            rateDialog.show();
        }
    }

    /**
     * A new ad object is built on each call; onAdLoaded shows it as soon as it arrives, and
     * onError does nothing, so a failed load shows nothing.
     */
    private void loadFacebookInter() {
        this.interstitialAd = new InterstitialAd(this, "FACEBOOK_PLACEMENT_ID");
        this.interstitialAd.setAdListener(this);
        this.interstitialAd.loadAd();
    }

    private void LoadPreferences() {
        this.rateState = getPreferences(MODE_PRIVATE).getInt("MEM2", 0);
    }

    private void SavePreferences(String key, Integer value) {
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // commit writes synchronously, so the value is there for the next LoadPreferences.
        editor.commit();
    }

    public void addButtonListener() {
        this.button = (Button) findViewById(R.id.button);
        this.button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                progressBar = new ProgressDialog(view.getContext());
                progressBar.setCancelable(true);
                progressBar.setMessage("Improving your device performance ...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressBar.setProgress(0);
                progressBar.setMax(100);
                progressBar.show();
                progressBarStatus = 0;
                boostCounter = 0;
                // With the values boostStep returns (10, 20, 30, 40, 50, 70, 80, 100), the loop
                // runs eight times at 1500 ms each, about 12 s, then waits 2 s more before the
                // done dialog.
                new Thread(new Runnable() {
                    public void run() {
                        while (progressBarStatus < 100) {
                            progressBarStatus=boostStep();
                            try {
                                Thread.sleep(1500);
                            }
                            catch(InterruptedException e) {
                                e.printStackTrace();
                            }
                            // progressBarHandler was created during field setup on the UI thread,
                            // so these posts run there.
                            progressBarHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(progressBarStatus);
                                }
                            });
                        }
                        // Always true once the loop ends, since the loop only exits at 100 or
                        // more.
                        if (progressBarStatus >= 100) {
                            try{
                                Thread.sleep(2000);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            progressBar.dismiss();
                            // dialog() builds and shows views, so it is handed to the UI thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    dialog();
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Returns the next progress value. The first part asks PackageManager to free storage; the
     * percentage itself comes only from boostCounter, not from measured work.
     */
    public int boostStep() {
        PackageManager pm = getPackageManager();
        // Searches the runtime class's declared methods for the first one named freeStorage and
        // calls it with 0L and null; if none exists, nothing is called.
        Method[] methods = pm.getClass().getDeclaredMethods();
        for (Method m : methods) {
            if (m.getName().equals("freeStorage")) {
                long desiredFreeStorage = 0L;
                try {
                    // Any failure, such as a wrong argument count or a missing permission, is
                    // swallowed and the loop still returns a value.
                    m.invoke(pm, desiredFreeStorage, null);
                }
                catch (Exception e) {
                }
                break;
            }
        }
        // Counts on from where the previous call stopped. The first call returns 10 at 100000;
        // after 80 at 800000, the next call counts to 1000001, and the check at the top then
        // returns 100.
        while (true) {
            if (this.boostCounter > 1000000) {
                //CUANDO LA PRUEBA ESTA EN 100%
                return 100;
            }
            this.boostCounter++;
            if (this.boostCounter == 100000) {
                // AL LLEGAR AL 10% DE LA PRUEBA
                return 10;
            } else if (this.boostCounter == 200000) {
                // AL LLEGAR AL 20% DE LA PRUEBA
                return 20;
            } else if (this.boostCounter == 300000) {
                // AL LLEGAR AL 30% DE LA PRUEBA
                return 30;
            } else if (this.boostCounter == 400000) {
                // AL LLEGAR AL 40% DE LA PRUEBA
                return 40;
            } else if (this.boostCounter == 500000) {
                // AL LLEGAR AL 50% DE LA PRUEBA
                return 50;
            } else if (this.boostCounter == 700000) {
                // AL LLEGAR AL 70% DE LA PRUEBA
                return 70;
            } else if (this.boostCounter == 800000) {
                // AL LLEGAR AL 80% DE LA PRUEBA
                return 80;
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Inform starts its screen and shows a loaded interstitial, returning true. Every other item,
     * including rate us, falls through to the superclass, whose result is returned.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.inform) {
            Intent i = new Intent(this, Inform.class);
            startActivity(i);
            if (this.mInterstitialAd.isLoaded()) {
                this.mInterstitialAd.show();
            }
        } else {
            if (id == R.id.action_rate_us) {
                try {
                    // Uses this app's own package name, whereas the rating prompt in dialog() uses
                    // a fixed package id.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                }
            }
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void onBackPressed() {
        // While mostrar is still null because the download is pending or failed, back takes the
        // normal path.
        if("si".equals(mostrar)) {
            showExitDialog();
        }else {
            StartAppAd.onBackPressed(MainActivity.this);
            super.onBackPressed();
        }
    }
    /**
     * Builds the exit dialog from the downloaded texts, choosing the Spanish text and labels only
     * when the default locale language is "es". The image is loaded asynchronously, so the dialog
     * can show before it arrives.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.alertdialog, null);
        ImageView image= (ImageView)view.findViewById(R.id.imageView);
        Picasso.with(this).load("http://content.example/4.jpg").into(image);
        String idioma = Locale.getDefault().getLanguage();
        String si;
        String no;
        TextView text = (TextView) view.findViewById(R.id.textView);
        if(idioma.equals("es")) {
            text.setText(exitTextSpanish);
            si="Si ";
            no="No";
        }
        else {
            text.setText(exitTextEnglish);//ingles
            si="Yes";
            no="No";
        }
        builder.setView(view);
        builder.setCancelable(false);
        // The positive button carries the no label and only closes the activity; the negative
        // button carries the yes label and may open the link first.
        builder.setPositiveButton(no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int sumthin) {
                finish();
            }
        });
        builder.setNegativeButton(si, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int sumthin) {
                if (exitUrl != null) {
                    Uri target = Uri.parse(exitUrl.trim());
                    if (isWebOrMarketUri(target)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    }
                }
                finish();
            }
        });
        builder.show();
    }

    /**
     * The scheme check ignores case, so "HTTPS" also passes; a URI with no scheme gives null and
     * is rejected.
     */
    private static boolean isWebOrMarketUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme)
                || "https".equalsIgnoreCase(scheme)
                || "market".equalsIgnoreCase(scheme);
    }

    /**
     * Called only for the Facebook ad that loadFacebookInter registered, so interstitialAd is set
     * by then.
     */
    public void onAdLoaded(Ad ad) {
        this.interstitialAd.show();
    }

    public void onAdClicked(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    /**
     * Each tool button starts its screen first and then shows the Google interstitial over it if
     * one is loaded; ids that are not listed do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAppManager:
                Intent intent = new Intent(this, AppManger.class);
                startActivity(intent);
                if (this.mInterstitialAd.isLoaded()) {
                    this.mInterstitialAd.show();
                }
                break;
            case R.id.btnBatteryBooster:
                startActivity(new Intent(this, SettingActivity.class));

                if (this.mInterstitialAd.isLoaded()) {
                    this.mInterstitialAd.show();
                }
                break;
            case R.id.btnJunkClean:
                startActivity(new Intent(this, ActivityClearJunk.class));

                if (this.mInterstitialAd.isLoaded()) {
                    this.mInterstitialAd.show();
                }
                break;
            case R.id.btnMemBoost:
                startActivity(new Intent(this, RunningApplicationDetail.class));

                if (this.mInterstitialAd.isLoaded()) {
                    this.mInterstitialAd.show();
                }
                break;
            default:
                break;
        }
    }
}
