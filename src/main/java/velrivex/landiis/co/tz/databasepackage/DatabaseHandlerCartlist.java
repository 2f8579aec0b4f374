/*
 * Stores a shopping cart as rows of a cartlist table in its own cartlist.db. insertCartlist adds
 * one item, fetchCartlist and countRecords read the table, removeLastCart removes the newest item
 * and clearCartList empties the table. Because _id is AUTOINCREMENT, the largest _id always
 * belongs to the most recently inserted row, and removeLastCart relies on that.
 */
package velrivex.landiis.co.tz.databasepackage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHandlerCartlist extends SQLiteOpenHelper {

    // All Static variables
    public static final String TAG = "DatabaseHandler.java";

    // Database Name and Version
    protected static final String DATABASE_NAME = "cartlist.db";
    /**
     * Any increase goes through onUpgrade, which drops the cart and recreates it empty.
     */
    private static final int DATABASE_VERSION = 1;

    // Cartlist table name
    public static final String TABLE_CARTLIST = "cartlist";

    public static final String fieldObjectId = "_id";

    // Cartlist Table Columns names
    public static final String SERVICENAME = "name";
    public static final String SERVICEPRICE = "price";
    public static final String SERVICEOWNER  = "owner";
    public static final String SERVICECATEGORY = "category";
    public static final String SERVICELOCATION  = "location";
    public static final String CAFETERIANAME = "cafe";






    /**
     * Every column is TEXT, so prices come back as strings; the service column is never filled by
     * insertCartlist.
     */
    public final String CREATE_TABLE_CARTLIST = "CREATE TABLE " + TABLE_CARTLIST + "("
            + fieldObjectId + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            SERVICENAME + " TEXT," +
            SERVICEPRICE + " TEXT," +
            SERVICEOWNER + " TEXT," +
            SERVICECATEGORY+ " TEXT," +
            CAFETERIANAME + " TEXT," +
            SERVICELOCATION + " TEXT," +
            "service" + " TEXT" +
            ")";


    public DatabaseHandlerCartlist(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_CARTLIST);

    }


    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CARTLIST);

        // Create tables again
        onCreate(db);
    }


    /**
     * The parameter order (price, name, cafe, ...) differs from the column order. The "" +
     * concatenation turns a null argument into the text "null". Any exception is caught and logged,
     * so a failed insert leaves no row, only a log entry.
     */
    public void insertCartlist(String price, String name, String cafe, String owner, String category, String location){
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(SERVICENAME, "" + name);
            cv.put(SERVICEPRICE, "" + price);
            cv.put(SERVICEOWNER, "" + owner);
            cv.put(SERVICECATEGORY, "" + category);
            cv.put(SERVICELOCATION, "" + location);
            cv.put(CAFETERIANAME, "" + cafe);

            db.insert(TABLE_CARTLIST, null, cv);
            db.close();
        }
        catch(Exception e){
            Log.e(TAG, "Failed to insert cart item", e);
        }


    }



    public void clearCartList() {
        SQLiteDatabase db = this.getWritableDatabase();
        String qry = "delete from " + TABLE_CARTLIST;
        // Ids keep rising after this because AUTOINCREMENT never reuses them, so removeLastCart
        // still targets the newest row.
        db.execSQL(qry);
        db.close();

    }

    public int countRecords(){

        String countQuery = "SELECT COUNT(*) FROM " + TABLE_CARTLIST;
        SQLiteDatabase db = this.getWritableDatabase();
        // Reads the single value that COUNT(*) returns, so three cart rows give 3.
        return (int) DatabaseUtils.longForQuery(db, countQuery, null);

    }
    public Cursor fetchCartlist() {
        String selectQuery = "SELECT * FROM " + TABLE_CARTLIST;
        SQLiteDatabase db = this.getWritableDatabase();
        // The cursor starts before the first row and stays open; the caller iterates over it and
        // closes it.
        Cursor data = db.rawQuery(selectQuery, null);
        return data;
    }

    public void removeLastCart() {
        // The subquery finds the highest _id. On an empty table it yields NULL, and _id = NULL
        // matches no row, so nothing is deleted. For example, ids 4, 7 and 9 leave 4 and 7.
        String deleteQuery = "DELETE FROM " + TABLE_CARTLIST + " WHERE " + fieldObjectId + " = (SELECT MAX(" + fieldObjectId + ") FROM " + TABLE_CARTLIST + ")";
                SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
    }

}
