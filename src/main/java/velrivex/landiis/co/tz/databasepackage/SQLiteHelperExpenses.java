/*
 * Creates "expenses.db" with the same four table names as SQLiteHelper, but stored in a separate
 * file, so rows in one database never show up in the other. Here NOTIFICATIONS and LOGS have no
 * status column. The public constants give callers the table and column names.
 */
package velrivex.landiis.co.tz.databasepackage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelperExpenses extends SQLiteOpenHelper {

    private static final String DB_NAME="expenses.db";
    /**
     * Kept independently of SQLiteHelper's version, since each database file tracks its own schema
     * version.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_NAME_NOTIFICATIONS="NOTIFICATIONS";
    public static final String TABLE_NAME_CAFETERIA="CAFETERIA";
    public static final String TABLE_NAME_EXPENSES="EXPENSES";
    public static final String TABLE_NAME_LOGS="LOGS";

    public static final String _ID="_id";
    public static final String TITLE="title";
    public static final String ACTION="actions";
    public static final String TIME="time";
    public static final String CAFENAME="cafename";
    public static final String LOCATION="location";
    public static final String SERVICE="service";
    public static final String EXPENDITURE="expenditure";
    public static final String DATE="date";

    /**
     * There is no status column, so a query written for SQLiteHelper's NOTIFICATIONS that reads
     * status will fail against this table.
     */
    private static final String CREATE_TABLE_NOTIFICATION = " create table "+TABLE_NAME_NOTIFICATIONS+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR NOT NULL , actions VARCHAR, time VARCHAR );";
    private static final String CREATE_TABLE_CAFETERIA = " create table "+TABLE_NAME_CAFETERIA+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, cafename VARCHAR NOT NULL, location VARCHAR );";
    /**
     * The expenditure column is INTEGER NOT NULL and date is required, so an insert must supply
     * both.
     */
    private static final String CREATE_TABLE_EXPENSES = " create table "+TABLE_NAME_EXPENSES+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, service VARCHAR NOT NULL, expenditure INTEGER NOT NULL, date VARCHAR NOT NULL);";
    private static final String CREATE_TABLE_LOGS = " create table "+TABLE_NAME_LOGS+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR NOT NULL , actions VARCHAR, time VARCHAR );";

    public SQLiteHelperExpenses(Context context){
        super(context,DB_NAME,null,DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All four tables are created the first time the file is opened, even though only EXPENSES
        // matches the file name.
        db.execSQL(CREATE_TABLE_CAFETERIA);
        db.execSQL(CREATE_TABLE_NOTIFICATION);
        db.execSQL(CREATE_TABLE_EXPENSES);
        db.execSQL(CREATE_TABLE_LOGS);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // A version change wipes all four tables, expenses included, and recreates them empty.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_NOTIFICATIONS);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_CAFETERIA);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_EXPENSES);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_LOGS);

        onCreate(db);
    }
}
