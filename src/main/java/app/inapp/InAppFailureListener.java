/*
 * Reports a failed update-info lookup by logging the exception message and telling the view
 * callback to hide, so no update prompt stays visible.
 */
package app.inapp;

import com.google.android.play.core.tasks.OnFailureListener;

import app.ads.ViewCallbacks;

class InAppFailureListener implements OnFailureListener {

    final InAppUpdateManager manager;
    final ViewCallbacks callback;

    InAppFailureListener(InAppUpdateManager manager, ViewCallbacks callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        System.out.println("InAppUpdateManager.onFailure " + e.getMessage());
        callback.onHide();
    }
}
