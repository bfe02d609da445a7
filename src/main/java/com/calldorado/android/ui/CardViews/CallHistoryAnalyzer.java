/*
 * Decides, for one phone number, whether a card should be shown. It reads that number's last seven
 * days of call log and looks for a repeated pattern of outgoing and incoming calls, while values
 * kept in the client config limit how often cards appear. shouldShowCards is the only entry point:
 * it enforces a five-hour gap since the last card, reloads the outgoing and incoming lists, and
 * runs a countdown timeout stored in config. Only then does it call isSpamming, which reads those
 * lists and the shownCount field that shouldShowCards has just loaded. When isSpamming flags a
 * call, it records the time and count in config, and getFlaggedHolder then returns that call.
 */
package com.calldorado.android.ui.CardViews;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CallHistoryAnalyzer
{
    private static final String TAG = "q4d";
    /**
     * Filled by shouldShowCards from the call log, newest first, and cleared at the start of each
     * query so rows do not pile up across checks.
     */
    private ArrayList<CardCallLogHolder> outgoingCalls = new ArrayList<CardCallLogHolder>();
    /**
     * Holds incoming calls together with missed and rejected ones.
     */
    private ArrayList<CardCallLogHolder> incomingCalls = new ArrayList<CardCallLogHolder>();
    private Context context;
    private String phoneNumber = "";
    /**
     * Loaded from config in shouldShowCards and incremented by isSpamming when a card is flagged,
     * so isSpamming relies on shouldShowCards having set it first.
     */
    private int shownCount;
    private boolean checkEnabled;
    private ClientConfig clientConfig;

    /**
     * Set only when isSpamming flags a call and never cleared, so it keeps the last flagged call
     * across later checks and is null until the first one.
     */
    private CardCallLogHolder flaggedHolder;

    public CallHistoryAnalyzer(Context context, String phoneNumber, boolean checkEnabled)
    {
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.checkEnabled = checkEnabled;
        // The last card time, shown count and timeout flag are read from and written to this
        // config object, not to fields of this class.
        clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
    }

    /**
     * Whether or not the user was spamming during some configured time
     *
     * @return true if spamming has been detected, false if not
     */
    private boolean isSpamming()
    {
        HashMap<String, Integer> outgoingCount = new HashMap<String, Integer>();
        HashMap<String, Integer> incomingCount = new HashMap<String, Integer>();
        List<String> spammingNumbers = new ArrayList<>();
        List<String> bannedNumbers = new ArrayList<>();
        boolean setFlag = false;

        // Both lists need at least five entries; with fewer, nothing is flagged and the count
        // reset below still runs.
        if (incomingCalls.size() >= 5
                && outgoingCalls.size() >= 5)
        {
            for (CardCallLogHolder cardCallLogHolder : outgoingCalls)
            {
                // An outgoing call at most 60 minutes old bans its name for this check: the name
                // leaves the spamming list and the count map, and later rows with that name are
                // skipped. Rows come newest first, so recent calls are normally seen before the
                // older ones they cancel. A timestamp of zero or less skips this test.
                if (cardCallLogHolder.getTimestamp() > 0
                        && isWithinMinutes(Calendar.getInstance().getTimeInMillis(), cardCallLogHolder.getTimestamp(), 60))
                {
                    CalldoradoLog.debug(TAG, " Banned = " + cardCallLogHolder.getName());
                    if (!bannedNumbers.contains(cardCallLogHolder.getName()))
                    {
                        if (spammingNumbers.contains(cardCallLogHolder.getName()))
                        {
                            spammingNumbers.remove(cardCallLogHolder.getName());
                        }
                        if (outgoingCount.containsKey(cardCallLogHolder.getName()))
                        {
                            outgoingCount.remove(cardCallLogHolder.getName());
                        }
                        bannedNumbers.add(cardCallLogHolder.getName()); // add banned number and remove it from any other list
                    }
                } else if (cardCallLogHolder.getName() != null
                        && !cardCallLogHolder.getName().isEmpty()
                        && !bannedNumbers.contains(cardCallLogHolder.getName()))
                {
                    if (outgoingCount.containsKey(cardCallLogHolder.getName()))
                    { // EXISTING ENTRY
                        int count = outgoingCount.get(cardCallLogHolder.getName());
                        ++count;
                        outgoingCount.put(cardCallLogHolder.getName(), count);
                        // A name is added exactly when its count reaches 5, so it is added only
                        // once. Example: five older calls to a contact cached as A give counts 1,
                        // 2, 3, 4, 5, and A joins the list on the fifth.
                        if (count == 5)
                        {
                            spammingNumbers.add(cardCallLogHolder.getName());
                        }
                    } else
                    { // NEW ENTRY
                        outgoingCount.put(cardCallLogHolder.getName(), 1); // First Entry in Map
                    }
                }
            }

            if (spammingNumbers.size() > 0)
            {
                for (CardCallLogHolder cardCallLogHolder : incomingCalls)
                {
                    if (cardCallLogHolder.getName() != null
                            && !cardCallLogHolder.getName().isEmpty())
                    {
                        if (spammingNumbers.contains(cardCallLogHolder.getName()))
                        {
                            if (incomingCount.containsKey(cardCallLogHolder.getName()))
                            { // EXISTING ENTRY
                                int count = incomingCount.get(cardCallLogHolder.getName());
                                ++count;
                                incomingCount.put(cardCallLogHolder.getName(), count);
                                // Only the first name to reach five incoming calls is flagged;
                                // setFlag stops later names from replacing the holder or raising
                                // the count again.
                                if (!setFlag)
                                {
                                    if (count == 5)
                                    {
                                        flaggedHolder = cardCallLogHolder;
                                        // Storing now as the last card time makes shouldShowCards
                                        // return false for the next five hours, and the stored
                                        // count rises by one from the value shouldShowCards
                                        // loaded.
                                        clientConfig.setLastCardShownTime(Calendar.getInstance().getTimeInMillis());
                                        clientConfig.setCardShownCount(++shownCount);
                                        setFlag = true;
                                    }
                                }
                            } else
                            { // NEW ENTRY
                                incomingCount.put(cardCallLogHolder.getName(), 1); // First Entry in Map
                            }
                        }
                    }
                }
            }

        }

        // A check that flags no card resets the count; a flagged card keeps the count stored
        // above, so the timeout in shouldShowCards can build up.
        if (!setFlag)
        {
            clientConfig.setCardShownCount(0);
        }

        return setFlag;
    }

    /**
     * Integer division drops partial minutes, so 60 minutes 59 seconds counts as 60 and still
     * passes a limit of 60. An oldTimeStamp later than newTimeStamp gives a negative value and
     * also passes.
     */
    private static boolean isWithinMinutes(long newTimeStamp, long oldTimeStamp, int minutes)
    {
        // minutes between old and new time
        long elapsedMinutes = (newTimeStamp - oldTimeStamp) / (60 * 1000);

        return elapsedMinutes <= minutes;
    }


    /**
     * Checks if we should show cards or not
     *
     * @return boolean "Check if we should show cards"
     */
    public boolean shouldShowCards()
    {
        long lastCardShownTime = clientConfig.getLastCardShownTime();
        // 5 * 60 = 300 minutes. A stored time of zero means no card has been shown yet, and the
        // gap check is skipped.
        if (lastCardShownTime > 0 && isWithinMinutes(Calendar.getInstance().getTimeInMillis(), lastCardShownTime, 5 * 60))
        { // LESS THAN 5 HOURS AGO
            return false;
        }

        if (outgoingCalls != null)
        {
            outgoingCalls.clear();
        }

        if (incomingCalls != null)
        {
            incomingCalls.clear();
        }

        String[] projection = new String[]{
                CallLog.Calls._ID,
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.DATE,
                CallLog.Calls.TYPE};

        Calendar calendar = Calendar.getInstance();

        String newDate = String.valueOf(calendar.getTimeInMillis());

        // The bounds are seven days back and now, passed as millisecond strings; BETWEEN includes
        // both ends.
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        String oldDate = String.valueOf(calendar.getTimeInMillis());

        CalldoradoLog.debug(TAG, "fromDate = " + newDate + "toDate = " + oldDate);

        // Only rows whose number column exactly equals phoneNumber are returned, so every holder
        // built below gets this same number.
        String selectionClause = CallLog.Calls.DATE + " BETWEEN ? AND ? AND " + CallLog.Calls.NUMBER + " = ?";
        String[] args = new String[]{oldDate, newDate, phoneNumber};

        String sortOrder = CallLog.Calls.DATE + " DESC";
        Cursor callLogCursor =
                context.getContentResolver().query(
                        CallLog.Calls.CONTENT_URI,  // The content URI of the phone call table
                        projection,       // The columns to return for each row
                        selectionClause,  // Selection criteria
                        args,          // Selection criteria
                        sortOrder);

        if (callLogCursor != null)
        {
            CalldoradoLog.debug(TAG, "Cursor not null");
            int dateColumn = callLogCursor.getColumnIndex(CallLog.Calls.DATE);
            int nameColumn = callLogCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int callTypeColumn = callLogCursor.getColumnIndex(CallLog.Calls.TYPE);
            if (callLogCursor.moveToFirst())
            {
                do
                {
                    int callState = 0;

                    // 1 and 2 are incoming and outgoing. 3 and 5 (missed and rejected) map to 3 and
                    // count as incoming; other types stay 0 and are dropped.
                    switch (callLogCursor.getInt(callTypeColumn))
                    {
                        case CallLog.Calls.INCOMING_TYPE:
                            callState = 1;
                            break;

                        case CallLog.Calls.OUTGOING_TYPE:
                            callState = 2;
                            break;

                        case CallLog.Calls.MISSED_TYPE:
                        case CallLog.Calls.REJECTED_TYPE:
                            callState = 3;
                            break;
                    }


                    String name = callLogCursor.getString(nameColumn);
                    // A missing cached name becomes an empty string, so the checks in isSpamming
                    // never see null.
                    if (name == null)
                    {
                        name = "";
                    }

                    // Only name, number and timestamp are set; callState stays 0 and the date
                    // stays null, since the call type is expressed by which list receives the
                    // holder.
                    CardCallLogHolder cardCallLogHolder = new CardCallLogHolder();

                    cardCallLogHolder.setName(name);
                    cardCallLogHolder.setNumber(phoneNumber);
                    cardCallLogHolder.setTimestamp(callLogCursor.getLong(dateColumn));

                    CalldoradoLog.v(TAG, "cardCallLogHolder=" + cardCallLogHolder.toString());

                    if (callState == 2)
                    {
                        outgoingCalls.add(cardCallLogHolder);
                    } else if (callState == 1 || callState == 3)
                    {
                        incomingCalls.add(cardCallLogHolder);
                    }
                }
                while (callLogCursor.moveToNext());
            }
            callLogCursor.close();
        }
        CalldoradoLog.debug(TAG, "outgoingCalls size = " + String.valueOf(outgoingCalls.size()));
        CalldoradoLog.debug(TAG, "incomingCalls size = " + String.valueOf(incomingCalls.size()));

        // check shown counts who knows.
        shownCount = clientConfig.getCardShownCount();
        CalldoradoLog.debug(TAG, "shownCount = " + shownCount);

        // Two or more recorded cards start the timeout. Example: a stored count of 2 sets it; this
        // check lowers the count to 1 and returns false. The next check lowers it to 0, clears the
        // timeout and returns false, and the check after that reaches isSpamming again.
        if (shownCount >= 2)
        {
            clientConfig.setCardTimeout(true);
        }

        boolean timeout = clientConfig.isCardTimeout();
        if (timeout)
        {
            CalldoradoLog.debug(TAG, "Timeout ");

            --shownCount;

            CalldoradoLog.debug(TAG, "shownCount in timeout = " + shownCount);
            if (shownCount == 0)
            {
                clientConfig.setCardTimeout(false);
            }

            clientConfig.setCardShownCount(shownCount);

            return false;
        } else
        {
            return isSpamming();
        }
    }

    public CardCallLogHolder getFlaggedHolder()
    {
        return flaggedHolder;
    }
}
