/*
 * A base background task that scans a numeric address range and reports each host it finds to the
 * main activity. Subclasses implement doInBackground and publish HostBean results, which
 * onProgressUpdate adds to the activity on the UI thread. When the task finishes, the activity may
 * vibrate, save results and show a toast, and the progress dialog is then dismissed. The activity
 * is held through a weak reference, so a running task does not keep it alive. setNetwork must be
 * called before the task is executed.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.zennora.thief.detector.password.block.admin.router.Network.HostBean;

import java.lang.ref.WeakReference;

public abstract class AbstractDiscovery extends AsyncTask<Void, HostBean, Void> {

    protected final WeakReference<ActivityMain> mDiscover;
    protected int hosts_done = 0;
    protected long start = 0;
    protected long end = 0;
    protected long size = 0;
    protected long ip;

    public AbstractDiscovery(ActivityMain discover) {
        mDiscover = new WeakReference<ActivityMain>(discover);
    }

    public void setNetwork(long ip, long start, long end) {
        this.ip = ip;
        this.start = start;
        this.end = end;
    }

    @Override
    protected void onPreExecute() {
        // The range is inclusive at both ends, so start 100 and end 354 give size 255.
        size = (int) (end - start + 1);
        if (mDiscover != null) {
            final ActivityMain ResC = mDiscover.get();
        }
    }

    @Override
    protected void onProgressUpdate(HostBean... res) {
        if (mDiscover != null) {
            final ActivityMain ResC = mDiscover.get();
            // Results are dropped once the task is cancelled or the activity has been collected.
            if (ResC != null && (!isCancelled())) {
                if (res[0] != null) {
                    ResC.addHost(res[0]);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        if (mDiscover != null) {
            final ActivityMain ResC = mDiscover.get();
            if (ResC != null) {
                // The vibration, data save, task cancellation and toast happen only when getbool()
                // is false or getnewbool() is true. Dismissing the dialog and stopDiscovering run
                // either way.
                if (!ResC.getbool() || ResC.getnewbool()) {
                    Vibrator vib = (Vibrator) ResC.getSystemService(Context.VIBRATOR_SERVICE);
                    //deprecated in API 26
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vib.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vib.vibrate(500);
                    }
                    ResC.setdata();
                    ResC.cancelTasks();
                    ResC.makeToast("Discovery Finished");
                }
                ResC.getDialog().dismiss();
                ResC.getDialog().dismiss();
                ResC.stopDiscovering();
            }
        }
    }

    @Override
    protected void onCancelled() {
        if (mDiscover != null) {
            final ActivityMain ResC = mDiscover.get();
            if (ResC != null) {
                ResC.startDiscovering();
                ResC.stopDiscovering();
            }
        }
        super.onCancelled();
    }

    /**
     * onProgressUpdate reads only res[0], so each publishProgress call should carry one host.
     */
    protected abstract Void doInBackground(Void... params);

}
