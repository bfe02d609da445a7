package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import app.core.AesCipher;
import core.PackageStore;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.data.AppPackageEntry;
import com.calldorado.data.AppPackages;
import com.calldorado.data.ClidEntry;
import com.calldorado.data.ClidList;
import com.calldorado.data.PacemakerPayload;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

// Handles the pacemaker broadcast carrying the encrypted package and clid data of other apps.
public class PacemakerIntentHandler extends ActionHandler {

    private static int decodeSeed;
    private static long charKey;
    private static byte[] byteTable;
    private static int flowCounter;
    private static char[] charTable;
    private static final String TAG;
    private static int flowState;

    static {
        flowState = 1;
        byteTable = null;
        initCharTable();
        initByteTable();
        TAG = PacemakerIntentHandler.class.getSimpleName();
        int next = flowCounter + 45;
        flowState = next % 128;
        int parity = next % 2;
    }

    public PacemakerIntentHandler(Context context) {
        super(context);
    }

    private static void initByteTable() {
        int next = flowState + 39;
        flowCounter = next % 128;
        int seed;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            byteTable = new byte[]{};
            seed = 79;
        } else {
            byteTable = new byte[]{};
            seed = 59;
        }
        decodeSeed = seed;
        int after = flowState + 83;
        flowCounter = after % 128;
        int parity = after % 2;
    }

    // Decodes a string from the char table.
    private static String decodeChars(int length, int offset, char mask) {
        int next = flowState + 119;
        flowCounter = next % 128;
        char[] chars;
        int index;
        if ((next % 2 != 0 ? 69 : 95) != 69) {
            chars = new char[length];
            index = 0;
        } else {
            chars = new char[length];
            index = 1;
        }
        while (index < length) {
            int step = flowCounter + 15;
            flowState = step % 128;
            if ((step % 2 == 0 ? 29 : 15) != 15) {
                chars[index] = (char) (int) (charTable[offset / index] ^ (index | charKey) ^ mask);
                index += 81;
                continue;
            }
            chars[index] = (char) (int) (charTable[offset + index] ^ index * charKey ^ mask);
            index++;
        }
        return new String(chars);
    }

    private void updatePackages(CalldoradoApplication application, AppPackages packages) {
        try {
            int next = flowCounter + 109;
            flowState = next % 128;
            int parity = next % 2;
            if (packages == null) {
                return;
            }
            PackageStore store = application.getPackageStore();
            if (store.getAppPackages() == null || packages.getTimestamp().after(store.getAppPackages().getTimestamp())) {
                application.getPackageStore().setAppPackages(packages);
                Iterator<AppPackageEntry> iterator = packages.getEntries().iterator();
                int position = 0;
                while ((iterator.hasNext() ? 0 : 1) == 0) {
                    int step = flowCounter + 37;
                    flowState = step % 128;
                    AppPackageEntry entry;
                    Context context;
                    if (step % 2 == 0) {
                        entry = iterator.next();
                        context = this.context;
                        ((PacemakerIntentHandler) null).superHashCode();
                    } else {
                        entry = iterator.next();
                        context = this.context;
                    }
                    int afterNext = flowCounter + 117;
                    flowState = afterNext % 128;
                    int afterNextParity = afterNext % 2;
                    String resolved;
                    try {
                        byte first = (byte) byteTable[38];
                        Class<?> resolvedClass = Class.forName(decodeBytes(first, (byte) (first - 1), (byte) byteTable[38]));
                        byte low = (byte) (decodeSeed & 1);
                        byte pick = (byte) byteTable[4];
                        resolved = (String) resolvedClass.getMethod(decodeBytes(low, pick, (byte) (pick & 3)), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    if (resolved.equalsIgnoreCase(entry.getPackageName())) {
                        application.getClientConfig().setPackageSettings(entry.getSettings());
                        int matched = flowCounter + 59;
                        flowState = matched % 128;
                        int matchedParity = matched % 2;
                    }
                    if ((position == 0 ? 0 : 1) != 1) {
                        application.getClientConfig().setFirstPackageName(entry.getPackageName());
                        application.getSyncManager().requestSync(this.context, "inforeceiver");
                    }
                    position++;
                }
            }
            int end = flowCounter + 75;
            flowState = end % 128;
            if (end % 2 == 0) {
                ((PacemakerIntentHandler) null).superHashCode();
                return;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Decodes a string from the byte table.
    private static String decodeBytes(short lengthSeed, byte offsetSeed, short valueSeed) {
        int next = flowCounter + 103;
        flowState = next % 128;
        int value;
        byte[] out;
        byte[] table;
        int position;
        int last;
        int index;
        setup: {
            if ((next % 2 == 0 ? 25 : 80) != 25) {
                table = PacemakerIntentHandler.byteTable;
                value = valueSeed * 6 + 97;
                position = offsetSeed + 4;
                int length = 23 - lengthSeed * 9;
                out = new byte[length];
                last = length - 1;
                if (table != null) {
                    index = 0;
                    break setup;
                }
            } else {
                table = PacemakerIntentHandler.byteTable;
                value = 54 - valueSeed + 71;
                position = offsetSeed + 16;
                int length = 45 >> (30 >> lengthSeed);
                out = new byte[length];
                last = length + 95;
                if (table != null) {
                    index = 0;
                    break setup;
                }
            }
            int step = flowCounter + 17;
            flowState = step % 128;
            int parity = step % 2;
            value = value + last - 8;
            index = 0;
        }
        while (true) {
            out[index] = (byte) value;
            position++;
            if (index == last) {
                return new String(out, 0);
            }
            index++;
            byte delta = table[position];
            int step = flowState + 41;
            flowCounter = step % 128;
            if (step % 2 != 0) {}
            value = value + delta - 8;
        }
    }

    static void initCharTable() {
        charKey = 4191462906265137949L;
        charTable = new char[]{};
    }

    @Override
    public final void handleIntent(Intent intent) {
        int next = flowState + 77;
        flowCounter = next % 128;
        int parity = next % 2;
        int zero = 0;
        handled: {
            matched: {
                if ((parity != 0 ? 0 : 1) != 0) {
                    if (intent.getAction().equals("com.calldorado.android.intent.PACEMAKER")) {
                        break matched;
                    }
                } else {
                    boolean equals = intent.getAction().equals("com.calldorado.android.intent.PACEMAKER");
                    ((PacemakerIntentHandler) null).superHashCode();
                    int result = !equals ? 0 : 1;
                    if (result == 1) {
                        break matched;
                    }
                }
                if (!intent.getAction().equals("PACEMAKER")) {
                    break handled;
                }
            }
            if (this.isAfterLastRun) {
                CalldoradoLog.debug(TAG, " processing intent ...");
                this.currentIntent = intent;
                byte[] encryptedPayload = this.currentIntent.getExtras().getByteArray("CALLDORADO_PACKAGES_EXTRA");
                if (encryptedPayload == null) {
                    encryptedPayload = this.currentIntent.getExtras().getByteArray("PACKAGES_EXTRA");
                }
                byte[] initVector = this.currentIntent.getExtras().getByteArray("CALLDORADO_PACKAGES_EXTRA_2");
                if (initVector == null) {
                    initVector = this.currentIntent.getExtras().getByteArray("PACKAGES_EXTRA_2");
                }
                String senderClid = this.currentIntent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_3");
                if (senderClid == null) {
                    senderClid = this.currentIntent.getStringExtra("PACKAGES_EXTRA_3");
                }
                ClientConfig config = CalldoradoApplication.getInstance(this.context).getClientConfig();
                CalldoradoLog.info(TAG, "Broadcast received from clid: " + senderClid);
                if (senderClid != null && senderClid.equals(config.getClid())) {
                    int selfCheck = flowState + 73;
                    flowCounter = selfCheck % 128;
                    if (selfCheck % 2 != 0) {
                        CalldoradoLog.info(TAG, "Broadcast received from self...returning");
                        ((PacemakerIntentHandler) null).superHashCode();
                    } else {
                        CalldoradoLog.info(TAG, "Broadcast received from self...returning");
                    }
                    return;
                }
                ClidList clidList = config.getClidList();
                if (clidList != null) {
                    int step = flowCounter + 31;
                    flowState = step % 128;
                    int stepParity = step % 2;
                    ClidEntry clidEntry = clidList.find(senderClid);
                    if (clidEntry != null) {
                        clidEntry.setLastSeen(System.currentTimeMillis());
                        config.setClidList(clidList);
                        int after = flowState + 29;
                        flowCounter = after % 128;
                        if (after % 2 != 0) {}
                    }
                }
                String rawJson = null;
                try {
                    byte[] decrypted = AesCipher.create(decodeChars(24, 0, '\u0000').intern(), decodeChars(24, 24, '\u0000').intern().getBytes(), initVector, javax.crypto.Cipher.DECRYPT_MODE).doFinal(encryptedPayload);
                    rawJson = decrypted != null ? new String(decrypted, 0, decrypted.length, "UTF-8") : null;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (rawJson != null) {
                    CalldoradoLog.debug(TAG, "rawJsonStr" + rawJson);
                    JSONObject json = null;
                    try {
                        json = new JSONObject(rawJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        CalldoradoApplication application = CalldoradoApplication.getInstance(this.context);
                        PacemakerPayload payload = PacemakerPayload.fromJson(json);
                        updatePackages(application, payload.getAppPackages());
                        ClidList received = payload.getClidList();
                        if ((received != null ? 1 : zero) == 1) {
                            ClidList current = application.getClientConfig().getClidList();
                            if (current == null || received.getTimestamp().after(current.getTimestamp())) {
                                application.getClientConfig().setClidList(received);
                            }
                        }
                    }
                }
                return;
            }
        }
        if ((this.nextHandler == null ? 1 : zero) != 1) {
            this.nextHandler.handleIntent(intent);
        }
        int end = flowCounter + 115;
        flowState = end % 128;
        int endParity = end % 2;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
