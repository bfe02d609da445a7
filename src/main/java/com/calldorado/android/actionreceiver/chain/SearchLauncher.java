/*
 * Covers both ends of a number search. sendSearchRequest encrypts the number with a fresh IV,
 * Base64-encodes it and broadcasts the search action to the package from a reflective lookup.
 * handleIntent receives that broadcast, reverses the encoding with the IV from the intent and
 * queues a search request for SearchReceiver. The static searchInProgress flag lets only one send
 * through until something clears it. The reflective names are built by this class's own
 * decodeString and decodeTable.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.service.CalldoradoCommunicationService;
import com.calldorado.manual_search.ManualSearchManager;
import com.calldorado.util.Base64Util;
import com.calldorado.util.CryptoUtil;

import java.io.IOException;

public class SearchLauncher extends ActionHandler {

    private static final String TAG = SearchLauncher.class.getSimpleName();
    private static byte decodeTable[];
    private static int seed = 65;


    public SearchLauncher(Context context) {
        super(context);
    }


    static {
        initDecodeTable();
    }

    // Decodes an obfuscated string from the lookup table
    private static String decodeString(byte lengthKey, short positionKey, byte stateKey)
    {
        // The output length is lengthKey * 9 + 14 and the first byte is 103 - stateKey * 6. The
        // position starts at 25 - positionKey * 22 and is incremented before each table read.
        int limit = lengthKey * 9 + 14;
        int state = 103 - stateKey * 6;
        int position = 25 - positionKey * 22;
        byte table[] = decodeTable;
        byte buffer[] = new byte[limit];
        int index;
        if (table == null)
        {
            state = position + -state - 8;
            index = 0;
        }
        else
        {
            index = 0;
        }
        while (true)
        {
            int next = index + 1;
            buffer[index] = (byte)state;
            position++;
            if (next == limit)
            {
                return new String(buffer, 0);
            }
            // Each next byte is the previous value minus table[position] minus 8, truncated to a
            // byte when stored.
            state = state + -table[position] - 8;
            index = next;
        }
    }


    private static void initDecodeTable()
    {
        decodeTable = new byte[] {37, 54, -69, 65, -21, 2, -22, -5, -2, -3, 
            46, -61, -20, -7, -14, 7, -17, -14, 62, -29, 
            -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, 
            -10, -16, 2, -14, -6, 15, -27, -20, 0
        };
        seed = 65;
    }

    /**
     * Decrypts the requested number and forwards the search to the communication service
     *
     */
    @Override
    public final void handleIntent(Intent intent) {
        // Acts only on the search action and only when the handler was created after the stored
        // last-run time.
        if (intent.getAction().equals("com.calldorado.android.intent.SEARCH") && isAfterLastRun) {
            CalldoradoLog.debug(TAG, " processing intent ...");
            currentIntent = intent;

            CalldoradoLog.debug(TAG, "processReply()");
            String number = intent.getStringExtra("phone");
            byte[] iv = intent.getByteArrayExtra("iv");

            if (number != null) {
                try {
                    // getBytes("UTF-8") can throw UnsupportedEncodingException, an IOException
                    // that the catch below handles. A null decode result drops the request
                    // silently.
                    byte[] decrypted = Base64Util.decode(number.getBytes("UTF-8"));
                    if (decrypted == null) {
                        return;
                    }

                    // Uses the IV sent alongside the number; a null decryption result also drops
                    // the request.
                    final String phone = CryptoUtil.decrypt(decrypted, iv);
                    if (phone == null) {
                        return;
                    }
                    CalldoradoLog.debug(TAG, "starting search request   manualSearch: " +
                            intent.getBooleanExtra("manualSearch", false));
                    boolean isAb = intent.getBooleanExtra("isAb", false);

                    boolean manualSearch = intent.getBooleanExtra("manualSearch", false);
                    boolean searchFromWic = intent.getBooleanExtra("searchFromWic", false);

                    // The manual-search flag is stored in the config before the request is queued,
                    // so it is set even if enqueue fails.
                    serviceLocator.getClientConfig().setManualSearch(manualSearch);

                    Intent request = new Intent();
                    request.putExtras(getBundle("search"));
                    request.putExtra("phone", phone);
                    request.putExtra("isAb", isAb);
                    request.putExtra("manualSearch", manualSearch);
                    request.putExtra("searchFromWic", searchFromWic);
                    try {
                        // A failure to enqueue is printed and swallowed, so handleIntent still
                        // returns normally.
                        CalldoradoCommunicationService.enqueue(context, request, "SearchReceiver");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }

    public static void sendSearchRequest(Context context, String phone, final boolean isAftercall) {
        try {
            // A null context, or a search already flagged as in progress, makes the call do
            // nothing. The flag is set before encryption, and this method never clears it.
            if (context != null && !searchInProgress) {
                Intent searchIntent = new Intent();
                searchInProgress = true;

                byte[] iv = CryptoUtil.generateIv();
                // phone.getBytes() uses the platform default charset, and a null phone throws
                // NullPointerException here after the flag is already set.
                byte[] encoded = CryptoUtil.encrypt(phone.getBytes(), iv);

                CalldoradoLog.debug(TAG, "Phone number encrypted: " + Base64Util.encode(encoded));

                CalldoradoLog.debug(TAG, "its connected direct send the search!");

                searchIntent.putExtra("iv", iv);
                // The IV travels beside the ciphertext in the same intent; handleIntent decodes
                // this Base64 string with the IV.
                searchIntent.putExtra("phone", Base64Util.encode(encoded));
                searchIntent.putExtra("isAb", isAftercall);
                // manualSearch is always false from this path, and searchFromWic is not set, so
                // the receiver reads its default false.
                searchIntent.putExtra("manualSearch", false);

                searchIntent.setAction("com.calldorado.android.intent.SEARCH");
                String packageName;
                try {
                    byte classKey = (byte) (seed & 7);
                    Class<?> targetClass = Class.forName(decodeString(classKey, classKey, classKey));
                    byte methodKey = decodeTable[38];
                    packageName = (String) targetClass.getMethod(decodeString(methodKey, methodKey, methodKey), null)
                            .invoke(context, null);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                searchIntent.setPackage(packageName);

                try {
                    // A broadcast failure is printed; the manual-search manager is still reset and
                    // released afterwards.
                    context.sendBroadcast(searchIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ManualSearchManager manager = ManualSearchManager.getInstance(context);
                manager.reset();
                manager.release();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
