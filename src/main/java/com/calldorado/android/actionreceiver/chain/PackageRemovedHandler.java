package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.data.DataClearedInfo;

import java.util.ArrayList;

import core.SyncTrigger;

public class PackageRemovedHandler extends ActionHandler {
    private static final String logTag = PackageRemovedHandler.class.getSimpleName();
    /**
     * Table read by getEncodedString; the static initializer fills it before any method can run.
     */
    private static byte[] encodedBytes;
    private static int seed;

    private static void initEncodedStrings() {
        encodedBytes = new byte[] {45, -104, 42, 95, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62,
                -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
                seed = 14;
    }
    
    static {
        initEncodedStrings();
    }

    /**
     * Builds a string of 23 - lengthKey * 9 bytes: the first is startKey * 6 + 97, and each later
     * one subtracts the next table entry and then 8, reading from index 25 - offsetKey * 22 + 1.
     * For example lengthKey 1 gives 14 bytes and lengthKey 2 gives 5. lengthKey 3 or more makes a
     * negative size and throws. new String(out, 0) zeroes each char's high byte, so one byte gives
     * one char.
     */
    private static String getEncodedString(byte lengthKey, int startKey, int offsetKey) {
        int index = 25 - offsetKey * 22;
        byte[] data = encodedBytes;
        int value = startKey * 6 + 97;
        int length = 23 - lengthKey * 9;
        byte[] out = new byte[length];
        int pos;
        if (data == null) {
            value = value + -index - 8;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == length) {
                return new String(out, 0);
            }
            index++;
            value = value + -data[index] - 8;
            pos = next;
        }
    }
    

    public PackageRemovedHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        try {
            if (isAfterLastRun) {
                if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")
                        || intent.getAction().equals("android.intent.action.PACKAGE_FULLY_REMOVED")
                        || intent.getAction().equals("android.intent.action.PACKAGE_DATA_CLEARED")
                        || intent.getAction().equals("com.calldorado.android.intent.DATA_CLEARED")) {
                    CalldoradoLog.d(
                            logTag, " processing intent ... "
                                + intent.getAction());
                    currentIntent = intent;

                    if (intent.getAction().equals("com.calldorado.android.intent.DATA_CLEARED")
                            || intent.getAction().equals("android.intent.action.PACKAGE_DATA_CLEARED")) {
                        try {
                            ClientConfig config = serviceLocator.getClientConfig();

                            // For a package: data URI the scheme-specific part is the package
                            // name; without data the packageName extra is used, and with neither
                            // the handler returns before any sync.
                            String pkg = intent.getData() == null ? intent.getStringExtra("packageName") : intent.getData().getSchemeSpecificPart();
                            if (pkg == null) {
                                return;
                            }
                            Object reflectedValue;
                            try {
                                // Keys come from fixed table positions, so editing encodedBytes
                                // changes which class and method are resolved.
                                byte firstKey = (byte) encodedBytes[38];
                                byte secondKey = (byte) firstKey;
                                Class<?> reflectedClass = Class.forName(getEncodedString(firstKey, secondKey, (byte) (secondKey + 1)));
                                byte methodKey = (byte) (encodedBytes[5] - 1);
                                // The named method is looked up with no parameters and invoked on
                                // context; its result is compared with the package name below.
                                reflectedValue = reflectedClass.getMethod(getEncodedString(methodKey, (byte) methodKey, (byte) encodedBytes[38]), null)
                                        .invoke(context, null);
                            } catch (Throwable e) {
                                // Reflection wraps failures such as InvocationTargetException; the
                                // cause is rethrown when present, so the underlying error
                                // surfaces.
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // A match returns from handleIntent, so neither the record nor the
                            // sync below happens.
                            if (pkg.equals(reflectedValue)) {
                                return;
                            }
                            // A missing DataClearedInfo or package list is created fresh; each
                            // recorded clear adds one to the count and appends the package,
                            // duplicates included.
                            DataClearedInfo dataClearedInfo = config.getDataClearedInfo();
                            if (dataClearedInfo == null) {
                                dataClearedInfo = new DataClearedInfo();

                            }

                            dataClearedInfo.setCount(dataClearedInfo.getCount() + 1);

                            ArrayList<String> packageNames = dataClearedInfo.getPackageNames();
                            if (packageNames == null) {
                                packageNames = new ArrayList<>();
                            }
                            packageNames.add(pkg);
                            dataClearedInfo.setPackageNames(packageNames);

                            config.setDataClearedInfo(dataClearedInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // All four actions reach this sync unless an early return above fired.
                    SyncTrigger trigger = new SyncTrigger();
                    trigger.requestPackageSync(context);
                } else {
                    // give control to the next handler
                    if (nextHandler != null) {
                        nextHandler.handleIntent(intent);
                    }
                }

            } else {
                // give control to the next handler
                if (nextHandler != null) {
                    nextHandler.handleIntent(intent);
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the throwable unchanged; the unchecked cast in sneakyThrow lets a checked
            // exception leave a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * T is erased, so the cast is not checked at run time and the original throwable is thrown;
     * the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
