/*
 * Stores notification rows of title, action and time in "notification.db" and reads them back as
 * MenuInformation objects. Rows come in through insertNotification, a batched, transactional
 * insert-or-replace, or through insertNormal, one insert per row. countRecords reports the row
 * count as text, and insertNotification uses it to build its reply. retriveData replaces the
 * static lists on ControllerMain with fresh lists filled from every row, so those lists are shared
 * state that each call resets.
 */
package velrivex.landiis.co.tz.databasepackage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import velrivex.landiis.co.tz.activities.ControllerMain;
import velrivex.landiis.co.tz.goperalist.AppHomeMenuList;
import velrivex.landiis.co.tz.goperalist.MenuInformation;
import velrivex.landiis.co.tz.goperalist.NotificationList;

import java.util.ArrayList;
import java.util.List;

public class NotificationDatabase extends SQLiteOpenHelper {

    public String tableName="notification";
    public String fieldObjectTitle="title";
    public String fieldObjectAction="action";
    public String fieldObject="time";
    List<MenuInformation> dataList;
    public List<MenuInformation> simpeList;
    public List<AppHomeMenuList> albumList;
    /**
     * Built from the instance fields above; the id column autoincrements and all three data
     * columns are nullable TEXT.
     */
    public final String CREATE_TABLE_DATA = "CREATE TABLE "+tableName +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            fieldObjectTitle+" TEXT," +
            fieldObjectAction+" TEXT," +
            fieldObject+" TEXT)";

    protected static final String DATABASE_NAME = "notification.db";
    /**
     * Raising this number makes onUpgrade drop and rebuild the table, which discards every stored
     * row.
     */
    private static final int DATABASE_VERSION = 7;
    public static final String TAG = "notification.java";
    public List<MenuInformation> dataRetrived;

    public NotificationDatabase(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_DATA);
        // Each id is already unique, so this index rejects no rows; INSERT OR REPLACE in
        // insertNotification can only conflict on it through id, which that insert never supplies.
        db.execSQL("CREATE UNIQUE INDEX locations_index ON " + tableName + " (" + "id" + ", "
                + fieldObject + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }

    /**
     * Inserts every item inside one transaction so the batch commits together; if a row throws,
     * the finally block ends the transaction without marking it successful and the whole batch
     * rolls back.
     */
    public String insertNotification(List<MenuInformation> model) {
        String sql = "INSERT OR REPLACE INTO " + tableName + " ( title, action, time) VALUES (?,?,?)";

        SQLiteDatabase db = this.getWritableDatabase();
        String message ="Nothing done";
        db.beginTransactionNonExclusive();

        // One compiled statement is reused for every row; clearBindings after each execute keeps
        // values from carrying over to the next row.
        SQLiteStatement stmt = db.compileStatement(sql);
        try {

        for (int i = 0; i < model.size(); i++) {
            MenuInformation menuList = model.get(i);
            // The getters map as service to title, price to action and owner to time;
            // concatenating with "" turns a null into the text "null", so bindString never
            // receives null.
            stmt.bindString(1, menuList.getServiceData() + "");
            stmt.bindString(2, menuList.getPriceData() + "");
            stmt.bindString(3, menuList.getOwnerData() + "");

            stmt.execute();
            stmt.clearBindings();
        }
        db.setTransactionSuccessful();
        } finally {
            stmt.close();
            db.endTransaction();
        }
        // The database closes before countRecords runs, because countRecords opens and closes its
        // own handle.
        db.close();

        // countRecords always returns text ending in " Menu records", so when no exception escapes
        // the reply is "Data added"; for 3 rows it is "3 Menu records", which matches.
        if (countRecords().contains("Menu records")) {
            message = "Data added";
        }

        return message;
    }
    /**
     * Adds one row per item with db.insert and no transaction; any exception is caught and
     * dropped, and the reply is still the list size as text, for example "4", whether or not rows
     * were written.
     */
    public String insertNormal(List<NotificationList> model){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            for(int i=0; i<model.size(); i++){
                ContentValues values = new ContentValues();
                NotificationList menuList = model.get(i);
                values.put(fieldObjectTitle, menuList.getNotification_title()+"");
                values.put(fieldObjectAction, menuList.getNotification_action()+"");
                values.put(fieldObject, menuList.getNotification_time()+"");
                db.insert(tableName, null, values);
            }
            // The count returned here is not kept; this call opens and closes its own handle
            // before db.close runs.
            countRecords();
            db.close();
        }catch (Exception e){
            e.toString();
        }

        return model.size()+"";
    }

    public void deleteRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + tableName);
        db.close();
    }

    /**
     * Assumes the table exists; count(*) always yields exactly one row, so moveToFirst and
     * getInt(0) find a value, 0 for an empty table.
     */
    public String countRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT count(*) from " + tableName, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        db.close();

        return count + " Menu records";
    }

    /**
     * Reads every row, builds dataRetrived and dataList as two separate lists of equal
     * MenuInformation objects, and fills the six ControllerMain lists in parallel so index i
     * refers to the same row in each.
     */
    public int retriveData() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, null);
        dataRetrived = new ArrayList<>();
        dataRetrived.clear();

        // New list objects are assigned here, so any code still holding the old ControllerMain
        // lists keeps the previous contents.
        ControllerMain.priceArray = new ArrayList<>();
        ControllerMain.serviceArray = new ArrayList<>();
        ControllerMain.categoryArray = new ArrayList<>();
        ControllerMain.locationArray = new ArrayList<>();
        ControllerMain.cafeArray = new ArrayList<>();
        ControllerMain.ownerArray = new ArrayList<>();
        ControllerMain.priceArray.clear();
        ControllerMain.serviceArray.clear();
        ControllerMain.categoryArray.clear();
        ControllerMain.locationArray.clear();
        ControllerMain.cafeArray.clear();
        ControllerMain.ownerArray.clear();

        dataList = new ArrayList<>();
        dataList.clear();

        while (cursor.moveToNext()) {
            // Reads back the columns that insertNotification writes; the table holds no
            // category, location or cafe, so those are empty.
            String price = cursor.getString(cursor.getColumnIndex(fieldObjectAction));
            String name = cursor.getString(cursor.getColumnIndex(fieldObjectTitle));
            String owner = cursor.getString(cursor.getColumnIndex(fieldObject));
            String category = "";
            String location = "";
            String cafe_id = "";
            // The constructor arguments follow insertNotification's mapping in reverse: action
            // becomes price, title becomes name and time becomes owner.
            MenuInformation dataItems = new MenuInformation(price, name, location, category, owner, cafe_id);
            dataRetrived.add(dataItems);

            ControllerMain.priceArray.add(price);
            ControllerMain.serviceArray.add(name);
            ControllerMain.categoryArray.add(category);
            ControllerMain.locationArray.add(location);
            ControllerMain.cafeArray.add(cafe_id);
            ControllerMain.ownerArray.add(owner);
            MenuInformation menuList = new MenuInformation(price, name, location, category, owner, cafe_id);
            dataList.add(menuList);
        }
        cursor.close();
        // The result equals the number of rows read, 0 for an empty table.
        return ControllerMain.priceArray.size();
    }
}
