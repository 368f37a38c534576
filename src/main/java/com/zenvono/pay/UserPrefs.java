/*
 * Reads and updates a stored account through a content provider, with one URI for the name data
 * and one for the password. loadAccount returns both raw values. updatePassword decodes the stored
 * name data and checks it against the given username before writing the new password. Each method
 * opens its own cursors and closes them in finally.
 */
package com.zenvono.pay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zenvono.pay.crypto.SignUtils;
import com.zenvono.pay.util.Logger;

import org.json.JSONObject;

public final class UserPrefs {
    /**
     * Each URI is queried with its single-column projection below, so index 0 in the cursor is
     * that column.
     */
    public static final Uri usernameUri;
    public static final Uri passwordUri;
    public static final String[] usernameColumns;
    public static final String[] passwordColumns;

    static {
        usernameUri = Uri.parse("content://com.game.alarm/zenvono/name");
        passwordUri = Uri.parse("content://com.game.alarm/zenvono/pw");
        usernameColumns = new String[]{"ZENVONO_USER"};
        passwordColumns = new String[]{"ZENVONO_PW"};
    }

    public UserPrefs() {
        super();
    }

    public static String[] loadAccount(Context context) {
        // Slot 0 holds the name value and slot 1 the password; a slot stays null when its cursor
        // is null.
        String[] account = new String[2];
        Cursor nameCursor = null;
        Cursor passwordCursor = null;
        try {
            nameCursor = context.getContentResolver().query(UserPrefs.usernameUri, UserPrefs.usernameColumns, null, null, null);
            if(nameCursor != null) {
                // With several rows, the last row's name is kept.
                while(nameCursor.moveToNext()) {
                    account[0] = nameCursor.getString(0);
                }
            }

            passwordCursor = context.getContentResolver().query(UserPrefs.passwordUri, UserPrefs.passwordColumns, null, null, null);
            if(passwordCursor != null) {
                // Only the first password row is read; an empty cursor makes getString throw, and
                // the catch then clears the name already read as well.
                passwordCursor.moveToNext();
                account[1] = passwordCursor.getString(0);
            }
        }
        catch(Exception e) {
            // On any exception both slots are cleared together.
            account[0] = null;
            account[1] = null;
        }
        finally {
            if(nameCursor != null) {
                nameCursor.close();
            }

            if(passwordCursor != null) {
                passwordCursor.close();
            }
        }

        // The password is masked in the log; only whether it is present shows.
        Logger.debug("check", "TestActivity username ---" + account[0] + "   --  TestActivity pw --- "
                + (account[1] == null ? null : "***"));
        return account;
    }

    public static boolean updatePassword(Context context, String username, String password) {
        boolean result;
        Cursor cursor = null;
        String storedName = null;
        // A null or empty password returns false without touching the provider.
        if(TextUtils.isEmpty(password)) {
            result = false;
        }
        else {
            try {
                cursor = context.getContentResolver().query(UserPrefs.usernameUri, UserPrefs.usernameColumns, null, null, null);
                if(cursor != null) {
                    StringBuffer buffer = new StringBuffer();
                    // Every row is decoded with SignUtils.decode and the results are joined before
                    // parsing, so the JSON may span rows; the name sits at userinfo.username.
                    while(cursor.moveToNext()) {
                        buffer.append(SignUtils.decode(cursor.getString(0)));
                    }

                    storedName = new JSONObject(buffer.toString()).getJSONObject("userinfo").getString("username");
                }
            }
            catch(Exception e) {
                // A query, decode or parse error leaves storedName null, which makes the method
                // return false.
                storedName = null;
            }
            finally {
                if(cursor != null) {
                    cursor.close();
                }
            }

            // The comparison is exact and case-sensitive; a null username never matches.
            if(!TextUtils.isEmpty(storedName) && storedName.equals(username)) {
                ContentValues values = new ContentValues();
                values.put("key_pwd", password);
                try {
                    // The update has no selection, leaving it to the provider which rows change.
                    int updated = context.getContentResolver().update(UserPrefs.passwordUri, values, null, null);
                    // True only when the provider reports at least one updated row; an exception
                    // from update falls through to false.
                    if(updated == 0) {
                        result = false;
                        return result;
                    }

                    result = true;
                    return result;
                }
                catch(Exception e) {
                }
            }

            result = false;
        }

        return result;
    }
}
