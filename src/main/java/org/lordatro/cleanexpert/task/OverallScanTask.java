/*
 * Scans external storage on a background thread for files ending in .apk, .log, .tmp or .temp, and
 * groups them by ending. The callback hears onBegin before the walk and onProgress for each
 * matching file as it is found. onFinish then gets one grouping entry for each ending that had at
 * least one match.
 */
package org.lordatro.cleanexpert.task;

import android.os.AsyncTask;
import android.os.Environment;

import org.lordatro.cleanexpert.callback.IScanCallback;
import org.lordatro.cleanexpert.model.JunkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Walks the external storage for junk files. The result holds one entry per file ending, whose
 * children are the files found with it.
 */
public class OverallScanTask extends AsyncTask<Void, JunkInfo, ArrayList<JunkInfo>> {
    private static final String[] JUNK_ENDINGS = {".apk", ".log", ".tmp", ".temp"};
    private IScanCallback mCallback;
    /**
     * Keyed by ending. Insertion order fixes the order of the result list, and each group's size
     * is the sum of its children's sizes.
     */
    private LinkedHashMap<String, JunkInfo> mEndings = new LinkedHashMap<>();

    public OverallScanTask(IScanCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onBegin();
    }

    @Override
    protected ArrayList<JunkInfo> doInBackground(Void... params) {
        travelPath(Environment.getExternalStorageDirectory());
        return new ArrayList<>(mEndings.values());
    }

    private void travelPath(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable directory, so that branch is skipped rather than
        // failing the whole walk.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                travelPath(file);
                continue;
            }
            // No name ends in two of these endings: "a.temp" ends in ".temp" but not in ".tmp". So
            // each file is counted once.
            for (String ending : JUNK_ENDINGS) {
                if (file.getName().endsWith(ending)) {
                    JunkInfo info = new JunkInfo();
                    info.mPath = file.getAbsolutePath();
                    info.mSize = file.length();
                    JunkInfo group = mEndings.get(ending);
                    if (group == null) {
                        group = new JunkInfo();
                        group.mChildren = new ArrayList<>();
                        mEndings.put(ending, group);
                    }
                    group.mChildren.add(info);
                    group.mSize += info.mSize;
                    // Runs on the background thread; onProgressUpdate then hands the entry to the
                    // callback on the main thread.
                    publishProgress(info);
                }
            }
        }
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
