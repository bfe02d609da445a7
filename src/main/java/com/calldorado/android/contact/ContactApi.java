package com.calldorado.android.contact;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * Looks numbers up in the phone's contacts and keeps the contact of the current call.
 */
public class ContactApi {
    /**
     * Process-wide; after reset() a holder of the old reference keeps the old state.
     */
    private static ContactApi instance;

    private Contact contact;
    private boolean isContact;

    public static synchronized ContactApi getApi() {
        if (instance == null) {
            instance = new ContactApi();
        }
        return instance;
    }

    /**
     * The contact that has this number, or null without one or without the contacts permission.
     */
    public Contact getContact(Context context, String number) {
        // Checked before querying: an empty number has nothing to look up, and without
        // READ_CONTACTS the provider would refuse.
        if (TextUtils.isEmpty(number) || context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // Encoded so characters such as '#' or '+' stay inside the path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            // When several contacts share the number, only the first row is used.
            if (cursor != null && cursor.moveToFirst()) {
                return new Contact(cursor.getLong(0), cursor.getString(1));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Drops the module's contact state; the next getApi() starts afresh.
     */
    public static synchronized void reset() {
        instance = null;
    }

    public boolean isContact() {
        return isContact;
    }

    public void setContact(Contact contact, boolean isContact, String tag) {
        this.contact = contact;
        this.isContact = isContact;
    }
}
