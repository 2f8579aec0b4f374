/*
 * Creates "sales.db" with two tables, SALES and SALESNOTIFICATIONS, which share one layout: a
 * required service plus optional price and date.
 */
package velrivex.landiis.co.tz.databasepackage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteHelperSales extends SQLiteOpenHelper {

    private static final String DB_NAME="sales.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME_SALES="SALES";
    public static final String TABLE_NAME_SALESNOTIFICATIONS="SALESNOTIFICATIONS";
    public static final String _ID="_id";
    public static final String SERVICE="service";
    public static final String PRICE="price";
    public static final String DATE="date";

    /**
     * price is VARCHAR, so totals need a numeric cast in the query or a parse in code.
     */
    private static final String CREATE_TABLE_SALES = " create table "+TABLE_NAME_SALES+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, service VARCHAR NOT NULL , price VARCHAR, date VARCHAR );";
    private static final String CREATE_TABLE_SALESNOTIFICATIONS = " create table "+TABLE_NAME_SALESNOTIFICATIONS+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, service VARCHAR NOT NULL , price VARCHAR, date VARCHAR );";

    public SQLiteHelperSales(Context context){
        super(context,DB_NAME,null,DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SALES);
        db.execSQL(CREATE_TABLE_SALESNOTIFICATIONS);
        // Logs only on first creation, since onCreate runs only when the file has no tables yet.
        Log.i("Kito","Sales database created successfully");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate rebuilds them, so a version change clears all
        // sales rows.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_SALES);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_SALESNOTIFICATIONS);
        onCreate(db);

    }
}
