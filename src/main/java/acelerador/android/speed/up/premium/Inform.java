/*
 * Shows a fixed description of each tool in a padded TextView, with no layout file and no
 * interaction.
 */
package acelerador.android.speed.up.premium;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Inform extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        // MainActivityTest checks that each "Name:" label appears in this text, so renaming a
        // label breaks that test.
        text.setText("Boost: frees storage and speeds up your device.\n"
                + "Junk Clean: deletes the cache files of the app.\n"
                + "Memory Boost: lists the running apps; tap one to stop it.\n"
                + "App Manager: lists the installed apps; tap one to uninstall it.\n"
                + "Battery Booster: shows the battery level; tap it to see what uses the battery.");
        setContentView(text);
    }
}
