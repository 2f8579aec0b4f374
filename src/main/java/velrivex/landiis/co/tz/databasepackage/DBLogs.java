/*
 * Writes, reads and deletes rows of a LOGS table through a SQLiteHelperLogs helper. Each data
 * method brackets its work with open() and close(), so a fresh helper and writable database exist
 * only for the length of that call.
 */
package velrivex.landiis.co.tz.databasepackage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBLogs {

    // Database fields
    private SQLiteDatabase database;
    private SQLiteHelperLogs dbHelper;
    private Context context;


    public DBLogs(Context context) {
        this.context = context;
    }
    /**
     * close() relies on this having run first, because dbHelper is only assigned here; returning
     * this allows chained calls.
     */
    public DBLogs open() throws SQLException {
        dbHelper = new SQLiteHelperLogs(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }


    public void insertLogs(String title, String actions, String time){
        open();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("actions", actions);
        values.put("time", time);
        database.insert("LOGS", null, values);
        close();

    }


    public Cursor fetchLogs() {
        open();
        // There is no filter or order, so every log row comes back; moveToFirst runs before
        // close() and leaves the cursor on the first row, if any.
        Cursor cursor = database.query("LOGS", new String[] { "_id", "title","actions","time" }, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        close();

        return cursor;
    }



    public void deleteLogsWhere(String time) {
        open();
        String query = "delete from LOGS WHERE time = ?";
        // time is bound as a parameter and must match the stored text exactly; if no row matches,
        // nothing is deleted.
        database.execSQL(query, new Object[] { time });
        Log.e("LOGS","delete from LOGS WHERE time = '"+time+"' ");
        close();
    }
    public void deleteAllLogs() {
        open();
        String query = "delete from LOGS";
        database.execSQL(query);
        close();
    }

}
