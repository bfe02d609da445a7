/*
 * Wraps a SharedPreferences that is an encrypted SecureSharedPreferences or, if building one
 * throws, the plain private file of the same name. On construction it first runs a one-time
 * migration, guarded by the "hasMigratedEncryption" flag in a separate migration file. The
 * migration tries to open the old encrypted file with a series of salts and rewrites its entries
 * through a new instance. The typed getters catch any read exception, store the default under that
 * key and return it. Static helpers find or delete preference XML files by deriving the
 * shared_prefs directory from the files directory.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.calldorado.android.CalldoradoLog;
import com.calldorado.util.ViewUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A wrapper for {@link SharedPreferences}. The wrapper will try to get an
 * encrypted version of {@link SharedPreferences}. If that is not possible, it
 * will fall back on normal {@link SharedPreferences}.
 */
public class SecurePrefs {
	/**
	 * Holds the instance the constructor chose; every accessor below delegates to it.
	 */
	private SharedPreferences prefs;
	private boolean usingSecure;
	private static final String TAG = SecurePrefs.class.getSimpleName();

	public SecurePrefs(Context context) {
	    try {
	        final String PREF_MIGRATION = "calldorado_migration";
	        SharedPreferences migrationPrefs = context.getSharedPreferences(PREF_MIGRATION, Context.MODE_PRIVATE);

	        // Runs only while the flag is unset; both return paths of migrateEncryptedPrefs set
	        // it, so later constructions go straight to the new-instance branch.
	        if (migrationPrefs.getBoolean("hasMigratedEncryption", false) == false) {
	            CalldoradoLog.info(TAG, "Trying to migrate secure preference");
	            prefs = migrateEncryptedPrefs(context, migrationPrefs);
	            // A non-null result is kept even when sdkIsInitialized is false; this check only
	            // chooses the log message.
	            if (prefs != null) {
                    if(prefs.getBoolean("sdkIsInitialized", false)) {
                        CalldoradoLog.info(TAG, "Migration is successful, using migrated instance");
                    } else {
                        CalldoradoLog.info(TAG, "Migration has failed, restarting cdo");
                    }
                } else {
                    CalldoradoLog.info(TAG, "Migration, nothing to migrate, restarting cdo");
                }
            }

            // Reached when migration was already done, found no old file, or found no working
            // salt.
            if (prefs == null) {
                CalldoradoLog.info(TAG, "Using secure preferences new instance");
                // Passes the same two names that migration uses for its rewritten instance, so
                // this instance opens the same file.
                prefs = new SecureSharedPreferences(context, decryptString(0, '\0', 21).intern(), "calldorado_sec");
            }

	        usingSecure = true;
        } catch(Exception e) {
	        CalldoradoLog.info(TAG, "Using normal preferences");
	        prefs = context.getSharedPreferences("calldorado_sec", Context.MODE_PRIVATE);
	        usingSecure = false;
	        e.printStackTrace();
        }
	}

