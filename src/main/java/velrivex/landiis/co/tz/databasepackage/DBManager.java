/*
 * Stores and queries records in the NOTIFICATIONS, LOGS, CAFETERIA and EXPENSES tables through one
 * SQLiteHelper. Each data method calls open(), which builds a fresh helper and writable database,
 * then does one insert, update, delete or query, then calls close(). Notifications are keyed by
 * their time text: hideAt and readAt set a status on every row with that time, and fetch sorts on
 * that status. Expenses are stamped with today's date text on insert and are found again by
 * rebuilding the same text.
 */
package velrivex.landiis.co.tz.databasepackage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DBManager {

    // Database fields
    private SQLiteDatabase database;
    private SQLiteHelper dbHelper;
    private Context context;


    public DBManager(Context context) {
        this.context = context;
    }
    /**
     * close() depends on this having run first, since dbHelper is only set here.
     */
    public DBManager open() throws SQLException {
        dbHelper = new SQLiteHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }


    /**
     * status is not set here, so a new notification carries whatever the table gives that column
     * when it is omitted.
     */
    public void insert(String title, String actions, String time){
        open();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("actions", actions);
        values.put("time", time);
        database.insert("NOTIFICATIONS", null, values);
        close();

    }

    /**
     * Removes every notification whose time text equals the argument exactly; if none match,
     * nothing happens.
     */
    public void deleteAt(String time) {
        open();
        String query = "DELETE FROM NOTIFICATIONS WHERE time = ?";

            database.execSQL(query, new Object[] { time });
        Log.e("data deleted", "DELETE FROM NOTIFICATIONS WHERE time = '"+time+"'");
        close();
    }

    /**
     * Like readAt, this updates all rows that share the time, so notifications with duplicate
     * times are hidden together.
     */
    public void hideAt(String time) {
        open();
        String query = "UPDATE NOTIFICATIONS SET  status   = 'hide'  WHERE time = ?";

        database.execSQL(query, new Object[] { time });
        Log.e("hidden", query);
        close();
    }
    public void readAt(String time) {
        open();
        String query = "UPDATE NOTIFICATIONS SET  status   = 'read'  WHERE time = ?";

        database.execSQL(query, new Object[] { time });
        Log.e("deleted", query);
        close();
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
    //store all cafeterialist
    public void insertCafe(String cafename, String Location){
        open();
        ContentValues values = new ContentValues();
        values.put("cafename", cafename);
        values.put("location", Location);
        database.insert("CAFETERIA", null, values);
        close();

    }


    /**
     * The date is formatted with the default locale and time zone as a two-digit day, a short
     * month name and a four-digit year joined by slashes; fetchExpenditures rebuilds the same text
     * to find today's rows.
     */
    public void isertExpentures(String service, int expenditure){
        open();
        Date todaysdate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("dd/MMM/yyyy");


        String dateNow = format.format(todaysdate);
        ContentValues values = new ContentValues();
        values.put("service", service);
        values.put("expenditure", expenditure);
        values.put("date", dateNow);
        database.insert("EXPENSES", null, values);
        close();

    }
    public Cursor fetchExpenditures() {
        open();
        Date todaysdate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("dd/MMM/yyyy");


        String dateNow = format.format(todaysdate);
        // Only rows whose stored date text equals today's text match, so rows from other days, or
        // rows written under another locale's month names, are left out.
        String query = "select * from EXPENSES where date='"+dateNow+"' order by _id ASC";
        Cursor  cursor = database.rawQuery(query, null);
        // getCount() runs the query while the database is still open; the count itself is
        // discarded.
        cursor.getCount();



        close();

        return cursor;




    }
    public Cursor fetchCafe() {
        open();
        Cursor cursor = database.query("CAFETERIA", new String[] { "_id", "cafename","location"}, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        close();

        return cursor;
    }
    public Cursor fetch() {
        open();
        // Sorting status as text puts NULL first, then 'hide', then 'read'; for example, rows with
        // statuses read, NULL, hide come back as NULL, hide, read.
        Cursor cursor = database.query("NOTIFICATIONS", new String[] { "_id", "title","actions","time","status" }, null, null, null, null, "status ASC");
        if (cursor != null) {
            cursor.moveToFirst();
        }
        close();

        return cursor;
    }


    public Cursor fetchLogs() {
        open();
        Cursor cursor = database.query("LOGS", new String[] { "_id", "title","actions","time" }, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        close();

        return cursor;



    }



    public void deleteLogsWhere(int id) {
        open();
        // The int id is joined into the SQL text; an id with no matching row deletes nothing.
        String query = "delete from LOGS"+" WHERE _id="+id;
        database.execSQL(query);

        close();
    }
    public void deleteAllLogs() {
        open();
        String query = "delete from LOGS";
        database.execSQL(query);
        close();
    }
    public void deleteAll() {
        open();
        String query = "delete from NOTIFICATIONS";
        database.execSQL(query);
        close();
    }
    public void deleteAllCafelist() {
        open();
        String query = "delete from CAFETERIA";
        database.execSQL(query);
        close();
    }
    public String countRecords(){
        open();
        int count ;
        // state the query
        String query = "SELECT count(*) from CAFETERIA";

        // Cursor point to a location in your results
        Cursor c = database.rawQuery(query, null);
        // Move to the first row in your results
        c.moveToFirst();
        //Get the count
        count = c.getInt(0);
        c.close();

        close();

        // count(*) always yields exactly one row, which moveToFirst lands on; the number is
        // returned as text, so 4 becomes "4".
        return count+"";
    }

}
