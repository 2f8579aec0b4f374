/*
 * Creates "notifications.db" holding four tables: NOTIFICATIONS, CAFETERIA, EXPENSES and LOGS.
 * Other code reaches those tables through the public table and column name constants.
 * NOTIFICATIONS and LOGS have the same layout, including a status column that starts as 'unread'.
 */
package velrivex.landiis.co.tz.databasepackage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DB_NAME="notifications.db";
    /**
     * Raising this number runs onUpgrade, which drops every table and its data before recreating
     * them.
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
    public static final String STATUS="status";

    /**
     * The column is named "actions" (plural), which is what the ACTION constant holds; status must
     * never be null and defaults to 'unread' when an insert leaves it out.
     */
    private static final String CREATE_TABLE_NOTIFICATION = " create table "+TABLE_NAME_NOTIFICATIONS+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR NOT NULL , actions VARCHAR, time VARCHAR , status TEXT NOT NULL DEFAULT 'unread');";
    private static final String CREATE_TABLE_CAFETERIA = " create table "+TABLE_NAME_CAFETERIA+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, cafename VARCHAR NOT NULL, location VARCHAR );";
    /**
     * expenditure is the only INTEGER data column here, so sums over it need no cast, unlike the
     * VARCHAR columns.
     */
    private static final String CREATE_TABLE_EXPENSES = " create table "+TABLE_NAME_EXPENSES+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, service VARCHAR NOT NULL, expenditure INTEGER NOT NULL, date VARCHAR NOT NULL);";
    private static final String CREATE_TABLE_LOGS = " create table "+TABLE_NAME_LOGS+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR NOT NULL , actions VARCHAR, time VARCHAR, status TEXT NOT NULL DEFAULT 'unread' );";

    public SQLiteHelper(Context context){
        super(context,DB_NAME,null,DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables do not reference one another, so the order of these statements does not
        // matter.
        db.execSQL(CREATE_TABLE_CAFETERIA);
        db.execSQL(CREATE_TABLE_NOTIFICATION);
        db.execSQL(CREATE_TABLE_EXPENSES);
        db.execSQL(CREATE_TABLE_LOGS);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // IF EXISTS lets the upgrade run even when a table is missing; onCreate then rebuilds all
        // four tables with no rows.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_NOTIFICATIONS);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_CAFETERIA);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_EXPENSES);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_LOGS);

        onCreate(db);
    }
}
