/*
 * Handles the SDK's init action and the power-connected action. It reads the host app's manifest
 * meta-data, stores the account id, app id, store id and wsf flag in the client config, marks init
 * done and runs InitRunner. Afterwards it either creates a PriorityBroadcaster or forwards the
 * intent, depending on the service locator's init state. The package name comes from a reflective
 * call on the context whose class and method names are built by decodeString from the static
 * decodeTable. The constructor and sendInitBroadcast use the same lookup, and checked throwables
 * leave every method unchecked through sneakyThrow.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.core.InitRunner;
import app.core.PriorityBroadcaster;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.ViewUtils;

import java.lang.reflect.Method;

public class AdRequestChain extends ActionHandler {

    public static final String TAG = AdRequestChain.class.getSimpleName();
    /**
     * Filled by init() in the static initializer and read only by decodeString and the key
     * derivations.
     */
    private static byte decodeTable[];
    private static int seed = 69;

    public AdRequestChain(Context context) {
        super(context);
        ClientConfig cc = null;

        try {
            // Runs on every construction, so the package name in the config is written again each
            // time a handler is built.
            cc = serviceLocator.getClientConfig();
            String packageName = null;
            try {
                // The class name and the no-argument method name are both built by decodeString;
                // the method is then invoked on the context and its String result is used as the
                // package name.
                byte classKey = (byte) decodeTable[38];
                Class targetClass = Class.forName(decodeString(classKey, (byte) (classKey - 1), (byte) decodeTable[38]));
                byte methodKey = (byte) (seed & 3);
                byte offsetKey = (byte) -decodeTable[4];
                Method method = targetClass.getMethod(decodeString(methodKey, offsetKey, (byte) (offsetKey & 3)), null);
                packageName = (String) method.invoke(context, null);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            cc.setPackageName(packageName);
        } catch (Throwable throwable) {
            // Rethrows any throwable, checked or not, without declaring it, so construction fails
            // with the original exception.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
        ClientConfig cc = null;
        try {
            cc = CalldoradoApplication.getInstance(context).getClientConfig();
            // Needs a non-null action, because getAction().equals throws NullPointerException
            // otherwise. All three conditions must hold: a recognised action, init enabled in the
            // config, and the init action not blocked.
            if ((intent.getAction().equals("com.calldorado.android.intent.INITSDK") || intent.getAction().equals(Intent.ACTION_POWER_CONNECTED))
                    && cc.isInitEnabled() && !ViewUtils.isActionBlocked(context, "com.calldorado.android.intent.INITSDK") ) {

                CalldoradoLog.debug(TAG, " processing intent from " + intent.getStringExtra("from"));
                currentIntent = intent;

                cc = CalldoradoApplication.getInstance(context).getClientConfig();
                // Stores the receipt time, then logs the milliseconds since the recorded init
                // start time.
                cc.setInitReceiverTime(System.currentTimeMillis());
                CalldoradoLog.debug("timing", "init receiver " + (cc.getInitReceiverTime() - cc.getInitStartTime()) );

                try {
                    PackageManager pm = context.getPackageManager();
                    Context ctx = context;
                    String packageName = null;
                    try {
                        byte classKey = (byte) decodeTable[38];
                        Class targetClass = Class.forName(decodeString(classKey, (byte) (classKey - 1), (byte) decodeTable[38]));
                        byte methodKey = (byte) (seed & 3);
                        byte offsetKey = (byte) -decodeTable[4];
                        Method method = targetClass.getMethod(decodeString(methodKey, offsetKey, (byte) (offsetKey & 3)), null);
                        packageName = (String) method.invoke(ctx, null);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    int flags = PackageManager.GET_META_DATA;
                    ApplicationInfo app = pm.getApplicationInfo(
                            packageName,
                            flags);
                    // If the manifest has no meta-data this is null, and the next line's
                    // NullPointerException is caught by the Exception catch below.
                    Bundle metaData = app.metaData;
                    String account = metaData.getString("com.calldorado.AccountId");
                    String appId = metaData.getString("com.calldorado.AppId");
                    String storeId = metaData.getString("com.calldorado.StoreId");
                    boolean wsf = metaData.getBoolean("com.calldorado.wsf");
                    boolean showTopbar = metaData.getBoolean("showTopBar");
                    // A missing or empty account id throws here, but as a RuntimeException it is
                    // caught by the Exception catch below: it is printed, the method returns and
                    // init is not marked done.
                    if (account == null || account.isEmpty()) {
                        throw new IllegalStateException(
                                "Missing account id --- Ringwise init failed! Please refer to the integration guide at portal.ringwise.example.");
                    } else {
                        serviceLocator.getClientConfig().setAccountId(account);
                        if (appId != null) {
                            // An app id already stored in the config is kept, so the first value
                            // written wins.
                            if (serviceLocator.getClientConfig().getAppId() == null) {
                                serviceLocator.getClientConfig().setAppId(appId);
                            }
                        }
                        XMLAttributes.getInstance(context).setValue("");

                        // The store id is written only when non-empty. The wsf flag is always
                        // written, and getBoolean gives false when the key is absent.
                        if (storeId != null && !storeId.isEmpty()) {
                            serviceLocator.getClientConfig().setStoreId(storeId);
                        }
                        serviceLocator.getClientConfig().setWsf(wsf);
                        CalldoradoLog.debug(TAG, "wsf=" + wsf);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    CalldoradoLog.error(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
                    throw new IllegalStateException(
                            "Missing account id --- Ringwise init failed! Meta data can\u00b4t be found in the manifest, please refer to the integration guide at portal.ringwise.example.");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Reached only when the meta-data was read and the account id was present.
                cc.setInitDone(true);
                InitRunner.run(context);

                // The intent is forwarded only when an init state exists; forwardIntent relies on
                // currentIntent having been set above.
                if (serviceLocator.getInitState(context) == null) {
                    new PriorityBroadcaster(context, TAG, null);
                } else {
                    forwardIntent();
                }
            } else if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * setPackage limits the broadcast to the package from the reflective lookup; handleIntent logs
     * the "from" extra when the broadcast arrives.
     */
    public static void sendInitBroadcast(Context context, String callerClass) {
        try {
            Intent i = new Intent();
            i.setAction("com.calldorado.android.intent.INITSDK");
            String packageName = null;
            try {
                byte classKey = (byte) decodeTable[38];
                Class targetClass = Class.forName(decodeString(classKey, (byte) (classKey - 1), (byte) decodeTable[38]));
                byte methodKey = (byte) (seed & 3);
                byte offsetKey = (byte) -decodeTable[4];
                Method method = targetClass.getMethod(decodeString(methodKey, offsetKey, (byte) (offsetKey & 3)), null);
                packageName = (String) method.invoke(context, null);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            i.setPackage(packageName);
            i.putExtra("from", callerClass);
            context.sendBroadcast(i);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static {
        // A static initializer runs before any static method or constructor of the class, so the
        // table is ready before decodeString first reads it.
        init();
    }

    // Decodes an obfuscated string from the lookup table
    private static String decodeString(int stateKey, byte positionKey, byte lengthKey)
    {
        // The first output byte is stateKey * 6 + 97. Each later byte is the previous value minus
        // table[position] minus 8, with position starting at positionKey + 5.
        int state = stateKey * 6 + 97;
        byte table[] = decodeTable;
        // The output length is 23 - lengthKey * 9: lengthKey 0 gives 23 bytes, and each additional
        // unit removes 9.
        int limit = 23 - lengthKey * 9;
        int position = positionKey + 4;
        byte buffer[] = new byte[limit];
        int index = -1;
        int last = limit - 1;
        if (table == null)
        {
            state = state + -last - 8;
        }
        while (true)
        {
            position++;
            index++;
            buffer[index] = (byte) state;
            if (index == last)
            {
                // This String(byte[], int) constructor puts the given high byte, here 0, above
                // each byte to form a char.
                return new String(buffer, 0);
            }
            state = state + -table[position] - 8;
        }
    }

    /**
     * Builds the 39-entry table used by decodeString and resets seed, which also feeds the
     * method-name key.
     */
    private static void init()
    {
        byte abyte0[] = new byte[39];
        abyte0[0] = 77;
        abyte0[1] = 123;
        abyte0[2] = -34;
        abyte0[3] = -71;
        abyte0[4] = -21;
        abyte0[5] = 2;
        abyte0[6] = -22;
        abyte0[7] = -5;
        abyte0[8] = -2;
        abyte0[9] = -3;
        abyte0[10] = 46;
        abyte0[11] = -61;
        abyte0[12] = -20;
        abyte0[13] = -7;
        abyte0[14] = -14;
        abyte0[15] = 7;
        abyte0[16] = -17;
        abyte0[17] = -14;
        abyte0[18] = 62;
        abyte0[19] = -29;
        abyte0[20] = -52;
        abyte0[21] = -7;
        abyte0[22] = -14;
        abyte0[23] = 7;
        abyte0[24] = -27;
        abyte0[25] = -4;
        abyte0[26] = -6;
        abyte0[27] = -23;
        abyte0[28] = 28;
        abyte0[29] = -25;
        abyte0[30] = -10;
        abyte0[31] = -16;
        abyte0[32] = 2;
        abyte0[33] = -14;
        abyte0[34] = -6;
        abyte0[35] = 15;
        abyte0[36] = -27;
        abyte0[37] = -20;
        abyte0[38] = 0;
        decodeTable = abyte0;
        seed = 69;
    }

    /**
     * The generic cast is unchecked, so the throwable passes through as-is. The RuntimeException
     * return type lets callers write "throw sneakyThrow(t)" so the compiler sees the branch ends.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
