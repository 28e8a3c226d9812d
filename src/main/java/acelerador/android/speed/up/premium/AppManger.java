/*
 * Lists every installed app by its label and, on a tap, asks the system to uninstall it. The apps
 * field keeps the same order as the list rows, so a tapped position indexes straight into it.
 */
package acelerador.android.speed.up.premium;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class AppManger extends ListActivity {
    private List<ApplicationInfo> apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        // Flag 0 requests no extra metadata, and system apps are listed along with the others.
        this.apps = pm.getInstalledApplications(0);
        List<String> labels = new ArrayList<String>();
        for (ApplicationInfo app : this.apps) {
            labels.add(app.loadLabel(pm).toString());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // ACTION_DELETE only opens the system uninstall prompt, so the user still confirms.
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + this.apps.get(position).packageName)));
    }
}
