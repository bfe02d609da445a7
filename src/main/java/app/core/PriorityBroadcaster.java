/*
 * Sends broadcasts addressed explicitly to every receiver that matches an intent. The
 * one-argument-source constructor sends a pacemaker broadcast: app data and config data are
 * serialized into a PacemakerPayload, encrypted with AesCipher using 16 fresh random bytes, and
 * sent with the client id under two action names. The tag/action constructor sends the cdo id, the
 * tag and two strings got by calling, through reflection, a method on the context, either under
 * the given action or under the CDOID and WHITELABEL_ID actions. Static helpers derive strings
 * from the static tables, and the static counters stateIndex and stateCounter are updated by
 * nearly every method.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.data.AppData;
import com.calldorado.data.ConfigData;
import com.calldorado.data.PacemakerPayload;

import java.security.SecureRandom;
import java.util.List;

public class PriorityBroadcaster
{
    private static char xorKey;
    private static long nonceBase;
    private static int xorSeed;
    private static byte[] keyTable;
    private static int seedA;
    /**
     * stateIndex and stateCounter are each set from the other plus a constant, modulo 128; both
     * start non-negative, so they stay in 0 to 127.
     */
    private static int stateIndex = 1;
    private static int stateCounter;
    /**
     * Static initializers run in text order, so stateIndex is already 1 when initTables reads it.
     */
    static 
    {
        keyTable = null;
        initKeys();
        initTables();
        // TAG is declared further down as a blank static final; assigning it here is legal, and it
        // is set before either constructor can log with it.
        TAG = PriorityBroadcaster.class.getSimpleName();
        stateIndex = (stateCounter + 21) % 128;
    }

    static void initKeys()
    {
        xorKey = (char)0xe58b;
        nonceBase = 0L;
        xorSeed = 0;
    }

    /**
     * Sets keyTable and seedA, which the reflection lookups in broadcastPriorityChange read.
     */
    private static void initTables()
    {
        stateCounter = (stateIndex + 15) % 128;
        boolean flag;
        if (stateCounter % 2 != 0)
            flag = false;
        else
            flag = true;
        keyTable = new byte[] {};
        seedA = 249;
        stateCounter = (stateIndex + 115) % 128;
        if (stateCounter % 2 != 0)
            flag = flag;
        else
            flag = !flag;
    }

    /**
     * Builds a string one byte at a time. The length is 23 - lengthSeed * 9 (lengthSeed 1 gives 14
     * bytes), the first byte is valueSeed * 6 + 97, and each later byte is the previous one minus
     * the next keyTable value minus 8, reading keyTable from index 26 - offsetSeed * 22.
     */
    private static String buildKey(byte lengthSeed, byte offsetSeed, byte valueSeed)
    {
        int start = valueSeed * 6 + 97;
        int current = 26 - offsetSeed * 22;
        byte[] table = keyTable;
        int length = 23 - lengthSeed * 9;
        byte[] result = new byte[length];
        int delta = length - 1;
        done:
        {
            int last;
            int position;
            int index;
            if (table == null)
            {
                stateIndex = (stateCounter + 73) % 128;
                last = delta;
                position = current;
                index = 0;
            } else
            {
                position = current;
                current = start;
                last = delta;
                index = 0;
                result[index] = (byte)current;
                if (index == last)
                    break done;
                index++;
                delta = table[position];
            }
            while (true)
            {
                // The subtraction runs in int and is then cast to byte, so results wrap modulo
                // 256.
                current = current + -delta - 8;
                position++;
                stateCounter = (stateIndex + 115) % 128;
                result[index] = (byte)current;
                if (index == last)
                    break;
                index++;
                delta = table[position];
            }
        }
        // The String(byte[], int hibyte) constructor puts 0 in the high byte of every char, so
        // each byte becomes the char of the same low 8 bits.
        return new String(result, 0);
    }

    /**
     * Turns the three strings into char arrays and copies the key and state arrays, so the copies
     * can change while decoding goes on. mask is XORed into the first key char and offset is added
     * to the third state char. Then, for each position, KeyScheduler.advance runs on both arrays
     * and the text char is XORed with key char (index + 3) % 4 and the three static keys. The
     * output has the same length as cipherText. The key must have at least four chars and the
     * state at least three, or the array reads throw.
     */
    private static String decryptText(String stateSeed, String cipherText, String keySeed, int offset, char mask)
    {
        Object seedChars = keySeed;
        Object textChars = cipherText;
        Object stateChars = stateSeed;
        stateIndex = (stateCounter + 79) % 128;
        int index = 0;
        if (stateIndex % 2 != 0)
        {
            if (keySeed != null)
                seedChars = keySeed.toCharArray();
        } else
        {
            try
            {
                int trap = 74 / 0;
            }
            catch (Throwable e)
            {
                throw e;
            }
            if (keySeed != null)
                seedChars = keySeed.toCharArray();
        }
        char[] seed = (char[])seedChars;
        if (cipherText != null)
        {
            stateIndex = (stateCounter + 77) % 128;
            textChars = cipherText.toCharArray();
        }
        char[] text = (char[])textChars;
        if (stateSeed != null)
        {
            stateCounter = (stateIndex + 67) % 128;
            if (stateCounter % 2 != 0)
            {
                stateChars = stateSeed.toCharArray();
                try
                {
                    ((PriorityBroadcaster)null).superHashCode();
                }
                catch (Throwable e)
                {
                    throw e;
                }
            } else
            {
                stateChars = stateSeed.toCharArray();
            }
        }
        char[] state = (char[])stateChars;
        char[] pad = (char[])seed.clone();
        char[] counter = (char[])state.clone();
        pad[0] = (char)(mask ^ pad[0]);
        counter[2] += (char)offset;
        int length = text.length;
        char[] result = new char[length];
        for (; index < length; index++)
        {
            KeyScheduler.advance(pad, counter, index);
            result[index] = (char)(int)(text[index] ^ pad[(index + 3) % 4] ^ nonceBase ^ xorSeed ^ xorKey);
        }
        return new String(result);
    }

    private static final String TAG;

    /**
     * Logs the caller-supplied source and sends the pacemaker broadcasts, with no tag or action.
     */
    public PriorityBroadcaster(Context context, String source)
    {
        CalldoradoLog.d(TAG, (new StringBuilder("from = ")).append(source).toString());
        broadcastPriorityChange(context, null, null, true);
    }

    /**
     * Sends the id broadcasts: under the given action when action is non-null, otherwise under
     * CDOID and WHITELABEL_ID.
     */
    public PriorityBroadcaster(Context context, String tag, String action)
    {
        CalldoradoLog.d(TAG, (new StringBuilder("from 2 tag = ")).append(tag).append(", action = ").append(action).toString());
        broadcastPriorityChange(context, tag, action, false);
    }

    /**
     * Every extra is put under two keys, one with and one without the "CALLDORADO_" prefix, and
     * each intent goes through sendToReceivers. Any throwable, checked or not, is rethrown
     * unchanged through sneakyThrow.
     */
    private static void broadcastPriorityChange(Context context, String tag, String action, boolean pacemaker)
    {
        try
        {
            CalldoradoLog.i(TAG, "*****************Broadcasting prio change********************");
            if (pacemaker)
            {
                AppData appData = CalldoradoApplication.getInstance(context).getAppDataProvider().getAppData();
                ConfigData configData = CalldoradoApplication.getInstance(context).getClientConfig().getConfigData();
                PacemakerPayload payload = new PacemakerPayload();
                payload.setAppData(appData);
                payload.setConfigData(configData);
                // The random bytes are made fresh on each call, passed to AesCipher.create and
                // also sent as extra _2, so a receiver gets the same 16 bytes used for encryption.
                SecureRandom random = new SecureRandom();
                byte[] randomBytes = new byte[16];
                random.nextBytes(randomBytes);
                byte[] encrypted = AesCipher.create(decryptText("", "", "", 0, '\0').intern(), decryptText("", "", "", 0, '\0').intern().getBytes(), randomBytes, javax.crypto.Cipher.ENCRYPT_MODE).doFinal(PacemakerPayload.serialize(payload).toString().getBytes());
                // The same encrypted bytes, random bytes and client id go out twice, under two
                // action names with differently prefixed keys.
                Intent intent = new Intent("com.calldorado.android.intent.PACEMAKER");
                intent.putExtra("CALLDORADO_PACKAGES_EXTRA", encrypted);
                intent.putExtra("CALLDORADO_PACKAGES_EXTRA_2", randomBytes);
                intent.putExtra("CALLDORADO_PACKAGES_EXTRA_3", CalldoradoApplication.getInstance(context).getClientConfig().getClid());
                sendToReceivers(context, intent);
                Intent pacemakerIntent = new Intent("PACEMAKER");
                pacemakerIntent.putExtra("PACKAGES_EXTRA", encrypted);
                pacemakerIntent.putExtra("PACKAGES_EXTRA_2", randomBytes);
                pacemakerIntent.putExtra("PACKAGES_EXTRA_3", CalldoradoApplication.getInstance(context).getClientConfig().getClid());
                sendToReceivers(context, pacemakerIntent);
                return;
            }
            ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
            if (action != null)
            {
                // A caller-supplied action replaces the default CDOID and WHITELABEL_ID pair, and
                // only one intent is sent.
                Intent intent = new Intent(action);
                intent.putExtra("CALLDORADO_PACKAGES_EXTRA_4", config.getCdoId());
                intent.putExtra("PACKAGES_EXTRA_4", config.getCdoId());
                intent.putExtra("CALLDORADO_PACKAGES_EXTRA_5", tag);
                intent.putExtra("PACKAGES_EXTRA_5", tag);
                String calldoradoExtra;
                try
                {
                    byte seed = (byte)keyTable[38];
                    // The class name and the method name both come from buildKey. The method is
                    // looked up with no parameters and invoked on the context, and its result must
                    // be a String or the cast throws.
                    Class<?> target = Class.forName(buildKey(seed, (byte)(seed + 1), (byte)keyTable[38]));
                    byte methodSeed = (byte)(seedA & 7);
                    byte methodOffset = (byte)keyTable[38];
                    calldoradoExtra = (String)target.getMethod(buildKey(methodSeed, methodOffset, (byte)(methodOffset + 1)), null).invoke(context, null);
                }
                catch (Throwable e)
                {
                    // Method.invoke wraps exceptions from the called method in
                    // InvocationTargetException, so rethrowing the cause passes on the original
                    // exception. Any other throwable that has a cause is unwrapped the same way.
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw cause;
                    throw e;
                }
                intent.putExtra("CALLDORADO_PACKAGES_EXTRA_6", calldoradoExtra);
                stateCounter = (stateIndex + 115) % 128;
                String packagesExtra;
                try
                {
                    byte seed = (byte)keyTable[38];
                    Class<?> target = Class.forName(buildKey(seed, (byte)(seed + 1), (byte)keyTable[38]));
                    byte methodSeed = (byte)(seedA & 7);
                    byte methodOffset = (byte)keyTable[38];
                    packagesExtra = (String)target.getMethod(buildKey(methodSeed, methodOffset, (byte)(methodOffset + 1)), null).invoke(context, null);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw cause;
                    throw e;
                }
                intent.putExtra("PACKAGES_EXTRA_6", packagesExtra);
                sendToReceivers(context, intent);
                return;
            }
            // With no action, the id data goes out under CDOID and then, in a second intent, under
            // WHITELABEL_ID. Both carry the same cdo id and tag and a freshly looked-up string for
            // each key.
            Intent intent = new Intent("com.calldorado.android.intent.CDOID");
            intent.putExtra("CALLDORADO_PACKAGES_EXTRA_4", config.getCdoId());
            intent.putExtra("PACKAGES_EXTRA_4", config.getCdoId());
            intent.putExtra("CALLDORADO_PACKAGES_EXTRA_5", tag);
            intent.putExtra("PACKAGES_EXTRA_5", tag);
            stateCounter = (stateIndex + 13) % 128;
            stateIndex = (stateCounter + 23) % 128;
            String cdoIdExtra;
            try
            {
                byte seed = (byte)keyTable[38];
                Class<?> target = Class.forName(buildKey(seed, (byte)(seed + 1), (byte)keyTable[38]));
                byte methodSeed = (byte)(seedA & 7);
                byte methodOffset = (byte)keyTable[38];
                cdoIdExtra = (String)target.getMethod(buildKey(methodSeed, methodOffset, (byte)(methodOffset + 1)), null).invoke(context, null);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                    throw cause;
                throw e;
            }
            intent.putExtra("CALLDORADO_PACKAGES_EXTRA_6", cdoIdExtra);
            String cdoIdPackagesExtra;
            try
            {
                byte seed = (byte)keyTable[38];
                Class<?> target = Class.forName(buildKey(seed, (byte)(seed + 1), (byte)keyTable[38]));
                byte methodSeed = (byte)(seedA & 7);
                byte methodOffset = (byte)keyTable[38];
                cdoIdPackagesExtra = (String)target.getMethod(buildKey(methodSeed, methodOffset, (byte)(methodOffset + 1)), null).invoke(context, null);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                    throw cause;
                throw e;
            }
            intent.putExtra("PACKAGES_EXTRA_6", cdoIdPackagesExtra);
            sendToReceivers(context, intent);
            Intent whitelabelIntent = new Intent("WHITELABEL_ID");
            whitelabelIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_4", config.getCdoId());
            whitelabelIntent.putExtra("PACKAGES_EXTRA_4", config.getCdoId());
            whitelabelIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_5", tag);
            whitelabelIntent.putExtra("PACKAGES_EXTRA_5", tag);
            stateIndex = (stateCounter + 95) % 128;
            String whitelabelExtra;
            try
            {
                byte seed = (byte)keyTable[38];
                Class<?> target = Class.forName(buildKey(seed, (byte)(seed + 1), (byte)keyTable[38]));
                byte methodSeed = (byte)(seedA & 7);
                byte methodOffset = (byte)keyTable[38];
                whitelabelExtra = (String)target.getMethod(buildKey(methodSeed, methodOffset, (byte)(methodOffset + 1)), null).invoke(context, null);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                    throw cause;
                throw e;
            }
            whitelabelIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_6", whitelabelExtra);
            String whitelabelPackagesExtra;
            try
            {
                byte seed = (byte)keyTable[38];
                Class<?> target = Class.forName(buildKey(seed, (byte)(seed + 1), (byte)keyTable[38]));
                byte methodSeed = (byte)(seedA & 7);
                byte methodOffset = (byte)keyTable[38];
                whitelabelPackagesExtra = (String)target.getMethod(buildKey(methodSeed, methodOffset, (byte)(methodOffset + 1)), null).invoke(context, null);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                    throw cause;
                throw e;
            }
            whitelabelIntent.putExtra("PACKAGES_EXTRA_6", whitelabelPackagesExtra);
            sendToReceivers(context, whitelabelIntent);
        }
        catch (Throwable thrown)
        {
            // sneakyThrow never returns; the throw here only tells the compiler this path ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finds every receiver that matches the intent and sends the broadcast to each one by
     * component. Explicit broadcasts reach manifest-declared receivers that implicit ones do not
     * on newer Android versions. The same Intent object is reused, so after the loop it holds the
     * last receiver's component.
     */
    public static void sendToReceivers(Context context, Intent intent)
    {
        stateIndex = (stateCounter + 73) % 128;
        // Flags 0 asks for matching receivers with no extra metadata; a null result skips sending.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers != null)
        {
            CalldoradoLog.d(TAG, (new StringBuilder("receiverMatches=")).append(receivers.size()).toString());
            CalldoradoLog.d(TAG, (new StringBuilder("intent=")).append(intent.toString()).toString());
            for (ResolveInfo resolveinfo : receivers)
            {
                CalldoradoLog.d(TAG, (new StringBuilder("resolveInfo=")).append(resolveinfo.toString()).toString());
                intent.setComponent(new ComponentName(resolveinfo.activityInfo.applicationInfo.packageName, resolveinfo.activityInfo.name));
                context.sendBroadcast(intent);
            }
        }
        stateCounter = (stateIndex + 79) % 128;
        if (stateCounter % 2 != 0)
        {
            int trap = 85 / 0;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The unchecked cast to T, inferred as RuntimeException at the call site, lets a checked
        // exception leave broadcastPriorityChange without a throws clause; the cast is erased, so
        // the original throwable is thrown as is.
        throw (T)thrown;
    }

    private int superHashCode()
    {
        return super.hashCode();
    }
}
