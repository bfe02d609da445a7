/*
 * Lists the running processes of other apps with their memory use, on a background thread. Each
 * one goes to the callback as it is found, and the full list goes to it at the end. Each entry has
 * a package name and a size in bytes, which the clean screen uses to stop that package's
 * background processes.
 */
package org.lordatro.cleanexpert.task;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import org.lordatro.cleanexpert.MyApplication;
import org.lordatro.cleanexpert.callback.IScanCallback;
import org.lordatro.cleanexpert.model.JunkInfo;

import java.util.ArrayList;

/**
 * Lists the running processes of other apps with the memory each one holds.
 */
public class ProcessScanTask extends AsyncTask<Void, JunkInfo, ArrayList<JunkInfo>> {
    private IScanCallback mCallback;

    public ProcessScanTask(IScanCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onBegin();
    }

    @Override
    protected ArrayList<JunkInfo> doInBackground(Void... params) {
        Context context = MyApplication.getInstance();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<JunkInfo> result = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            // Skips any process whose name begins with this app's package name, which includes its
            // own ":"-suffixed processes.
            if (process.processName.startsWith(context.getPackageName())) {
                continue;
            }
            JunkInfo info = new JunkInfo();
            // Keeps only the first package of the process, though a process shared by several
            // packages lists them all.
            info.mPackageName = process.pkgList[0];
            // getTotalPss reports kilobytes, so multiplying by 1024 gives bytes: 2048 KB becomes
            // 2,097,152 bytes. The long literal keeps the product from overflowing int.
            info.mSize = am.getProcessMemoryInfo(new int[]{process.pid})[0].getTotalPss() * 1024L;
            result.add(info);
            publishProgress(info);
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(JunkInfo... values) {
        mCallback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<JunkInfo> result) {
        mCallback.onFinish(result);
    }
}
