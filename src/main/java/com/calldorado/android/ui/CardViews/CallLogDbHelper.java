/*
 * Keeps one row per phone number in a local SQLite table, holding how often something was shown
 * for that number, when its count was last reset, when it was last shown after a call, and a
 * stored name. All callers share one helper from getInstance, and every public method reads or
 * updates the single row whose phonenumber matches the argument. None of these methods inserts a
 * row, so each update returns false and each read returns its default until a row for that number
 * exists. Query errors are caught and logged, and the method falls back to its default result.
 */
package com.calldorado.android.ui.CardViews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calldorado.android.CalldoradoLog;

public final class CallLogDbHelper extends SQLiteOpenHelper {
	
	
	/**
	 * Lazily created process-wide helper, so every caller shares one open database.
	 */
	private static CallLogDbHelper instance = null;
	
	
	// Returns whether the two timestamps are no more than 30 minutes apart
	private static boolean isWithinRange(long currentDate, long newDate) {
		boolean inRange = false;
		
		// Both millisecond time stamps are subtracted as longs, so the difference does not wrap.
		long diff = newDate - currentDate;
		
		// calculate the minute.
		CalldoradoLog.debug("CallLogDbHelper", "checkTime newdate  = " + newDate);
		CalldoradoLog.debug("CallLogDbHelper", "checkTime currentDate  = " + currentDate);
		CalldoradoLog.debug("CallLogDbHelper", "checkTime diff  = " + diff);
		
		
		long min = diff / 60000;
		
		CalldoradoLog.debug("CallLogDbHelper", "checkTime min  = " + min);
		
		if (min <= 30) {
			inRange = true;
		}
		
		CalldoradoLog.debug("CallLogDbHelper", "inRange = " + inRange);
		
		return inRange;
	}
	
	
	/**
	 * Synchronized so that two threads asking at once still create only one helper. The context is
	 * used only on the first call, and later calls return the existing instance whatever context
	 * they pass.
	 */
	public static synchronized CallLogDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CallLogDbHelper(context);
		}
		return instance;
	}
	
	
	private CallLogDbHelper(Context context) {
		// The database file name and schema version 1 decide when onCreate runs: it runs only when
		// this file does not exist yet.
		super(context, "cdocalllogdb", null, 1);
	}
	
	
	@Override
	public final void onCreate(SQLiteDatabase sqLiteDatabase) {
		// phonenumber is the primary key, so there is at most one row per number. time_stamp and
		// shown_on_aftercall hold millisecond times as INTEGER.
		String tbl_call_log_sql = "CREATE TABLE tbl_call_log (phonenumber TEXT PRIMARY KEY, "
				+ "shown_count INTEGER, "
				+ "time_stamp INTEGER, "
				+ "shown_on_aftercall INTEGER, "
				+ "call_log_name TEXT"
				+ ")";
		sqLiteDatabase.execSQL(tbl_call_log_sql);
	}
	
	
	@Override
	public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
	
	}
	
	
	/**
	 * Returns true when the parameterised query finds at least one row. If the query throws, it
	 * returns false, and the cursor is closed in either case.
	 */
	public final boolean exists(String phoneNumber) {
		
		boolean exists = false;
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		
		CalldoradoLog.debug("CallLogDbHelper", "Phonenumber = " + phoneNumber);
		
		Cursor mCursor =
				sqLiteDatabase.rawQuery("SELECT * FROM tbl_call_log WHERE phonenumber = ?",
						new String[]{String.valueOf(phoneNumber)});
		try {
			if (mCursor != null) {
				CalldoradoLog.debug("CallLogDbHelper", "cursor count = " + mCursor.getCount());
				
				if (mCursor.getCount() > 0) {
					exists = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		
		CalldoradoLog.debug("CallLogDbHelper", "Number exists = " + exists);
		return exists;
	}
	
	
	/**
	 * Writes the new time stamp and resets shown_count to 1 in the same update, so a new counting
	 * window starts at one. Returns true only if a row for the number was changed.
	 */
	public final boolean saveTimeStamp(String phoneNumber, long timeStamp) {
		
		boolean isSaved = false;
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("time_stamp", timeStamp);
		contentValues.put("shown_count", 1);
		
		int count = sqLiteDatabase.update("tbl_call_log", contentValues, "phonenumber = ?",
				new String[]{String.valueOf(phoneNumber)});
		if (count > 0) {
			isSaved = true;
		} else {
			isSaved = false;
		}
		
		return isSaved;
	}
	
	
	/**
	 * Returns 0 when no row matches, so callers cannot tell a missing number from a count of zero.
	 */
	public final int getShownCount(String fullPhoneNumber) {
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		
		Cursor cursor =
				sqLiteDatabase.rawQuery("SELECT shown_count FROM tbl_call_log WHERE phonenumber = ?",
						new String[]{String.valueOf(fullPhoneNumber)});
		
		int shownCount = 0;
		int columnIndex = cursor.getColumnIndex("shown_count");
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					shownCount = cursor.getInt(columnIndex);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return shownCount;
	}
	
	
	/**
	 * Overwrites shown_count with the value given and does no arithmetic, so the caller supplies
	 * the incremented value, for example getShownCount plus one.
	 */
	public final boolean updateShownCount(String fullPhoneNumber, int shownCountValue) {
		boolean isCountUpdated;
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		
		CalldoradoLog.debug("CallLogDbHelper", "Time shown = " + shownCountValue);
		contentValues.put("shown_count", shownCountValue);
		
		int count = sqLiteDatabase.update("tbl_call_log", contentValues, "phonenumber = ?",
				new String[]{String.valueOf(fullPhoneNumber)});
		if (count > 0) {
			isCountUpdated = true;
		} else {
			isCountUpdated = false;
		}
		
		return isCountUpdated;
	}
	
	
	/**
	 * Compares currentDate with the stored time_stamp and returns true once at least 24 whole
	 * hours have passed. When no row exists, timeStamp stays 0, so any real current time gives a
	 * huge difference and true.
	 */
	public final boolean is24HoursPassed(String fullPhoneNumber, long currentDate) {
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		
		Cursor cursor =
				sqLiteDatabase.rawQuery("SELECT time_stamp FROM tbl_call_log WHERE phonenumber = ?",
						new String[]{String.valueOf(fullPhoneNumber)});
		
		long timeStamp = 0;
		
		try {
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex("time_stamp");
				if (cursor.moveToFirst()) {
					// The millisecond time stamp is read whole, as a long.
					timeStamp = cursor.getLong(columnIndex);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		CalldoradoLog.debug("CallLogDbHelper", "STAMP newdate  = " + currentDate);
		CalldoradoLog.debug("CallLogDbHelper", "STAMP currentDate  = " + timeStamp);
		
		// Subtracted as longs, as in isWithinRange; for example a diff of 86400000 ms is exactly 24
		// hours.
		long diff = currentDate - timeStamp;
		
		CalldoradoLog.debug("CallLogDbHelper", "Diff = " + diff);
		
		
		// A stored stamp equal to or later than currentDate gives diff <= 0 and returns false.
		if (diff > 0) {
			long min = diff / 60000;
			CalldoradoLog.debug("CallLogDbHelper", "minutes = " + min);
			
			// 60000 * 60 is 3,600,000 ms per hour, which fits in an int. For example, diff
			// 86,399,999 gives 23 hours and false, and 86,400,000 gives 24 and true.
			long hours = diff / (60000 * 60);
			
			CalldoradoLog.debug("CallLogDbHelper", "hours = " + hours);
			if (hours >= 24) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Reads the time last written by updateShownOnAfterCall and passes it to isWithinRange as the
	 * earlier time and newDate as the later one. Returns false when the number has no row.
	 */
	public final boolean isShownAfterCallRecently(String phoneNumberWithoutPrefix, long newDate) {
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		Cursor cursor = sqLiteDatabase
				.rawQuery("SELECT shown_on_aftercall FROM tbl_call_log WHERE phonenumber = ?",
						new String[]{String.valueOf(phoneNumberWithoutPrefix)});
		try {
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex("shown_on_aftercall");
				if (cursor.moveToFirst()) {
					long currentDate = cursor.getLong(columnIndex);
					return isWithinRange(currentDate, newDate);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	
	/**
	 * Stores the given millisecond time in shown_on_aftercall, which is the value
	 * isShownAfterCallRecently later compares against.
	 */
	public final boolean updateShownOnAfterCall(String phoneNumberWithoutPrefix,
			long updateTimeStamp) {
		boolean isCountUpdated = false;
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("shown_on_aftercall", updateTimeStamp);
		
		int count = sqLiteDatabase.update("tbl_call_log", contentValues, "phonenumber = ?",
				new String[]{String.valueOf(phoneNumberWithoutPrefix)});
		if (count > 0) {
			isCountUpdated = true;
		} else {
			isCountUpdated = false;
		}
		
		return isCountUpdated;
	}
	
	
	/**
	 * Returns an empty string when no row matches or the query throws.
	 */
	public final String getCallLogName(String phoneNumber) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT "
				+ "call_log_name FROM tbl_call_log WHERE phonenumber = ?",
				new String[]{String.valueOf(phoneNumber)});
		
		String callLogName = "";
		try {
			if (cursor != null) {
				int callLogNameIndex = cursor.getColumnIndex("call_log_name");
				if (cursor.moveToFirst()) {
					callLogName = cursor.getString(callLogNameIndex);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return callLogName;
	}
	
	
	/**
	 * Replaces call_log_name for an existing row and returns false when no row for that number
	 * exists.
	 */
	public final boolean updateName(String fullPhoneNumber, String name) {
		boolean isNameUpdated;
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		
		CalldoradoLog.debug("CallLogDbHelper", "Name = " + name);
		contentValues.put("call_log_name", name);
		
		int count = sqLiteDatabase.update("tbl_call_log", contentValues, "phonenumber = ?",
				new String[]{String.valueOf(fullPhoneNumber)});
		
		
		if (count > 0) {
			isNameUpdated = true;
		} else {
			isNameUpdated = false;
		}
		
		return isNameUpdated;
	}
	
}
