/*
 * Empties the app's internal and external cache folders as the screen opens, then shows the total
 * size actually deleted, formatted for the device's locale.
 */
package acelerador.android.speed.up.premium;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import java.io.File;

public class ActivityClearJunk extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long cleaned = clean(getCacheDir()) + clean(getExternalCacheDir());
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("Junk cleaned: " + Formatter.formatFileSize(this, cleaned));
        setContentView(text);
    }

    // deletes what the folder holds and returns the bytes freed
    private long clean(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // A subfolder is emptied first because File.delete() fails on a non-empty folder;
                // only entries that really get deleted add their size, and a null folder or
                // listing counts as zero.
                long length = file.isDirectory() ? clean(file) : file.length();
                if (file.delete()) {
                    size += length;
                }
            }
        }
        return size;
    }
}
