/*
 * Caches menu entries in a services table of info.db and hands them to the rest of the app. Rows
 * arrive through insertNormal, one insert at a time, or through insertFast, one transaction with a
 * reused compiled statement; deleteRecords empties the table. retriveData reads every row and
 * rebuilds both this object's lists and the six static column lists on ControllerMain. Several
 * methods close the database they got from getWritableDatabase, so the next call to
 * getWritableDatabase reopens it.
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

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    public static final String TAG = "DatabaseHandler.java";

    // Database Name and Version
    protected static final String DATABASE_NAME = "info.db";
    /**
     * Raising this number makes onUpgrade drop and rebuild the services table, which discards all
     * cached rows.
     */
    private static final int DATABASE_VERSION = 7;

    // Services table name
    public static String TABLE_SERVICES = "services";

    /**
     * This names the INTEGER PRIMARY KEY AUTOINCREMENT column; no insert here sets it, so SQLite
     * assigns increasing ids.
     */
    public static String fieldObjectId = "id";

    // Services table column names
    public static String SERVICENAME = "name";
    public static String SERVICEPRICE = "price";
    public static String SERVICEOWNER  = "owner";
    public static String SERVICECATEGORY = "category";
    public static String SERVICELOCATION  = "location";
    public static String CAFETERIANAME = "cafe";

    public List<AppHomeMenuList> albumList;





    /**
     * The trailing service column is never written by insertNormal or insertFast, so it stays NULL
     * in their rows.
     */
    public final String CREATE_TABLE_DATA = "CREATE TABLE " + TABLE_SERVICES + "("
            + fieldObjectId + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            SERVICENAME + " TEXT," +
            SERVICEPRICE + " TEXT," +
            SERVICEOWNER + " TEXT," +
            SERVICECATEGORY+ " TEXT," +
            CAFETERIANAME + " TEXT," +
            SERVICELOCATION + " TEXT," +
            "service" + " TEXT" +
            ")";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_DATA);
        db.execSQL("CREATE UNIQUE INDEX locations_index ON " + TABLE_SERVICES + " (" + fieldObjectId + ")");

    }


    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SERVICES);

        // Create tables again
        onCreate(db);
    }



    /**
     * Inserts one row per item with no transaction. Returns the countRecords text, or the
     * exception text if anything throws.
     */
    public String insertNormal(List<AppHomeMenuList> datalist) {
        String text;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            for (int i = 0; i < datalist.size(); i++) {
                AppHomeMenuList dl = datalist.get(i);
                ContentValues cv = new ContentValues();



                cv.put(SERVICENAME, "" + dl.getServiceInfo());
                cv.put(SERVICEPRICE, "" + dl.getPriceInfo());
                cv.put(SERVICEOWNER, "" + dl.getOwnerInfo());
                cv.put(SERVICECATEGORY, "" + dl.getCategoryInfo());
                cv.put(SERVICELOCATION, "" + dl.getLocationInfo());
                cv.put(CAFETERIANAME, "" + dl.getCafeInfo());

                db.insert(TABLE_SERVICES, null, cv);
            }
            // The text reports the table's total, for example "15 Menu records", and that total
            // includes rows from earlier calls.
            text = countRecords();
            db.close();

        } catch (Exception e) {
            text = e.toString();
        }
        return text;
    }

    public String insertFast(List<MenuInformation> datalist) {
        SQLiteDatabase db;
        String text = "Nothing done";
        String table = TABLE_SERVICES;
        // No id is given, and id is the only unique key, so OR REPLACE never finds a conflict and
        // each execute adds a new row.
        String query = "INSERT OR REPLACE INTO " + table +" ( "
                +SERVICENAME+", "+
                SERVICEPRICE+", "+
                SERVICEOWNER+", "+
                SERVICECATEGORY+", "+
                SERVICELOCATION+", "+
                CAFETERIANAME+") VALUES ( ?, ?,?,?,?,?)";

        db = this.getWritableDatabase();
        // One transaction covers the whole list, so its rows become visible together at
        // endTransaction, or none of them do.
        db.beginTransactionNonExclusive();
        SQLiteStatement mSqLiteStatement = db.compileStatement(query);
        try {



       for (int i = 0; i < datalist.size(); i++) {
            MenuInformation dl =   datalist.get(i);

            // Prefixing "" turns a null value into the text "null", because bindString does not
            // accept null.
            mSqLiteStatement.bindString(1, "" + dl.getServiceData());
            mSqLiteStatement.bindString(2, "" + dl.getPriceData());
            mSqLiteStatement.bindString(3, "" + dl.getOwnerData());
            mSqLiteStatement.bindString(4, "" + dl.getCategoryData());
            mSqLiteStatement.bindString(5, "" + dl.getLocationData());
            mSqLiteStatement.bindString(6, "" + dl.getCafeData());

            mSqLiteStatement.execute();
            // This resets all six parameters so that no value from one item carries into the next.
            mSqLiteStatement.clearBindings();

        }



        // This is skipped if any row throws; endTransaction in finally then rolls back every row
        // of this call, and the exception leaves the method.
        db.setTransactionSuccessful();
        } finally {
            mSqLiteStatement.close();
            db.endTransaction();
        }
        db.close();

        // countRecords always ends its text with " Menu records", so any run that gets this far
        // returns "Data added", even for an empty list.
        if(countRecords().contains("Menu records")){
            text =  "Data added";
        }


        return text;


    }




    /**
     * Deletes all rows; AUTOINCREMENT ids keep counting up afterwards rather than restarting.
     */
    public void deleteRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        String qry = "delete from " + TABLE_SERVICES;
        db.execSQL(qry);
        db.close();

    }

    //count all records in the services table
    public String countRecords(){

        String qry = "SELECT count(*) from " + TABLE_SERVICES;
        SQLiteDatabase db  =  this.getWritableDatabase();
        Cursor c = db.rawQuery(qry, null);
        c.moveToFirst();
        int count =  c.getInt(0);
        c.close();
        db.close();
        // For example, 12 rows give "12 Menu records"; insertFast relies on this suffix.
        return  "" + count + " Menu records";
    }
    /**
     * The cursor starts before the first row and stays open; the caller moves it and closes it.
     * fetChAlbums runs the same query.
     */
    public Cursor retiveMenus() {
        String selectQuery = "SELECT * FROM " + TABLE_SERVICES;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor data = db.rawQuery(selectQuery, null);
        return data;
    }

    public Cursor fetChAlbums() {
        String selectQuery = "SELECT * FROM " + TABLE_SERVICES;
        SQLiteDatabase db = this.getWritableDatabase();


        Cursor data = db.rawQuery(selectQuery, null);

        return data;
    }
    /**
     * Rebuilt by retriveData on each call, with one MenuInformation per row in cursor order.
     */
    public List<MenuInformation> dataRetrived;
    List<MenuInformation> dataList;
    public List<MenuInformation> simpeList;
