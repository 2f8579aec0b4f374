/*
 * Keeps a local copy of menu items in the ALLMENU table of its own allmenu.db, managed as a
 * SQLiteOpenHelper. soreAllMenu appends one row per Allmenu item, fetAll reads them all back,
 * countRecords counts them and deleteAllmenu empties the table. Storing only appends, so replacing
 * the copy needs deleteAllmenu first.
 */
package velrivex.landiis.co.tz.databasepackage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import velrivex.landiis.co.tz.goperalist.Allmenu;

import java.util.List;

public class DBManagerAllMenu extends SQLiteOpenHelper {



    /**
     * CREATE_TABLE_DATA and onUpgrade spell the table name out literally, so changing this
     * constant alone would point the queries at a table other than the one created.
     */
    public static String TABLE_NAME_ALLMENU="ALLMENU";
    public static String DB_NAME="allmenu.db";
        public static String ALLNAME = "name";
        public static String ALLPRICE = "price";
        public static String ALLOWNER  = "owner";
        public static String ALLCATEGORY = "category";
        public static String ALLLOCATION  = "location";
        public static String ALLPLACENAME = "place";

    /**
     * price has INTEGER affinity, so text that looks like a whole number, such as "250", is kept
     * as an integer, while other text stays as text.
     */
    private static final  String  CREATE_TABLE_DATA=" create table ALLMENU (" +
            " _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "name TEXT NOT NULL, " +
            "price INTEGER NOT NULL, " +
            "owner NOT NULL, " +
            "category NOT NULL, " +
            "location NOT NULL, " +
            "place TEXT NOT NULL);";

    public List<Allmenu> allmenuList;

                 Context context ;

    public DBManagerAllMenu(Context context) {
        super(context, DB_NAME, null,1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_DATA);
        Log.i("SQL DB","Database ALL_MENU successfully");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating the table discards all stored menu rows on any version change.
        db.execSQL("DROP TABLE IF EXISTS  ALLMENU");
        onCreate(db);
    }



//count all records in the menu table
    public int countRecords(){

        String qry = "SELECT * from " + TABLE_NAME_ALLMENU;
        SQLiteDatabase db  =  this.getWritableDatabase();
        Cursor c = db.rawQuery(qry, null);
        c.moveToFirst();
        Log.i("SQL DB Records " ,c.getCount()+"");
        int count = c.getCount();
        c.close();
        return  count;

    }
    //delete all menu
    public void deleteAllmenu(){

        String qry = "DELETE FROM " + TABLE_NAME_ALLMENU;
        SQLiteDatabase db  =  this.getWritableDatabase();
        db.execSQL(qry);
        Log.i("SQL DB","Deleted successfully");

    }
    //save all menu items
    public void soreAllMenu(List<Allmenu> datalist){

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            for (int i = 0; i < datalist.size(); i++) {
                Allmenu dl = datalist.get(i);
                ContentValues cv = new ContentValues();
                // Prefixing "" turns a null getter result into the text "null", so the NOT NULL
                // columns never reject a row because of a null value.
                cv.put(ALLNAME, "" + dl.getAllserviceAname());
                cv.put(ALLPRICE, "" + dl.getAllpriceAmount());
                cv.put(ALLOWNER, "" + dl.getAllOwner());
                cv.put(ALLCATEGORY, "" + dl.getAllCategory());
                cv.put(ALLLOCATION, "" + dl.getAllLocation());
                cv.put(ALLPLACENAME, "" + dl.getAllCafeterianame());

                db.insert(TABLE_NAME_ALLMENU, null, cv);
            }
            // Logs the table's total row count, which includes rows stored before this call, not
            // only the ones just added.
            String qry = "SELECT * FROM " + TABLE_NAME_ALLMENU;
            Cursor data = db.rawQuery(qry,null);
            Log.i("SQL DB",data.getCount()+" Added");
            data.close();
        }
        catch (Exception e){
            // There is no transaction, so rows inserted before a failure stay in the table; the
            // exception is only logged.
            Log.i("SQL DB",e.toString());
        }
    }

    public Cursor fetAll() {

        String qry = "SELECT * from " + TABLE_NAME_ALLMENU;
        SQLiteDatabase db  =  this.getWritableDatabase();
        Cursor cursor = db.rawQuery(qry, null);


        // The cursor is left on the first row, so a caller looping with moveToNext() from here
        // starts at the second row; the caller must close it.
        cursor.moveToFirst();

        return  cursor;

    }
}
