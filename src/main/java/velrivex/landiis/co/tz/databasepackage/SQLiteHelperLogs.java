/*
 * Manages "logs.DB", whose onCreate builds only the LOGS table. The constants name other tables as
 * well, but no table by those names exists in this file, so queries against them here fail. LOGS
 * carries a status column that defaults to 'unread'.
 */
package velrivex.landiis.co.tz.databasepackage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelperLogs extends SQLiteOpenHelper {

    private static final String DB_NAME="logs.DB";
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

    private static final String CREATE_TABLE_NOTIFICATION = " create table "+TABLE_NAME_NOTIFICATIONS+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR NOT NULL , actions VARCHAR, time VARCHAR );";
    private static final String CREATE_TABLE_CAFETERIA = " create table "+TABLE_NAME_CAFETERIA+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, cafename VARCHAR NOT NULL, location VARCHAR );";
    private static final String CREATE_TABLE_EXPENSES = " create table "+TABLE_NAME_EXPENSES+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, service VARCHAR NOT NULL, expenditure INTEGER NOT NULL, date VARCHAR NOT NULL);";
    /**
     * status is NOT NULL with a default, so inserts may leave it out and the row starts as
     * 'unread'.
     */
    private static final String CREATE_TABLE_LOGS = " create table "+TABLE_NAME_LOGS+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR NOT NULL , actions VARCHAR, time VARCHAR, status TEXT NOT NULL DEFAULT 'unread' );";

    public SQLiteHelperLogs(Context context){
        super(context,DB_NAME,null,DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only this table is created; callers that use TABLE_NAME_EXPENSES or the other table
        // names with this helper will find no such table.
        db.execSQL(CREATE_TABLE_LOGS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating LOGS on any version change clears all stored log rows.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_LOGS);
        onCreate(db);
    }
}
