/*
 * Watches the SMS content provider and, on each change, checks only the newest message received in
 * the last ten minutes. onChange calls checkNewSms, which runs the query and asks the subclass's
 * matchesFilter about that one row. On a match it posts onSmsReceived through the callback's
 * execute. The same callback object is also given to ContentObserver as its handler.
 */
package com.telrivel.florist.user;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.telrivel.florist.base.net.SmsCallback;

public abstract class SmsObserver extends ContentObserver {

    public static final Uri SMS_URI = Uri.parse("content://sms/");
    private final SmsCallback callback;
    private final Context context;

    public SmsObserver(Context context, SmsCallback callback) {
        super(callback);
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        try {
            // Any Throwable from the query or the filter is printed and swallowed, so a failed
            // read never escapes the observer callback.
            checkNewSms(context, callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void checkNewSms(Context context, SmsCallback callback) {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[]{
                "body", "address", "person", "date"
        };

        long now = System.currentTimeMillis();
        // 1000 * 60 * 10 is 600000 ms; with now = 5,000,000 the selection becomes " date >
        // 4400000".
        long tenMinutesAgo = now - 1000 * 60 * 10;
        String where = " date >  " + tenMinutesAgo;
        // Sorting by date descending puts the newest message first, and that is the only row the
        // loop reads.
        Cursor cursor = resolver.query(SMS_URI, projection, where, null, "date desc");
        if (cursor == null) {
            return;
        }

        while (cursor.moveToNext()) {
            final String address = cursor.getString(cursor.getColumnIndex("address"));
            final String person = cursor.getString(cursor.getColumnIndex("person"));
            final String body = cursor.getString(cursor.getColumnIndex("body"));

            // Only a row the subclass accepts is delivered, and delivery runs later through
            // callback.execute rather than inline on this thread.
            if (matchesFilter(address, person, body)) {
                callback.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Exceptions from subclass handling are printed here so they do not
                            // escape the posted Runnable.
                            onSmsReceived(address, person, body);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // The unconditional break ends the loop after the first row, so an older message in
            // the window is never tested, even when the newest one is rejected.
            break;
        }
        cursor.close();
    }

    /**
     * Subclasses decide from sender address, person and body whether the message is the one they
     * wait for.
     */
    public abstract boolean matchesFilter(String address, String person, String body);
    public abstract void onSmsReceived(String address, String person, String body);
}
