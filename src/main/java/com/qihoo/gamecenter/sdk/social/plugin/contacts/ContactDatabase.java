/*
 * Keeps social contact records in a local SQLite database with two tables. The contacts table
 * holds one row per contact and appKey, with the full contact JSON in its data column. The
 * contactsmap table links a phone hash to a phone number and nick. A single shared instance serves
 * all callers, and every read and write runs under the static LOCK. Most methods open a database
 * handle and close it through CloseUtil when they finish. queryContacts can turn a name filter
 * into a list of exact names supplied by ContactGroupStore.
 */
package com.qihoo.gamecenter.sdk.social.plugin.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.DigestUtils;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PreferenceUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactDatabase extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    /**
     * Static monitor that puts every database read and write in sequence. It also guards the
     * shared database field.
     */
    private static final Object LOCK = new Object();
    /**
     * Created lazily by getInstance and never replaced.
     */
    private static ContactDatabase instance = null;

    /**
     * Used in onUpgrade to reset a preference and in queryContacts to reach ContactGroupStore.
     */
    private Context context;

    private ContactDatabase(Context context) {
        // Schema version 5. When a stored database has a lower version, SQLiteOpenHelper calls
        // onUpgrade, which deletes all stored data.
        super(context, "com.qihoo.gamecenter.sdk", null, 5);
        this.context = context;
    }

    /**
     * Synchronized on the class rather than on LOCK. Only the context from the first call is kept,
     * and contexts passed later are ignored.
     */
    public static synchronized ContactDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ContactDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug(TAG, new Object[]{"onCreate Entry!"});
        // Dropping the tables first lets the CREATE statements succeed even if a table of that
        // name already exists.
        db.execSQL("DROP TABLE IF EXISTS contacts");
        db.execSQL("DROP TABLE IF EXISTS contactsmap");
        // sort1 holds the appKey and sort2 the nick. data holds the contact's JSON text, and
        // queries return only that column.
        db.execSQL("CREATE TABLE contacts(sort1 TEXT ,sort2 TEXT,data TEXT,qid TEXT,phone TEXT, weiboid TEXT);");
        // The table has no key or uniqueness constraint, so repeated inserts produce duplicate
        // rows.
        db.execSQL("CREATE TABLE contactsmap(nick TEXT,md5 TEXT,phone TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug(TAG, new Object[]{"onUpgrade Entry!"});

        // No data is migrated. Every row in both tables is lost on any version change.
        db.execSQL("DROP TABLE IF EXISTS contacts");
        db.execSQL("DROP TABLE IF EXISTS contactsmap");

        db.execSQL("CREATE TABLE contacts(sort1 TEXT ,sort2 TEXT,data TEXT,qid TEXT,phone TEXT, weiboid TEXT);");
        db.execSQL("CREATE TABLE contactsmap(nick TEXT,md5 TEXT,phone TEXT);");

        Logger.debug(TAG, new Object[]{"context = " + this.context});
        // Resets the stored query position to 0, because the rows it pointed into are now gone.
        PreferenceUtils.putInt(this.context, "plugin_contact_quert_position", 0);
    }

    /**
     * Inserts each JSON object as one contactsmap row, using empty strings for missing fields. All
     * inserts run in one transaction, which is marked successful only after the whole loop
     * completes. Rows are appended and never deduplicated, so call clearContactsMap first to
     * replace the table's contents.
     */
    public void addContactsWithMd5(List<JSONObject> mDataList) {
        Logger.debug(TAG, new Object[]{"begin addContactWithMD5  size : " + mDataList.size()});
        synchronized (LOCK) {
            SQLiteDatabase database = getWritableDatabase();
            try {
                database.beginTransaction();
                for (int i = 0; i < mDataList.size(); i++) {
                    JSONObject contact = (JSONObject) mDataList.get(i);
                    ContentValues values = new ContentValues();
                    String nick = contact.optString("nick", "");
                    String md5 = contact.optString("md5", "");
                    String phone = contact.optString("phone", "");
                    values.put("nick", nick);
                    values.put("md5", md5);
                    values.put("phone", phone);
                    database.insert("contactsmap", null, values);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                CloseUtil.close((Cursor) null);
                if (database != null) {
                    // endTransaction commits only if setTransactionSuccessful was reached.
                    // Otherwise every insert from this call is rolled back.
                    database.endTransaction();
                    CloseUtil.close(database);
                }
            }
        }
        Logger.debug(TAG, new Object[]{"end addContactWithMD5  size : " + mDataList.size()});
    }

    /**
     * Works like addContactsWithMd5 but reads the map's values. The map keys are not stored.
     */
    public void addContactMapWithMd5(Map<?, JSONObject> contactMap) {
        Logger.debug(TAG, new Object[]{"begin addContactWithMD5  size : " + contactMap.size()});
        synchronized (LOCK) {
            SQLiteDatabase database = getWritableDatabase();
            try {
                database.beginTransaction();
                for (JSONObject contact : contactMap.values()) {
                    ContentValues values = new ContentValues();
                    values.put("nick", contact.optString("nick", ""));
                    values.put("md5", contact.optString("md5", ""));
                    values.put("phone", contact.optString("phone", ""));
                    database.insert("contactsmap", null, values);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                CloseUtil.close((Cursor) null);
                if (database != null) {
                    database.endTransaction();
                    CloseUtil.close(database);
                }
            }
        }
        Logger.debug(TAG, new Object[]{"end addContactWithMD5  size : " + contactMap.size()});
    }

    /**
     * Stores each contact under appKey. The caller's JSONObjects are changed in place, because
     * otherfriend is renamed to sortkey before the JSON is saved.
     */
    public void addContacts(List<JSONObject> data, String appKey) {
        Logger.debug(TAG, new Object[]{"addContacts size : " + data.size()});
        synchronized (LOCK) {
            SQLiteDatabase database = getWritableDatabase();
            try {
                database.beginTransaction();
                for (int i = 0; i < data.size(); i++) {
                    JSONObject contact = (JSONObject) data.get(i);
                    ContentValues values = new ContentValues();

                    // For example, {"nick":"A","otherfriend":"1","qid":"9"} becomes a row with
                    // sort1=appKey, sort2="A", qid="9", phone="" and weiboid="". Its data holds
                    // nick, qid and sortkey "1".
                    String sortKey = contact.optString("otherfriend", "");
                    String nick = contact.optString("nick", "");
                    String qid = contact.optString("qid", "");
                    String phone = contact.optString("phone", "");
                    String weiboId = contact.optString("uid", "");

                    contact.remove("otherfriend");
                    // put can throw a JSONException. The catch below then skips
                    // setTransactionSuccessful, so the whole batch is rolled back.
                    contact.put("sortkey", sortKey);
                    String jsonStr = contact.toString();

                    values.put("sort1", appKey);
                    values.put("sort2", nick);
                    values.put("qid", qid);
                    values.put("phone", phone);
                    values.put("data", jsonStr);
                    values.put("weiboid", weiboId);
                    Logger.debug(TAG, new Object[]{
                            "addContacts  qid = " + qid + ", weiboid = " + weiboId + ", phone = " + phone + ", data = " + jsonStr + ", appKey = " + appKey});
                    database.insert("contacts", null, values);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.error(TAG, "addContacts  error : ", e);
            } finally {
                if (database != null) {
                    database.endTransaction();
                    CloseUtil.close(database);
                }
            }
        }
    }

    /**
     * Deletes every contactsmap row, for all callers.
     */
    public void clearContactsMap() {
        synchronized (LOCK) {
            SQLiteDatabase database = null;
            try {
                database = getWritableDatabase();
                database.execSQL("delete from contactsmap");
            } catch (Exception e) {
            } finally {
                CloseUtil.close(database);
            }
        }
    }

    /**
     * Deletes contacts for every appKey, not just one.
     */
    public void clearContacts() {
        synchronized (LOCK) {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                db.execSQL("delete from contacts");
            } catch (Exception e) {
            } finally {
                CloseUtil.close(db);
            }
        }
    }

    /**
     * Returns the data JSON of the appKey's contact rows, optionally paged. The result is never
     * null; it is empty when nothing matches or the query fails early.
     */
    public JSONArray queryContacts(String limitStart, String limitNum, String appKey, String key2) {
        long start = System.currentTimeMillis();
        JSONArray contacts = new JSONArray();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        synchronized (LOCK) {
            String limitArg = null;
            try {
                // A LIMIT is applied only when both values are given. For example, limitStart "20"
                // and limitNum "10" give "20,10", which skips 20 rows and returns 10. A
                // non-numeric limitStart throws, and the method returns an empty array.
                if (!(TextUtils.isEmpty(limitStart) || TextUtils.isEmpty(limitNum))) {
                    limitArg = Integer.parseInt(limitStart) + "," + limitNum;
                }
                database = getReadableDatabase();
                // An empty key2 or "%%" means no filter on name.
                if (TextUtils.isEmpty(key2) || key2.equals("%%")) {
                    cursor = database.query("contacts", new String[]{"data"}, "sort1=?", new String[]{appKey}, null, null, null, limitArg);
                } else {
                    String[] selectionArgs;
                    String selection;
                    // When ContactGroupStore returns keys for key2, those names are matched
                    // exactly and the LIKE pattern is not used.
                    List<String> sort2Keys = ContactGroupStore.getInstance(this.context).getGroupKeys(key2);
                    if (sort2Keys == null || sort2Keys.size() == 0) {
                        // With '/' declared as the escape character, "/%" matches a literal
                        // percent sign. For example, "50/%%" matches nicks that start with "50%".
                        if (key2.contains("/%")) {
                            cursor = database.query("contacts", new String[]{"data"}, "sort1=? and sort2 like ? escape '/'", new String[]{appKey, key2}, null, null, null, limitArg);
                        } else {
                            cursor = database.query("contacts", new String[]{"data"}, "sort1=? and sort2 like ?", new String[]{appKey, key2}, null, null, null, limitArg);
                        }
                    } else {
                        StringBuilder selectionBuilder = new StringBuilder();
                        selectionBuilder.append("(sort2=?");
                        // Adds one placeholder per key. Three keys give "(sort2=? or sort2=? or
                        // sort2=?) and sort1=?".
                        for (int i = 0; i < sort2Keys.size() - 1; i++) {
                            selectionBuilder.append(" or ").append("sort2=?");
                        }
                        selectionBuilder.append(") and sort1=?");
                        // appKey must be the last argument because sort1=? is the last
                        // placeholder. This adds appKey to the list that getGroupKeys returned.
                        sort2Keys.add(appKey);
                        selectionArgs = (String[]) sort2Keys.toArray(new String[sort2Keys.size()]);
                        selection = selectionBuilder.toString();
                        Logger.debug(TAG, new Object[]{"sort2: " + sort2Keys.toString()});
                        Logger.debug(TAG, new Object[]{"selection: " + selection});
                        cursor = database.query("contacts", new String[]{"data"}, selection, selectionArgs, null, null, null, limitArg);
                    }
                }
                if (cursor != null) {
                    Logger.debug(TAG, new Object[]{"getContactsDataFromDB  getCount = " + cursor.getCount()});
                    while (cursor.moveToNext()) {
                        String data = cursor.getString(cursor.getColumnIndex("data"));
                        Logger.debug(TAG, new Object[]{"getContactsDataFromDB  columnData = " + data});
                        // A row whose data is not valid JSON throws here. The catch then returns
                        // the rows already added.
                        contacts.put(new JSONObject(data));
                    }
                }
                CloseUtil.close(cursor);
                CloseUtil.close(database);
            } catch (Exception e) {
                Logger.error(TAG, "getContactsDataFromDB  error", e);
                CloseUtil.close(cursor);
                CloseUtil.close(database);
            } catch (Throwable th) {
                CloseUtil.close(cursor);
                CloseUtil.close(database);
                throw th;
            }
        }
        Logger.debug(TAG, new Object[]{"query cost = " + (System.currentTimeMillis() - start)});
        return contacts;
    }

    /*
     * 按 qid、手机号或 weiboid 删除该 appKey 下的联系人
     * */
    public void clearFriendsByQids(List<String> qids, List<String> phones, List<String> weiboids, String appKey) {
        // qids is read before the try block and all three lists are iterated, so none of them may
        // be null. Each value deletes every matching row for this appKey. Any failure rolls back
        // all deletions made by the call.
        Logger.debug(TAG, new Object[]{"clearFriendsByQids size : " + qids.size()});
        synchronized (LOCK) {
            SQLiteDatabase database = getWritableDatabase();
            try {
                database.beginTransaction();

                for (int i = 0; i < qids.size(); i++) {
                    String qid = (String) qids.get(i);
                    Logger.debug(TAG, new Object[]{"clearFriendsByQids qid : " + qid});
                    database.delete("contacts", "qid=? and sort1=?", new String[]{qid, appKey});
                }

                for (int i = 0; i < phones.size(); i++) {
                    String phone = (String) phones.get(i);
                    Logger.debug(TAG, new Object[]{"clearFriendsByQids phone : " + phone});
                    database.delete("contacts", "phone=? and sort1=?", new String[]{phone, appKey});
                }

                for (String weiboid : weiboids) {
                    Logger.debug(TAG, new Object[]{"cleartFriendsbyQids weiboid: " + weiboid});
                    database.delete("contacts", "weiboid=? and sort1=?", new String[]{weiboid, appKey});
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.error(TAG, "clearFriendsByQids qid error : ", e);
            } finally {
                if (database != null) {
                    database.endTransaction();
                    CloseUtil.close(database);
                }
            }
        }
    }

    /**
     * 按 qid、手机号 MD5 或 weiboid 查找联系人，更新邀请状态和最后邀请时间
     */
    public void updateContactData(String qid, String phone, String weiboid, String invite, String lasttime, String appkey) {
        Logger.debug(TAG, new Object[]{"updateContactData Entry"});
        Logger.debug(TAG, new Object[]{"qid=" + qid});
        Logger.debug(TAG, new Object[]{"phone=" + phone});
        Logger.debug(TAG, new Object[]{"weiboid=" + weiboid});
        Logger.debug(TAG, new Object[]{"isInvited=" + invite});
        Logger.debug(TAG, new Object[]{"lastInviteTime=" + lasttime});
        Logger.debug(TAG, new Object[]{"appkey=" + appkey});

        String value = null;
        String queryField = null;
        // The phone column is compared with the MD5 of the given phone, not with the raw number.
        String phoneMD5 = DigestUtils.md5(phone);
        Logger.debug(TAG, new Object[]{"phone md5=" + phoneMD5});

        // Only one field is used, in the order qid, then phone hash, then weiboid. For example, if
        // qid "9" and a phone are both given, only qid=? is queried.
        if (!TextUtils.isEmpty(qid)) {
            queryField = "qid=?";
            value = qid;
        } else if (!TextUtils.isEmpty(phoneMD5)) {
            queryField = "phone=?";
            value = phoneMD5;
        } else if (!TextUtils.isEmpty(weiboid)) {
            queryField = "weiboid=?";
            value = weiboid;
        }

        Logger.debug(TAG, new Object[]{"query: " + queryField + " value: " + value});
        // If no identifier is usable, nothing is read or written.
        if (!(TextUtils.isEmpty(queryField) || TextUtils.isEmpty(value))) {
            synchronized (LOCK) {
                Cursor c = null;
                SQLiteDatabase db = null;
                try {
                    db = getWritableDatabase();
                    c = db.query("contacts", new String[]{"data"}, queryField + " and sort1=?", new String[]{value, appkey}, null, null, null, null);
                    if (c == null) {
                        return;
                    }
                    // Only the first match's data is read, but the update below applies to every
                    // matching row of the appKey.
                    if (c.moveToFirst()) {
                        String jsonStr = c.getString(c.getColumnIndex("data"));
                        Logger.debug(TAG, new Object[]{"updateContactData  columnData = " + jsonStr});
                        try {
                            JSONObject object = new JSONObject(jsonStr);
                            // If either value fails to parse, jsonStr is never reassigned, so the
                            // original text is written back unchanged.
                            object.put("is_invited", Integer.parseInt(invite));
                            object.put("last_invited_time", Long.parseLong(lasttime));
                            jsonStr = object.toString();
                        } catch (Exception e) {
                            Logger.error(TAG, "updateContactData Exception!", e);
                        }
                        ContentValues values = new ContentValues();
                        values.put("data", jsonStr);
                        Logger.debug(TAG, new Object[]{"update data: " + jsonStr});
                        db.update("contacts", values, queryField + " and sort1=?", new String[]{value, appkey});
                    }
                } catch (Exception e2) {
                    Logger.error(TAG, "updateContactData Exception2!", e2);
                } finally {
                    CloseUtil.close(c);
                    CloseUtil.close(db);
                }
            }
        }
    }

    /**
     * Returns true when at least one contacts row exists for appKey. moveToFirst returns false on
     * an empty result.
     */
    public boolean hasContacts(String appKey) {
        Logger.debug(TAG, new Object[]{"checkContactsInDB begin"});
        synchronized (LOCK) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from contacts where sort1=?", new String[]{appKey});
            try {
                if (cursor != null && cursor.moveToFirst() && cursor.getCount() != 0) {
                    Logger.debug(TAG, new Object[]{"checkContactsInDB true"});
                    return true;
                }
            } catch (Exception e) {
                // 读取失败时按没有联系人处理
            } finally {
                CloseUtil.close(cursor);
                CloseUtil.close(db);
            }
        }
        Logger.debug(TAG, new Object[]{"checkContactsInDB false"});
        return false;
    }

    /**
     * Closes the handle that openDatabase stored, if it is still open.
     */
    public void closeDatabase() {
        synchronized (LOCK) {
            try {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            } catch (Exception ex) {
                Logger.error(TAG, "", ex);
            }
        }
    }

    /**
     * Shared handle set by openDatabase and reused by getPhoneByMd5. It is read and written only
     * under LOCK.
     */
    SQLiteDatabase database = null;

    /**
     * Opens a handle only when none is open, so repeated calls reuse the same one.
     */
    public void openDatabase() {
        synchronized (LOCK) {
            try {
                if (database == null || !database.isOpen()) {
                    database = getReadableDatabase();
                }
            } catch (Exception ex) {
                Logger.error(TAG, "", ex);
            }
        }
    }

    /**
     * Returns the phone from the first contactsmap row whose md5 matches. It returns "" when there
     * is no match and null if the query throws. It uses the stored handle when that handle is
     * open.
     */
    public String getPhoneByMd5(final String md5) {
        String phone = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        synchronized (LOCK) {
            try {
                if (database != null && database.isOpen()) {
                    db = database;
                } else {
                    db = getReadableDatabase();
                }
                cursor = db.rawQuery("select * from contactsmap where md5=?", new String[]{md5});
                if (cursor == null || cursor.getCount() == 0 || !cursor.moveToFirst()) {
                    phone = "";
                } else {
                    phone = cursor.getString(cursor.getColumnIndex("phone"));
                }
            } catch (Exception e) {
                // 查询失败时返回 null
            } finally {
                CloseUtil.close(cursor);
                CloseUtil.close(db);
            }
        }
        return phone;
    }

    /**
     * Returns the nick from the first contactsmap row whose phone matches exactly. It returns ""
     * when there is no match and null if the query throws.
     */
    public String getNickByPhone(String phone) {
        String nick = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        synchronized (LOCK) {
            try {
                db = getReadableDatabase();
                String[] selectionArgs = {phone};
                String selection = "phone=?";
                cursor = db.query("contactsmap", new String[]{"nick", "md5", "phone"},
                        selection, selectionArgs, null, null, null, null);
                if (cursor == null || cursor.getCount() == 0 || !cursor.moveToFirst()) {
                    nick = "";
                } else {
                    nick = cursor.getString(cursor.getColumnIndex("nick"));
                }
            } catch (Exception e) {
                // 查询失败时返回 null
            } finally {
                CloseUtil.close(cursor);
                CloseUtil.close(db);
            }
        }
        return nick;
    }
}