    /**
     * Derives the directory by replacing "files" in the files-dir path, so /data/data/pkg/files
     * becomes /data/data/pkg/shared_prefs/, and then checks for fileName plus ".xml"; a null
     * context, a null path or any exception gives false.
     */
    private static synchronized boolean sharedPrefsFileExists(Context context, String fileName) {
        if (context == null) {
            return false;
        }
        boolean exists;
        try {
            if (context.getFilesDir() == null || context.getFilesDir().getPath() == null) {
                return false;
            }
            String path = context.getFilesDir().getPath();
            if (path == null) {
                return false;
            }
            String prefsDir = path.replace("files", "shared_prefs") + "/";
            exists = new File(prefsDir + fileName + ".xml").exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return exists;
    }

    private static long xorKey;
    private static char[] encodedChars;

    // Decodes a string stored in encodedChars
    private static final String decryptString(int pageIndex, char mask, int length) {
        // Each output char is the stored char at pageIndex + j XORed with the low 16 bits of
        // xorKey * j and with mask; at j = 0 the key term is zero, so the first char is XORed with
        // mask alone.
        char[] charArray = new char[length];
        for (int j = 0; j < length; j++) {
            charArray[j] = (char) (encodedChars[pageIndex
                    + j] ^ (char) (xorKey * (long) j) ^ mask);
        }
        // Build resultant string
        return new String(charArray);
    }


    /**
     * Called from the static initializer, so both fields are set before any constructor or static
     * method can reach decryptString.
     */
    static void initStatics() {
        xorKey = 382768580778035921L;
        encodedChars = new char[]{
        };
    }

    static {
        initStatics();
    }

    /**
     * Removes a SharedPreferences file with its name
     */
    public static synchronized void deleteSharedPrefsFile(Context context, String fileName) {
        if (context == null) {
            return;
        }
        try {
            if (context.getFilesDir() == null) {
                return;
            }
            String path = context.getFilesDir().getPath();
            if (path == null) {
                return;
            }
            // Uses the same path derivation as sharedPrefsFileExists; a missing file does nothing,
            // the delete result is only logged, and failures are printed rather than thrown.
            String prefsDir = path.replace("files", "shared_prefs") + "/";
            File file = new File(prefsDir + fileName + ".xml");
            if (file.exists()) {
                boolean delete = file.delete();
                CalldoradoLog.debug(TAG, "Shared pref " + fileName + " deleted with success = " + delete);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries salts in a fixed order: the key the old instance opens with, then the device serial,
     * then the literal "unknown", then ANDROID_ID. The first one under which sdkIsInitialized
     * reads true wins. If the file has entries, it copies them out, clears the old file and
     * rewrites them through a new instance built with the last flag false; if it has none, it
     * returns the old instance. It returns null when no salt works.
     */
    private static SecureSharedPreferences migrateEncryptedPrefs(Context context, SharedPreferences migrationPrefs) {
        String oldPrefName = decryptString(0, '\0', 21).intern();
        // With no old file, the flag is set so this never runs again, and null sends the
        // constructor to a fresh instance.
        if (!sharedPrefsFileExists(context, "calldorado_sec")) {
            // Mark as migrated (not actual migration)
            migrationPrefs.edit().putBoolean("hasMigratedEncryption", true).commit();
            return null;
        }
        SecureSharedPreferences oldEncPrefs = new SecureSharedPreferences(context, oldPrefName, "calldorado_sec", true);

        CalldoradoLog.debug(TAG, "Sec prefs exist!");
        boolean serialSaltWorks = false;
        // A true read of sdkIsInitialized serves as the test of whether the current key reads the
        // file.
        if (oldEncPrefs.getBoolean("sdkIsInitialized", false)) {
            serialSaltWorks = true;
            CalldoradoLog.debug(TAG, "Device serial salt works");
        } else {
            String serialSalt;
            String fallbackSalt;
            // On API 28 and up, getSerial is used only if the app also targets 28 or higher and
            // holds READ_PHONE_STATE; in every other case the Build.SERIAL field is read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (ViewUtils.getTargetSdkVersion(context) >= Build.VERSION_CODES.P && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    CalldoradoLog.debug(TAG, "generateSalt: Generating salt with getSerial().");
                    serialSalt = Build.getSerial();
                } else {
                    serialSalt = Build.SERIAL;
                }
            } else {
                serialSalt = Build.SERIAL;
            }

            fallbackSalt = "unknown";

            oldEncPrefs.regenerateKey(oldPrefName, serialSalt);

            if (oldEncPrefs.getBoolean("sdkIsInitialized", false)) {
                serialSaltWorks = true;
                CalldoradoLog.debug(TAG, "Device serial salt works as salt");
            } else {

                oldEncPrefs.regenerateKey(oldPrefName, fallbackSalt);

                if (oldEncPrefs.getBoolean("sdkIsInitialized", false)) {
                    serialSaltWorks = true;
                    CalldoradoLog.debug(TAG, "\"unknown\" works as salt");
                } else {

                    oldEncPrefs.regenerateKey(oldPrefName, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

                    if (oldEncPrefs.getBoolean("sdkIsInitialized", false)) {
                        serialSaltWorks = true;
                        CalldoradoLog.debug(TAG, "ANDROID_ID works as salt");
                    } else {
                        CalldoradoLog.debug(TAG, "New user, not migrating");
                    }
                }
            }
        }

        SecureSharedPreferences migratedPrefs = null;

        // Set true by whichever salt succeeded, not only the serial one.
        if (serialSaltWorks) {
            Map<String, ?> entries = oldEncPrefs.getAll();
            Set<? extends Map.Entry<String, ?>> set = entries.entrySet();

            if (entries.size() > 0) {
                // The old file is cleared before a new instance is opened over the same file name,
                // so the rewrite starts from empty while entries still holds the values read
                // above.
                oldEncPrefs.new SecureEditor().clear().commit();

                migratedPrefs = new SecureSharedPreferences(context, oldPrefName, "calldorado_sec", false);
                CalldoradoLog.debug(TAG, "Sec prefs contains entries!");

                SecureSharedPreferences.SecureEditor migratedEditor = migratedPrefs.new SecureEditor();
                // Listeners stay muted during the bulk copy and are switched back on after the
                // commit.
                migratedEditor.setNotifyListeners(false);

                for (Iterator<? extends Map.Entry<String, ?>> itr = set.iterator(); itr.hasNext(); ) {
                    Map.Entry<String, ?> entry = itr.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    // Only int, String, boolean, long and float values are copied; any other type,
                    // such as a string set, is dropped.
                    if (value instanceof Integer) {
                        migratedEditor.putInt(key, (Integer) value);
                    } else if (value instanceof String) {
                        migratedEditor.putString(key, (String) value);
                    } else if (value instanceof Boolean) {
                        migratedEditor.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Long) {
                        migratedEditor.putLong(key, (Long) value);
                    } else if (value instanceof Float) {
                        migratedEditor.putFloat(key, (Float) value);
                    }
                }
                migratedEditor.commit();
                migratedEditor.setNotifyListeners(true);
            } else {
                migratedPrefs = oldEncPrefs;
            }
        }

        // Set whether or not a salt worked, so an unreadable old file is not retried on later
        // constructions.
        migrationPrefs.edit().putBoolean("hasMigratedEncryption", true).commit();
        return migratedPrefs;
    }

    public final int getInt(String key, int defaultValue) {
        int r;
        try {
            r = prefs.getInt(key, defaultValue);
        } catch (Exception e) {
            // On a read exception, such as a ClassCastException when the key holds another type,
            // the default is written over the key asynchronously with apply and then returned.
            prefs.edit().putInt(key, defaultValue).apply();
            e.printStackTrace();
            return defaultValue;
        }
        return r;
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        boolean r;
        try {
            r = prefs.getBoolean(key, defaultValue);
        } catch (Exception e) {
            // Same recovery as getInt: overwrite with the default and return it.
            prefs.edit().putBoolean(key, defaultValue).apply();
            e.printStackTrace();
            return defaultValue;
        }
        return r;
    }

    public final boolean contains(String key) {
        // No exception guard, unlike the typed getters.
        return prefs.contains(key);
    }

    /**
     * Only has an effect when the encrypted preferences are in use.
     */
    public final void clearSecure() {
        if (prefs instanceof SecureSharedPreferences) {
            // reset is called on the class rather than on prefs, so it does not act through this
            // wrapper's instance.
            SecureSharedPreferences.reset();
        }
    }

    /**
     * The default is fixed at 0.0f, and the recovery path writes 0.0f under the key.
     */
    public final float getFloat2(String key) {
        float r;
        try {
            r = prefs.getFloat(key, 0.0f);
        } catch (Exception e) {
            prefs.edit().putFloat(key, 0.0f).apply();
            e.printStackTrace();
            return 0.0f;
        }
        return r;
    }

    public final long getLong(String key, long defaultValue) {
        long r;
        try {
            r = prefs.getLong(key, defaultValue);
        } catch (Exception e) {
            prefs.edit().putLong(key, defaultValue).apply();
            e.printStackTrace();
            return defaultValue;
        }
        return r;
    }

    public final String getString(String key, String defaultValue) {
        String r;
        try {
            r = prefs.getString(key, defaultValue);
        } catch (Exception e) {
            // Same recovery as the other getters, storing defaultValue as given.
            prefs.edit().putString(key, defaultValue).apply();
            e.printStackTrace();
            return defaultValue;
        }
        return r;
    }

    public final Map<String, ?> getAll() {
        // Delegates with no exception recovery, unlike the typed getters.
        return prefs.getAll();
    }


    public final SharedPreferences.Editor edit() {
        // Returns the chosen instance's own editor, so writes go straight to whichever backend the
        // constructor picked.
        return prefs.edit();
    }

}
