/*
 * Wraps a plain preferences file so that each value is stored as the Base64 text of an encrypted
 * string made of a type letter and the value's text, and is read back by reversing those steps.
 * Every getter goes through read, which decrypts and falls back to the caller's default when
 * nothing is stored. Writes go through SecureEditor, which encrypts each value and, on commit or
 * apply, tells this wrapper's own listeners of each changed key. Ciphers live in a static map
 * shared by all instances.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

/**
 * SharedPreferences whose values are kept AES-encrypted (AesCipher) in a plain preferences file, as a type letter
 * and the value's text. The key comes from a password and a salt: the device serial for a file of the old scheme,
 * the package name otherwise; regenerateKey tries another salt. Derived ciphers are shared until reset().
 */
public class SecureSharedPreferences implements SharedPreferences {
    private static final byte[] IV = new byte[16];
    /**
     * Cache of ciphers keyed by mode, password and salt, reached only through the synchronized
     * cipher and reset methods.
     */
    private static final Map<String, AesCipher> ciphers = new HashMap<>();

    private final SharedPreferences file;
    /**
     * Listeners registered on this wrapper only. Changes made through the underlying file's own
     * editor do not reach them.
     */
    private final Set<OnSharedPreferenceChangeListener> listeners = new HashSet<>();
    private String password;
    private String salt;

    public SecureSharedPreferences(Context context, String password, String fileName) {
        this(context, password, fileName, false);
    }

    public SecureSharedPreferences(Context context, String password, String fileName, boolean serialSalt) {
        file = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        this.password = password;
        // With serialSalt true the salt is Build.SERIAL, otherwise the package name. The salt's
        // bytes go into the key derivation.
        salt = serialSalt ? Build.SERIAL : context.getPackageName();
    }

    /**
     * Empties the cipher cache for all instances, so the next read or write derives its cipher
     * again.
     */
    public static synchronized void reset() {
        ciphers.clear();
    }

    /**
     * Only swaps the fields and re-encrypts nothing. Values written under the old password and
     * salt are then read with the new key.
     */
    public void regenerateKey(String password, String salt) {
        this.password = password;
        this.salt = salt;
    }

    /**
     * Returns one cipher per mode, password and salt, creating it on first use. For example,
     * ENCRYPT_MODE with password p and salt s is cached under the name mode:p:s.
     */
    private static synchronized AesCipher cipher(String password, String salt, int mode) {
        String name = mode + ":" + password + ":" + salt;
        if (!ciphers.containsKey(name)) {
            ciphers.put(name, AesCipher.create(password, salt.getBytes(), IV, mode));
        }
        return ciphers.get(name);
    }

    private String encrypt(Object value) {
        // The first letter of the boxed type's simple name tags the value: putInt(42) stores I42,
        // putBoolean(true) stores Btrue, and a String gets the letter S.
        String text = value.getClass().getSimpleName().charAt(0) + String.valueOf(value);
        return Base64.encodeToString(cipher(password, salt, Cipher.ENCRYPT_MODE).doFinal(text.getBytes()), Base64.NO_WRAP);
    }

    /** The stored value, or null when it is missing or does not open with this key. */
    private Object decrypt(String stored) {
        byte[] plain = stored == null ? null : cipher(password, salt, Cipher.DECRYPT_MODE).doFinal(Base64.decode(stored, Base64.NO_WRAP));
        if (plain == null || plain.length == 0) {
            return null;
        }
        // Drops the tag byte; the rest of the bytes are the value's text.
        String text = new String(plain, 1, plain.length - 1);
        // The tag picks the parse. S, or any other letter, falls to default and comes back as
        // text, so the string hello, stored as Shello, reads as hello.
        switch (plain[0]) {
            case 'I': return Integer.valueOf(text);
            case 'L': return Long.valueOf(text);
            case 'F': return Float.valueOf(text);
            case 'B': return Boolean.valueOf(text);
            default: return text;
        }
    }

    private Object read(String key, Object defaultValue) {
        Object value = decrypt(file.getString(key, null));
        // A missing key decrypts to null and yields the caller's default.
        return value == null ? defaultValue : value;
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, Object> all = new HashMap<>();
        // Walks the raw file's keys and leaves out any key whose value decrypts to null.
        for (String key : file.getAll().keySet()) {
            Object value = read(key, null);
            if (value != null) {
                all.put(key, value);
            }
        }
        return all;
    }

    @Override
    public String getString(String key, String defaultValue) {
        return (String) read(key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValues) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        // The key must have been written with putInt. A value of another type makes this cast
        // throw ClassCastException, and the same holds for the other typed getters.
        return (Integer) read(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return (Long) read(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return (Float) read(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return (Boolean) read(key, defaultValue);
    }

    @Override
    public boolean contains(String key) {
        // Checks only the raw file, without decrypting the stored value.
        return file.contains(key);
    }

    @Override
    public Editor edit() {
        return new SecureEditor();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.remove(listener);
    }

    public class SecureEditor implements Editor {
        private final Editor editor = file.edit();
        private final Set<String> changed = new HashSet<>();
        /**
         * When false, commit and apply skip the listeners but still forget the changed keys.
         */
        private boolean notifyListeners = true;

        public void setNotifyListeners(boolean notifyListeners) {
            this.notifyListeners = notifyListeners;
        }

        /**
         * Every put comes here: the value is encrypted and stored as a string, and its key is
         * recorded for notification.
         */
        private Editor put(String key, Object value) {
            editor.putString(key, encrypt(value));
            changed.add(key);
            return this;
        }

        @Override
        public Editor putString(String key, String value) {
            // A null string removes the key, matching how SharedPreferences treats putString with
            // null.
            return value == null ? remove(key) : put(key, value);
        }

        @Override
        public Editor putStringSet(String key, Set<String> values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Editor putInt(String key, int value) {
            return put(key, value);
        }

        @Override
        public Editor putLong(String key, long value) {
            return put(key, value);
        }

        @Override
        public Editor putFloat(String key, float value) {
            return put(key, value);
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            return put(key, value);
        }

        @Override
        public Editor remove(String key) {
            editor.remove(key);
            changed.add(key);
            return this;
        }

        @Override
        public Editor clear() {
            editor.clear();
            // The keys to report are read from the file when clear is called, before the write
            // happens.
            changed.addAll(file.getAll().keySet());
            return this;
        }

        @Override
        public boolean commit() {
            // Listeners are notified whatever the commit returns.
            boolean done = editor.commit();
            notifyChanged();
            return done;
        }

        @Override
        public void apply() {
            editor.apply();
            notifyChanged();
        }

        private void notifyChanged() {
            if (notifyListeners) {
                for (String key : changed) {
                    // Iterates over a copy of the listener set, so a listener may register or
                    // unregister during its callback without breaking the loop.
                    for (OnSharedPreferenceChangeListener listener : new HashSet<>(listeners)) {
                        listener.onSharedPreferenceChanged(SecureSharedPreferences.this, key);
                    }
                }
            }
            // Cleared after each commit or apply, so a reused editor reports only the keys changed
            // since then.
            changed.clear();
        }
    }
}
