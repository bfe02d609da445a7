/*
 * Reads every phone number in the contacts once, in onCreate and on the UI thread. Each number is
 * split into calling code and national number, and its current block state is looked up in the
 * block database. The resulting rows feed a list adapter, and every change to the search field
 * re-runs that adapter's filter.
 */
package com.calldorado.android.blocking;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.app.batterysaver.R;
import com.calldorado.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's contacts with a check box each; a checked contact's number is blocked. The
 * text field filters the list by name or number.
 */
public class BlockFromContactsActivity extends Activity {

    /**
     * The number stored for a contact whose number gives a calling code but no national number.
     */
    public static String getDefaultNumber(Context context) {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdo_activity_block_contacts);
        // The adapter is final so the text watcher below can reach it.
        final BlockFromContactsAdapter adapter = new BlockFromContactsAdapter(this, readContacts());
        ((ListView) findViewById(R.id.cdo_block_contacts_list)).setAdapter(adapter);
        ((EditText) findViewById(R.id.cdo_block_contacts_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter runs again on every change, with the full current text.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private List<BlockContactObject> readContacts() {
        List<BlockContactObject> contacts = new ArrayList<>();
        // One handler serves every isBlocked lookup in the loop below.
        BlockDbHandler db = new BlockDbHandler(this);
        // This queries phone data rows sorted by display name, so a contact with several numbers
        // gives one row per number.
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
            // The query may return a null cursor; the loop then ends at once and an empty list is
            // returned.
            while (cursor != null && cursor.moveToNext()) {
                // getNumberParts may return null for a number it can't split. In that case the raw
                // number is kept as the prefix, the national number is empty, and the row is shown
                // unblocked without a database lookup.
                String[] parts = ViewUtils.getNumberParts(this, cursor.getString(1));
                contacts.add(new BlockContactObject(cursor.getString(0), parts != null ? parts[0] : cursor.getString(1),
                        parts != null ? parts[1] : "", cursor.getString(1), parts != null && db.isBlocked(parts[0], parts[1])));
            }
        } catch (SecurityException e) {
            // Without the contacts permission the query throws; the error is printed and the rows
            // built so far are returned.
            e.printStackTrace();
        }
        return contacts;
    }
}
