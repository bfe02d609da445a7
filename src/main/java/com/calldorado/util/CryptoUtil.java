/*
 * Encrypts and decrypts with AES in CBC mode under a 128-bit key that is created on first use,
 * stored Base64-encoded in private preferences and cached in a static field. Callers make a fresh
 * 16-byte IV with generateIv for each value and must pass the same IV when decrypting. Cipher
 * errors are printed and turned into a null result instead of being thrown. unzip inflates gzip
 * bytes into UTF-8 text.
 */
package com.calldorado.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.android.CalldoradoApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a random key kept by this app, for values that it sends itself by broadcast, and
 * gzip for the server's replies.
 */
public final class CryptoUtil {
    /**
     * One generator serves both the IVs and the key.
     */
    private static final SecureRandom random = new SecureRandom();
    /**
     * Null until key() first runs in this process.
     */
    private static byte[] key;

    private CryptoUtil() {
    }

    public static byte[] generateIv() {
        // 16 bytes is the AES block size, the IV length CBC requires.
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        return iv;
    }

    public static byte[] encrypt(byte[] data, byte[] iv) {
        try {
            return cipher(Cipher.ENCRYPT_MODE, iv).doFinal(data);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            // Null on any cipher failure, such as a wrong IV length; callers must check for it.
            return null;
        }
    }

    public static String decrypt(byte[] data, byte[] iv) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(data), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String unzip(byte[] data) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key(), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * Synchronized so that two first calls at the same time cannot each create and store a
     * different key.
     */
    private static synchronized byte[] key() {
        if (key == null) {
            // Needs the application context from CalldoradoApplication, since no context is passed
            // in.
            Context context = CalldoradoApplication.getContext();
            SharedPreferences prefs = context.getSharedPreferences("cdo_crypto", Context.MODE_PRIVATE);
            String stored = prefs.getString("key", null);
            if (stored == null) {
                byte[] fresh = new byte[16];
                random.nextBytes(fresh);
                stored = Base64Util.encode(fresh);
                // apply writes in the background; the key is decoded right after and cached, so
                // this process uses it at once.
                prefs.edit().putString("key", stored).apply();
            }
            key = Base64Util.decode(stored.getBytes(StandardCharsets.UTF_8));
        }
        return key;
    }
}
