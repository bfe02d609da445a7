/*
 * Passes a stored boolean to the opt-in page by running dialogResponse(true) or
 * dialogResponse(false) in the activity's web view when run.
 */
package com.calldorado.permissions;

final class DialogResponseRunnable implements Runnable {
    final DynamicOptIn optinActivity;
    final boolean response;

    DialogResponseRunnable(DynamicOptIn dynamicOptIn, boolean response) {
        this.optinActivity = dynamicOptIn;
        this.response = response;
    }

    @Override
    public final void run() {
        this.optinActivity.webView.evaluateJavascript("dialogResponse(" + this.response + ")", null);
    }
}
