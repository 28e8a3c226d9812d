/*
 * Lists the running processes by name and, on a tap, asks the system to stop the packages of that
 * process and then drops its row. The processes list and the adapter are filled in the same order
 * and shrink together, so a position always points at the same entry in both.
 */
package acelerador.android.speed.up.premium;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class RunningApplicationDetail extends ListActivity {
    private ActivityManager am;
    private List<ActivityManager.RunningAppProcessInfo> processes;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The result is copied into an ArrayList so that taps can remove entries from it.
        this.processes = new ArrayList<ActivityManager.RunningAppProcessInfo>(this.am.getRunningAppProcesses());
        this.adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (ActivityManager.RunningAppProcessInfo process : this.processes) {
            this.adapter.add(process.processName);
        }
        setListAdapter(this.adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Every package in the process's pkgList is stopped, since one process can host several
        // packages.
        for (String pkg : this.processes.remove(position).pkgList) {
            this.am.killBackgroundProcesses(pkg);
        }
        this.adapter.remove(this.adapter.getItem(position));
    }
}