public int retriveData(){
    String selectQuery = "SELECT * FROM " + TABLE_SERVICES;
    SQLiteDatabase db = this.getWritableDatabase();


    Cursor data = db.rawQuery(selectQuery, null);

    dataRetrived = new ArrayList<MenuInformation>();
    dataRetrived.clear();
    // Fresh lists replace ControllerMain's static ones, so values from an earlier call do not
    // linger.
    ControllerMain.priceArray = new ArrayList<>();
    ControllerMain.serviceArray  =  new  ArrayList<>();
    ControllerMain.categoryArray  =  new  ArrayList<>();
    ControllerMain.locationArray  =  new  ArrayList<>();
    ControllerMain.cafeArray  =  new  ArrayList<>();
    ControllerMain.ownerArray  =  new  ArrayList<>();


    ControllerMain.priceArray.clear();
    ControllerMain.serviceArray.clear();
    ControllerMain.categoryArray.clear();
    ControllerMain.locationArray.clear();
    ControllerMain.cafeArray.clear();
    ControllerMain.ownerArray.clear();
    dataList  =  new ArrayList<>();
    dataList.clear();


    while (data.moveToNext()) {
        String price  =   data.getString(data.getColumnIndex(
                SERVICEPRICE));
        String service  =   data.getString(data.getColumnIndex(

                SERVICENAME));

        String owner =   data.getString(data.getColumnIndex(
                SERVICEOWNER));

        String category  =   data.getString(data.getColumnIndex(
                SERVICECATEGORY));

        String location  =   data.getString(data.getColumnIndex(
                SERVICELOCATION));
        String cafe   =   data.getString(data.getColumnIndex(
                CAFETERIANAME ));





        // The constructor takes price, service, location, category, owner, cafe, which is not the
        // table's column order.
        MenuInformation information = new MenuInformation(price, service,  location,  category,  owner,  cafe );
        dataRetrived.add(information);

        // All six lists grow together inside this loop, so index i in each list refers to the same
        // row.
        ControllerMain.priceArray.add(price);
        ControllerMain.serviceArray.add(service);
        ControllerMain.categoryArray.add(category);
        ControllerMain.locationArray.add(location);
        ControllerMain.cafeArray.add(cafe);
        ControllerMain.ownerArray.add(owner);



        MenuInformation  dataObj =  new MenuInformation(price, service,  location,  category,  owner,  cafe );
        dataList.add(dataObj);

    }
    data.close();
    // This equals the number of rows read, for example 0 for an empty table.
    return ControllerMain.priceArray.size();


}


}
