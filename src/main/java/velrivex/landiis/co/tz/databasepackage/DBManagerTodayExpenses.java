/*
 * Records service expenses in an EXPENSES table through SQLiteHelperExpenses and reads back only
 * the ones dated today. Each method opens a fresh helper, does one insert or query, and closes the
 * helper again. The date written on insert and the date searched on fetch use the same pattern,
 * and they must stay identical for today's rows to be found.
 */
package velrivex.landiis.co.tz.databasepackage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DBManagerTodayExpenses {

    // Database fields
    private SQLiteDatabase database;
    private SQLiteHelperExpenses dbHelper;
    private Context context;


    public DBManagerTodayExpenses(Context context) {
        this.context = context;
    }
    /**
     * This must run before close(), which uses the helper set here.
     */
    public DBManagerTodayExpenses open() throws SQLException {
        dbHelper = new SQLiteHelperExpenses(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }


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
        // This is an exact text match on the day string, so rows stored yesterday have a different
        // day part and drop out; ordering by _id lists today's oldest insert first.
        String query = "select * from EXPENSES where date='"+dateNow+"' order by _id ASC";



        Cursor  cursor = database.rawQuery(query, null);
        // getCount() runs the query before close(); the count itself is discarded.
        cursor.getCount();



        close();

        return cursor;




    }
    public String countRecords(){
        open();
        int count ;
        // state the query
        String query = "SELECT count(*) from EXPENSES";

        // Cursor point to a location in your results
        Cursor c = database.rawQuery(query, null);
        // Move to the first row in your results
        c.moveToFirst();
        //Get the count
        count = c.getInt(0);
        c.close();

        close();

        return count+"";
    }

}
