package org.lordatro.cleanexpert;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.app.batterysaver.R;

import java.util.List;

/**
 * Acts only on a Toast from this app whose text matches clear_cache_m. It then clicks "Storage"
 * and the "Clear Cache" button in the active window.
 */
public class GlobalAccessService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Events are ignored entirely below Jelly Bean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Log.v("GlobalAccessService", String.format(
                    "onAccessibilityEvent: [type] %s [class] %s [package] %s [time] %s [fullscreen] %s [text] %s",
                    getEventType(event), event.getClassName(), event.getPackageName(),
                    event.getEventTime(), Boolean.toString(event.isFullScreen()),
                    getEventText(event)));
            try {
                // The catch also covers a null root window or a null event package name, which
                // would otherwise throw here.
                if (checkIfSingleClearCache(event)) {
                    System.out.println("GlobalAccessService.onAccessibilityEvent1 ");
                    AccessibilityNodeInfo rootNode = getRootInActiveWindow();
                    System.out.println("GlobalAccessService.onAccessibilityEvent2 ");
                    // Only the first matching node is clicked.
                    List<AccessibilityNodeInfo> storageList = rootNode.findAccessibilityNodeInfosByText("Storage");
                    for (AccessibilityNodeInfo info : storageList) {
                        info.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        break;
                    }
                    System.out.println("GlobalAccessService.onAccessibilityEvent3 ");
                    // Searches the rootNode taken before the Storage click, so a screen opened by
                    // that click is not seen in this pass.
                    List<AccessibilityNodeInfo> list = rootNode.findAccessibilityNodeInfosByText("Clear Cache");
                    for (AccessibilityNodeInfo info : list) {
                        // Only a Button is clicked, which skips text labels with the same wording.
                        if (info.getClassName().equals(Button.class.getName())) {
                            info.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                            break;
                        }
                    }
                    System.out.println("GlobalAccessService.onAccessibilityEvent4 ");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean checkIfSingleClearCache(AccessibilityEvent event) {
        System.out.println("GlobalAccessService.checkIfSingleClearCache1 " + (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED));
        System.out.println("GlobalAccessService.checkIfSingleClearCache2 " + event.getPackageName().equals(getPackageName()));
        System.out.println("GlobalAccessService.checkIfSingleClearCache3 " + getEventText(event).length() + " " + getString(R.string.clear_cache_m).length() + " " + getEventText(event).trim().equals(getString(R.string.clear_cache_m).trim()));
        // Cheap type and package checks run first. getEventText ends each part with '\n', so both
        // sides are trimmed before comparing.
        return (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) && event.getPackageName().equals(getPackageName()) && event.getClassName().toString().contains("Toast") && getEventText(event).trim().equals(getString(R.string.clear_cache_m).trim());
    }

    private final String getEventText(AccessibilityEvent event) {
        StringBuilder stringBuilder = new StringBuilder();
        // Parts "A" and "B" give "A\nB\n". An event with no text gives an empty string.
        for (CharSequence s : event.getText()) {
            stringBuilder.append(s);
            stringBuilder.append('\n');
        }
        return stringBuilder.toString();
    }

    private final String getEventType(AccessibilityEvent event) {
        switch (event.getEventType()) {
            case AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED:
                return "TYPE_NOTIFICATION_STATE_CHANGED";
            case AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_START:
                return "TYPE_TOUCH_EXPLORATION_GESTURE_START";
            case AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_END:
                return "TYPE_TOUCH_EXPLORATION_GESTURE_END";
            case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                return "TYPE_WINDOW_STATE_CHANGED";
            case AccessibilityEvent.TYPE_VIEW_CLICKED:
                return "TYPE_VIEW_CLICKED";
            case AccessibilityEvent.TYPE_VIEW_FOCUSED:
                return "TYPE_VIEW_FOCUSED";
            case AccessibilityEvent.TYPE_VIEW_HOVER_ENTER:
                return "TYPE_VIEW_HOVER_ENTER";
            case AccessibilityEvent.TYPE_VIEW_HOVER_EXIT:
                return "TYPE_VIEW_HOVER_EXIT";
            case AccessibilityEvent.TYPE_VIEW_LONG_CLICKED:
                return "TYPE_VIEW_LONG_CLICKED";
            case AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED:
                return "TYPE_VIEW_TEXT_CHANGED";
            case AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED:
                return "TYPE_VIEW_TEXT_SELECTION_CHANGED";
            case AccessibilityEvent.TYPE_VIEW_SELECTED:
                return "TYPE_VIEW_SELECTED";
            case AccessibilityEvent.TYPE_VIEW_SCROLLED:
                return "TYPE_VIEW_SCROLLED";
            case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED:
                return "TYPE_WINDOW_CONTENT_CHANGED";
        }
        // Unlisted types only affect the log line.
        return "default";
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        System.out.println("GlobalAccessService.onServiceConnected");
        // Announces that the service has connected before it is reconfigured.
        sendBroadcast(new Intent("com.quantum.settings.junk_clean.action"));
        AccessibilityServiceInfo accessibilityServiceInfo = new AccessibilityServiceInfo();
        // Only notification-state events, which include Toasts, are delivered. Events of the same
        // type come at most once per 100 ms.
        accessibilityServiceInfo.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        accessibilityServiceInfo.notificationTimeout = 100;
        accessibilityServiceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
        // Replaces the service's configured settings at runtime.
        setServiceInfo(accessibilityServiceInfo);
    }
}
