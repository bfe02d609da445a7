/*
 * Runs ActivityBlockUtil.handleUpgrade when this app is reported replaced, as one link in a chain
 * of intent handlers. MY_PACKAGE_REPLACED triggers it directly. The broader PACKAGE_REPLACED
 * triggers it only when the package in the intent's data URI matches the string read reflectively
 * from the handler's context, ignoring case and surrounding spaces. Both cases need the inherited
 * isAfterLastRun flag to be true. A PACKAGE_REPLACED intent for another package, or with no data,
 * is forwarded to nextHandler, and is logged when it has data; any other action is also forwarded
 * when a next handler is set.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calldorado.android.CalldoradoLog;
import com.calldorado.util.ActivityBlockUtil;

public class PackageReplacedIntentHandler extends ActionHandler {

    private static byte[] byteTable = null;
    private static int decodeSeed;
    public static final String TAG;

    static {
        initByteTable();
        TAG = PackageReplacedIntentHandler.class.getSimpleName();
    }

    public PackageReplacedIntentHandler(Context context) {
        super(context);
    }

    private static void initByteTable() {
        byteTable = new byte[]{};
        decodeSeed = 156;
    }

    // Decodes a string from the byte table.
    private static String decodeBytes(int offsetSeed, short valueSeed, byte lengthSeed) {
        // Position starts at offsetSeed * 22 + 4, the first byte is 103 - valueSeed * 6, and the
        // length is 23 - lengthSeed * 9. So lengthSeed 1 gives 14 bytes and valueSeed 1 a first
        // byte of 97. Each later byte adds table[position] - 8 to the one before it.
        int position = offsetSeed * 22 + 4;
        byte[] table = byteTable;
        int value = 103 - valueSeed * 6;
        int length = 23 - lengthSeed * 9;
        byte[] out = new byte[length];
        int index;
        if (table == null) {
            position++;
            value = value + length - 8;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int nextIndex = index + 1;
            out[index] = (byte) value;
            // Checked after the write, so the final byte needs no table entry; each earlier byte
            // consumes exactly one.
            if (nextIndex == length) {
                return new String(out, 0);
            }
            byte delta = table[position];
            position++;
            value = value + delta - 8;
            index = nextIndex;
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
        try {
            // This action concerns this app itself, so no package comparison is needed; the
            // upgrade runs and the chain stops here.
            if (intent.getAction().equals("android.intent.action.MY_PACKAGE_REPLACED") && this.isAfterLastRun) {
                CalldoradoLog.debug(TAG, " processing intent ...");
                this.currentIntent = intent;
                ActivityBlockUtil.handleUpgrade(this.context, TAG);
                return;
            }
            // Every path through this branch ends in a return, so PACKAGE_REPLACED never reaches
            // the final forward below.
            if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED") && this.isAfterLastRun) {
                CalldoradoLog.debug(TAG, " processing intent ... replaced2");
                Uri data = intent.getData();
                if (data != null) {
                    // For example, " package:Com.Example.App" becomes "com.example.app".
                    // Lowercasing before the removal means an upper-case "PACKAGE:" prefix is
                    // stripped too.
                    String replacedPackage = data.toString().trim().toLowerCase().replaceAll("package:", "");
                    Context context = this.context;
                    String ownPackage;
                    try {
                        byte first = (byte) byteTable[1];
                        // Loads a class and a no-argument method whose names come from
                        // decodeBytes, and invokes it on the context; the result is cast to String
                        // and compared below.
                        Class<?> resolvedClass = Class.forName(decodeBytes(first, (byte) (first + 1), (byte) byteTable[1]));
                        byte second = (byte) (byteTable[8] - 1);
                        byte third = (byte) byteTable[1];
                        ownPackage = (String) resolvedClass.getMethod(decodeBytes(second, third, (byte) (third + 1)), null).invoke(context, null);
                    } catch (Throwable e) {
                        // Unwraps the cause so an exception raised by the invoked method surfaces
                        // as itself rather than as its reflection wrapper.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Both sides are trimmed and lowercased, so case or spacing differences alone
                    // never block the upgrade.
                    if (replacedPackage.equals(ownPackage.trim().toLowerCase())) {
                        StringBuilder builder = new StringBuilder("PackageData=")
                                .append(data.toString().trim().toLowerCase().replaceAll("package:", ""))
                                .append(", AppPackageName=");
                        Context appContext = this.context;
                        String appPackage;
                        try {
                            byte first = (byte) byteTable[1];
                            Class<?> resolvedClass = Class.forName(decodeBytes(first, (byte) (first + 1), (byte) byteTable[1]));
                            byte second = (byte) (byteTable[8] - 1);
                            byte third = (byte) byteTable[1];
                            appPackage = (String) resolvedClass.getMethod(decodeBytes(second, third, (byte) (third + 1)), null).invoke(appContext, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        CalldoradoLog.debug(TAG, builder.append(appPackage.trim().toLowerCase()).toString());
                        CalldoradoLog.debug(TAG, "Running upgrading logic");
                        // currentIntent is set only on the matching path, just before the upgrade
                        // runs; the return then keeps the intent from later handlers.
                        this.currentIntent = intent;
                        ActivityBlockUtil.handleUpgrade(this.context, TAG);
                        return;
                    }
                }
                // Reached after a mismatch; it only logs both names for diagnosis, and a null data
                // URI skips the log.
                if (data != null) {
                    StringBuilder builder = new StringBuilder("Skipping upgrade of this package=")
                            .append(data.toString().trim().toLowerCase().replaceAll("package:", ""))
                            .append(", Calldorado app listening=");
                    Context context = this.context;
                    String listeningPackage;
                    try {
                        byte first = (byte) byteTable[1];
                        Class<?> resolvedClass = Class.forName(decodeBytes(first, (byte) (first + 1), (byte) byteTable[1]));
                        byte second = (byte) (byteTable[8] - 1);
                        byte third = (byte) byteTable[1];
                        listeningPackage = (String) resolvedClass.getMethod(decodeBytes(second, third, (byte) (third + 1)), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    CalldoradoLog.debug(TAG, builder.append(listeningPackage.trim().toLowerCase()).toString());
                }
                // A PACKAGE_REPLACED for another app is passed on so later handlers can still act
                // on it.
                if (this.nextHandler != null) {
                    this.nextHandler.handleIntent(intent);
                }
                return;
            }
            if (this.nextHandler != null) {
                this.nextHandler.handleIntent(intent);
            }
        } catch (Throwable undeclared) {
            // Rethrows any Throwable unchanged without declaring checked exceptions on
            // handleIntent.
            throw rethrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
