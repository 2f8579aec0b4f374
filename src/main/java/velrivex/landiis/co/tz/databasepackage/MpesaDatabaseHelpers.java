/*
 * Holds the schema for the local "mpesa.db" database, a single MPESATABLE whose code, amount, name
 * and date columns are required text and whose phone column may be null; the public column
 * constants let other code build queries against it.
 */
package velrivex.landiis.co.tz.databasepackage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MpesaDatabaseHelpers extends SQLiteOpenHelper {

    public static final String DB_NAME="mpesa.db";
    public static final String TABLE_NAME_MONEY="MPESATABLE";
    public static final String _ID="_id";
    public static final String CODE="code";
    public static final String PHONE="phone";
    public static final String AMOUNT="amount";
    public static final String NAME="name";
    public static final String DATE="date";
    /**
     * All values, including amount, are stored as VARCHAR, so sorting or summing amounts needs a
     * numeric cast.
     */
    private static final String CREATE_TABLE_MONEY = "create table "+TABLE_NAME_MONEY+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, code VARCHAR NOT NULL, phone VARCHAR, " +
            "amount VARCHAR NOT NULL, name VARCHAR NOT NULL, date VARCHAR NOT NULL);";

    public MpesaDatabaseHelpers(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_MONEY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and its rows, then rebuilds it empty through
        // onCreate.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_MONEY);
        onCreate(db);
    }
}
