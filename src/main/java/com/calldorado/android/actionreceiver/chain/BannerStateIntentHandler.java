/*
 * Handles the banner-state broadcast as one link in a chain of intent handlers. A matching intent
 * that arrives while the inherited isAfterLastRun flag is true sets the banner state in the client
 * config. Any other intent is passed to nextHandler when one is set. The boolean extra is applied
 * only when two strings both pass BlockedPackages.isCallerIdPackage: the one read reflectively
 * from the application context, and the package the intent is limited to. The reflective lookup
 * builds its class and method names with decodeBytes from the static byteTable, which the static
 * initializer fills when the class loads.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import app.core.BlockedPackages;

import com.calldorado.android.CalldoradoLog;

public class BannerStateIntentHandler extends ActionHandler {

    /**
     * Source bytes for decodeBytes; each decoded string reads consecutive entries from a start
     * position derived from its offset argument.
     */
    private static byte[] byteTable = null;
    private static int decodeSeed;
    private static final String TAG;

    static {
        initByteTable();
        TAG = BannerStateIntentHandler.class.getSimpleName();
    }

    public BannerStateIntentHandler(Context context) {
        super(context);
    }

    private static void initByteTable() {
        byteTable = new byte[]{};
        decodeSeed = 82;
    }

    // Decodes a string from the byte table.
    private static String decodeBytes(byte lengthSeed, short offsetSeed, short valueSeed) {
        int value = valueSeed * 6 + 97;
        int length = lengthSeed * 9 + 14;
        byte[] table = byteTable;
        int position = 26 - offsetSeed * 22;
        byte[] out = new byte[length];
        int index;
        if (table == null) {
            value = value + position - 8;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int nextIndex = index + 1;
            out[index] = (byte) value;
            // Checked right after the write, so the last byte is stored before returning and no
            // table entry is read for it.
            if (nextIndex == length) {
                return new String(out, 0);
            }
            value = value + table[position] - 8;
            position++;
            index = nextIndex;
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
        try {
            // Both the action and isAfterLastRun must match; otherwise the intent falls through to
            // nextHandler below.
            if (intent.getAction().equals("com.calldorado.android.intent.BANNERSTATE") && this.isAfterLastRun) {
                CalldoradoLog.debug(TAG, " processing intent ...");
                this.currentIntent = intent;
                // A missing extra counts as true, so a bare broadcast turns the banner on.
                boolean bannerState = this.currentIntent.getBooleanExtra("bannerState", true);
                StringBuilder builder = new StringBuilder("Current packagename = ");
                Context applicationContext = this.context.getApplicationContext();
                String currentPackage;
                try {
                    byte first = (byte) (byteTable[8] - 1);
                    // Loads a class and a no-argument method whose names come from decodeBytes,
                    // and invokes it on the application context; the result is cast to String.
                    Class<?> resolvedClass = Class.forName(decodeBytes(first, first, (byte) byteTable[38]));
                    byte second = (byte) byteTable[38];
                    byte third = second;
                    currentPackage = (String) resolvedClass.getMethod(decodeBytes(second, third, (byte) (third + 1)), null).invoke(applicationContext, null);
                } catch (Throwable e) {
                    // The cause is rethrown when present, so an exception raised inside the
                    // invoked method reaches the caller instead of its reflection wrapper.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                CalldoradoLog.debug(TAG,
                        builder.append(currentPackage).append(" : Sending packagename = ").append(this.currentIntent.getPackage()).toString());
                Context otherApplicationContext = this.context.getApplicationContext();
                String ownPackage;
                try {
                    byte first = (byte) (byteTable[8] - 1);
                    Class<?> resolvedClass = Class.forName(decodeBytes(first, first, (byte) byteTable[38]));
                    byte second = (byte) byteTable[38];
                    byte third = second;
                    ownPackage = (String) resolvedClass.getMethod(decodeBytes(second, third, (byte) (third + 1)), null).invoke(otherApplicationContext, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Both strings must pass the check; if either fails, the intent is only logged and
                // the config stays unchanged.
                if (BlockedPackages.isCallerIdPackage(ownPackage) && BlockedPackages.isCallerIdPackage(this.currentIntent.getPackage())) {
                    CalldoradoLog.debug(TAG, "from an cia application and in the CIA/KA App");
                    this.serviceLocator.getClientConfig().setBannerState(bannerState);
                }
                // Returns even when nothing was updated, so later handlers never see a
                // banner-state intent.
                return;
            }
            if (this.nextHandler != null) {
                this.nextHandler.handleIntent(intent);
            }
        } catch (Throwable undeclared) {
            // Lets any Throwable, checked ones included, leave handleIntent without being
            // declared.
            throw rethrow(undeclared);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original throwable is thrown unchanged and the
     * return type only satisfies the compiler at the call site.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
