/*
 * Keeps a SALES table of service, price and date text through SQLiteHelperSales, opening a fresh
 * helper before each operation and closing it after. storeSales and storeSalesNotification write
 * the same three columns the same way, so a row cannot tell which method added it. fetchSales
 * returns every row, clearSaleslist empties the table and countRecords reports the row count as
 * text.
 */
package velrivex.landiis.co.tz.databasepackage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBSales {

    // Database fields
    private SQLiteDatabase database;
    private SQLiteHelperSales dbHelperSales;
    private Context context;


    public DBSales(Context context) {
        this.context = context;
    }
    /**
     * close() needs this to have run first, since this is the only place dbHelperSales is set.
     */
    public DBSales open() throws SQLException {
        dbHelperSales = new SQLiteHelperSales(context);
        database = dbHelperSales.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelperSales.close();
    }

    public void storeSales(String service, String price, String date){
        open();
        ContentValues values = new ContentValues();
        values.put("service", service);
        values.put("price", price);
        // The date is stored exactly as the caller gives it; no formatting happens here.
        values.put("date", date);
        database.insert("SALES", null, values);
        close();

    }
    public void storeSalesNotification(String service, String price, String date){
        open();
        ContentValues values = new ContentValues();
        values.put("service", service);
        values.put("price", price);
        values.put("date", date);
        database.insert("SALES", null, values);
        close();

    }
    public Cursor fetchSales() {
        open();
        // There is no filter or order, so all sales come back; moveToFirst runs before close() and
        // leaves the cursor on the first row, if any.
        Cursor cursor = database.query("SALES", new String[] { "_id", "service","price","date"}, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        close();

        return cursor;
    }

    public void clearSaleslist() {
        open();
        String query = "delete from SALES";
        database.execSQL(query);
        close();
    }


    public String countRecords(){
        open();
        int count ;
        // state the query
        String query = "SELECT count(*) from SALES";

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
