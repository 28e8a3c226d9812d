/*
 * Shows the battery charge as a percentage taken from the sticky battery broadcast, and opens the
 * system battery usage screen when the text is tapped.
 */
package acelerador.android.speed.up.premium;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class SettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The level is scaled by EXTRA_SCALE using integer division, so a level of 21 on a scale
        // of 50 gives 21*100/50 = 42%; a missing scale falls back to 100.
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("Battery level: " + level + "%\n\nTap to see what uses the battery.");
        text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
            }
        });
        setContentView(text);
    }
}
