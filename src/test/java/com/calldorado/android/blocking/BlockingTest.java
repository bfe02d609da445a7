/*
 * Checks blocking from contacts end to end. A contacts provider defined here serves two fixed
 * rows, and the block-from-contacts screen filters them by the typed text. A tap on a row's block
 * control blocks that contact. A later call from that number is then counted as blocked, and no
 * after-call screen opens. JobHost makes queued work run on the main looper.
 */
package com.calldorado.android.blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.batterysaver.R;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.NewUser;
import com.calldorado.android.service.JobHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobHost.class)
public class BlockingTest {

    /** The phone's contacts. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row has two values, so the screen's projection must ask for exactly two
            // columns, name then number; MatrixCursor rejects rows of another length. The
            // selection is ignored, so narrowing the list to +45 is the screen's own filtering.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Karen Holm", "+45 87 65 43 21"});
            cursor.addRow(new Object[]{"Pizzeria Roma", "+49 30 123456"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void ring(Application app, String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).setPackage(app.getPackageName())
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void contactCheckedInTheListIsBlockedWhenItCalls() throws InterruptedException {
        ReflectionHelpers.setStaticField(CalldoradoApplication.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        // Registered under the contacts authority, so the screen's queries reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        BlockFromContactsActivity activity = Robolectric.setupActivity(BlockFromContactsActivity.class);
        ListView list = activity.findViewById(R.id.cdo_block_contacts_list);
        ((EditText) activity.findViewById(R.id.cdo_block_contacts_search)).setText("+45");
        // The filter's result comes later; polls up to 100 times at 10 ms until one row is left.
        for (int i = 0; i < 100 && list.getAdapter().getCount() != 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Karen Holm", ((BlockContactObject) list.getAdapter().getItem(0)).getName());
        assertEquals(1, list.getAdapter().getCount());
        // A ListView creates its child rows only during layout; populateItems makes Robolectric
        // create them so their views can be read.
        shadowOf(list).populateItems();
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals("+45 87 65 43 21", ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(1)).getText().toString());
        // The row's first child holds the texts, the number being its second; the row's second
        // child is the control that blocks the contact.
        row.getChildAt(1).performClick();

        NewUser.turnsOnCallerId(app);
        // A ringing broadcast without a number comes first. Then the number arrives as
        // +4587654321, without the spaces the contact was stored with.
        ring(app, TelephonyManager.EXTRA_STATE_RINGING, null);
        ring(app, TelephonyManager.EXTRA_STATE_RINGING, "+4587654321");
        ring(app, TelephonyManager.EXTRA_STATE_IDLE, null);

        // One noshow_blocked count and no started activity show the call was blocked once and got
        // no after-call screen.
        assertEquals(1, app.getSharedPreferences(StatsReceiver.PREFS, 0).getInt("noshow_blocked", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
