/*
 * Wraps a password-derived AES key and a CBC cipher with PKCS5 padding: create derives the key
 * through PBKDF2 and sets up the cipher, and doFinal then runs the whole input through it. The
 * class and method names for every JCA call are rebuilt from a static byte table and invoked by
 * reflection. The table and seed must be filled in before any name is built. Failures are logged
 * and turn into null results rather than exceptions.
 */
package app.core;

import com.calldorado.android.CalldoradoLog;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    private static int seed;

    private static byte[] stringTable;

    private static int keyLength;

    private static int iterationCount;

    private static SecretKeyFactory cachedKeyFactory;

    private String password = null;

    private SecretKey secretKey = null;

    private Cipher cipher = null;

    static  {
        // Must run first: every name lookup reads stringTable and seed.
        initStaticData();

        keyLength = 256;
        iterationCount = 128;
        cachedKeyFactory = null;
    }

    /**
     * The boolean from configure is dropped. On failure the returned object can hold a null key or
     * cipher, and doFinal then returns null.
     */
    public static AesCipher create(String password, byte[] aesSalt, byte[] aesInitVector, int mode) {
        AesCipher aesCipher = new AesCipher();
        aesCipher.configure(password, aesSalt, aesInitVector, mode);
        return aesCipher;
    }

    /**
     * Returns null if the factory is missing or derivation throws, after logging. The factory
     * method is found by name, so a lookup failure is caught here too.
     */
    private static SecretKey deriveKey(String password, byte[] salt) {

        KeySpec keySpec;
        SecretKey tmp;
        SecretKey secretKey = null;

        try {
            // Create Password base Key
            keySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount, keyLength);

            // get key factory
            final SecretKeyFactory factory = getKeyFactory();

            // Generating secret key using the key factory
            tmp = (SecretKey) constructCypherMethod(factory, keySpec);
            // The derived bytes are rewrapped so the key reports the "AES" algorithm that the
            // cipher init expects.
            secretKey = new SecretKeySpec(tmp.getEncoded(), "AES");
        }
        catch (Exception e) {
            CalldoradoLog.log("getSecretKey", e.getLocalizedMessage());
        }
        return secretKey;
    }

    /**
     * Re-inits an existing instance's cipher with a new mode or IV, reusing its stored key. Errors
     * are only logged.
     */
    static void initCipher(AesCipher cipher, byte[] aesInitVector, int mode) {

        try {
            if (aesInitVector != null) {
                constructInitMethod(cipher.cipher, mode, cipher.secretKey,
                                new IvParameterSpec(aesInitVector));
            } else {
                constructInitMethod(cipher.cipher, mode, cipher.secretKey);
            }
         }

        catch (Exception e) {
            CalldoradoLog.log("init", e.getLocalizedMessage());
        }
    }

    private static void initStaticData() {
        stringTable = new byte[]{125, 91, 113, -41, -1, -31, 11, -33, 64, -63, -25, -17,
                -1, -14, -5, 55, -47, -28, -8, -25, 3, -25, 31,
                -36, -30, 41, -37, -12, -27, -5, -13, -17, -15,
                -5, -21, -8, -19, -1, -23, 7, -29, 5, 8, -28, -8,
                -25, 3, -25, -8, -25, 33, -47, -15, -11, 9, -23,
                1, -12, -1, -31, 11, -33, 64, -63, -25, -17, -1,
                -14, -5, 55, -31, -48, -17, -2, -7, -23, -21, 31,
                -45, -15, 3, -21};
        seed = 32;
 }

    /**
     * Returns false if any step throws. Fields assigned before the failing step keep their new
     * values.
     */
    private boolean configure(String password, byte[] aesSalt, byte[] aesInitVector, int mode) {
        try {
            this.password = password;
            this.secretKey = deriveKey(password, aesSalt);

            this.cipher = (Cipher) constructGetInstanceMethod(cipherClassName(), "AES/CBC/PKCS5Padding");
            // Passing a null IV selects the two-argument init overload.
            if (aesInitVector != null) {
                constructInitMethod(this.cipher, mode, this.secretKey, new IvParameterSpec(aesInitVector));
            } else {
                constructInitMethod(this.cipher, mode, this.secretKey);
            }        
            return true;
        } catch (Exception e) {
            CalldoradoLog.log("getCipher", e.getLocalizedMessage());
        }
        return false;
    }

    // Builds a string from the running differences stored in the string table
    private static String decodeString(short offset, int length, int start) {
        // Output has length + 4 chars, and the first char is start + 100. Each next value is the
        // previous one minus a table entry minus 10. The first entry read is table[offset + 5],
        // because index is advanced before use. Example: with start 0 the first byte is 100, and
        // an entry of -5 makes the next byte 95.
        int size = length + 4;
        byte[] table = stringTable;
        int current = start + 100;
        int index = offset + 4;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int position;
        // A null table gives a different starting value, derived from the last position.
        if (table == null) {
            current = last + -current - 10;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            bytes[position] = (byte) current;
            int next = position + 1;
            if (position == last) {
                // Hibyte 0 maps each byte to the char with the same unsigned value.
                return new String(bytes, 0);
            }
            current = current + -table[index] - 10;
            position = next;
        }
    }

    /**
     * Synchronized so concurrent callers share one cached factory. If the lookup fails it stays
     * null and the next call retries.
     */
    private static synchronized  SecretKeyFactory getKeyFactory() {
        try {
            if (cachedKeyFactory == null) {
                cachedKeyFactory =
                    (SecretKeyFactory) constructGetInstanceMethod(keyFactoryClassName(), "PBKDF2WithHmacSHA1");
             }
         } catch (Exception e) {
            CalldoradoLog.log("createSecretKeyFactory", e.getLocalizedMessage());
        }
        return cachedKeyFactory;
    }

    /**
     * Returns null on any failure. Each call resolves the method by reflection again.
     */
    public final byte[] doFinal(byte[] data) {
        byte[] bytes = null;
        try {
             bytes = (byte[]) constructDoFinalMethod(this.cipher, data);   
        } catch (Exception e) {
            CalldoradoLog.log("execute", "e= " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return bytes;
    }

    public final String getPassword() {
        return this.password;
    }

    private static String cipherClassName() {
        // Offset is seed | 0x15, which is 53 with seed 32.
        byte classLength = (byte) -stringTable[32];
        return decodeString((byte) (seed | 0x15), classLength, (byte) (classLength & 0x16));
    }

    private static String keyFactoryClassName() {
        byte classLength = (byte) -stringTable[10];
        return decodeString((byte) stringTable[4], classLength, (byte) (classLength >>> 2));
    }

    /**
     * The target is null because the looked-up method is static.
     */
    private static Object constructGetInstanceMethod(String className, String algorithm) throws Exception {
        return invokeByName(className,
                decodeString((byte) (seed | 0xb), (byte) stringTable[39], (byte) stringTable[20]),
                new Class<?>[]{String.class}, null, new Object[]{algorithm});
    }

    private static Object constructCypherMethod(SecretKeyFactory factory, KeySpec keySpec) throws Exception {
        byte methodOffset = (byte) -stringTable[24];
        return invokeByName(keyFactoryClassName(),
                decodeString(methodOffset, (byte) (methodOffset & 0x2b), (byte) stringTable[20]),
                new Class<?>[]{KeySpec.class}, factory, new Object[]{keySpec});
    }

    private static void constructInitMethod(Cipher cipher, int mode, SecretKey key,
                                            IvParameterSpec initVector) throws Exception {
        invokeByName(cipherClassName(),
                decodeString((byte) -stringTable[28], (byte) (stringTable[56] - 1), (byte) stringTable[41]),
                new Class<?>[]{int.class, Key.class, AlgorithmParameterSpec.class}, cipher,
                new Object[]{mode, key, initVector});
    }

    /**
     * Mode is boxed here, and reflection unboxes it for the int parameter.
     */
    private static void constructInitMethod(Cipher cipher, int mode, SecretKey key) throws Exception {
        invokeByName(cipherClassName(),
                decodeString((byte) -stringTable[28], (byte) (stringTable[56] - 1), (byte) stringTable[41]),
                new Class<?>[]{int.class, Key.class}, cipher, new Object[]{mode, key});
    }

    /**
     * Offset is fixed at 71 rather than derived from seed.
     */
    private static Object constructDoFinalMethod(Cipher cipher, byte[] data) throws Exception {
        byte methodLength = (byte) stringTable[20];
        return invokeByName(cipherClassName(),
                decodeString((short) 71, methodLength, (byte) (methodLength - 3)),
                new Class<?>[]{byte[].class}, cipher, new Object[]{data});
    }

    private static Object invokeByName(String className, String methodName, Class<?>[] parameterTypes,
                                       Object target, Object[] args) throws Exception {
        try {
            // The class, the method and the call are each resolved on every invocation.
            return Class.forName(className).getMethod(methodName, parameterTypes).invoke(target, args);
        } catch (Throwable e) {
            // Pass on the exception thrown by the invoked method itself
            Throwable cause = e.getCause();
            // Reflection wraps exceptions from the called method, so the cause is rethrown when
            // there is one.
            throw rethrow(cause != null ? cause : e);
        }
    }

    /**
     * T is erased, so the cast is unchecked and checked exceptions pass through undeclared. The
     * RuntimeException return type only lets callers write throw; the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
