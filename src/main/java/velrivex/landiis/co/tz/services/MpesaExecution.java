/*
 * Wraps the SQLite database from MpesaDatabaseHelpers to store payment records in MPESATABLE and
 * to check whether a code is already stored. Both data methods call open() themselves, which
 * builds the helper once and fetches the writable database. close() needs an earlier open(),
 * because the helper is created only there.
 */
package velrivex.landiis.co.tz.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import velrivex.landiis.co.tz.databasepackage.MpesaDatabaseHelpers;

import java.sql.SQLException;

public  class MpesaExecution {

    private SQLiteDatabase database;
    private MpesaDatabaseHelpers mpesaDatabaseHelper;
    private Context context;

    public MpesaExecution(Context context){

        this.context = context;

    }

    public MpesaExecution open() {
        if (mpesaDatabaseHelper == null) {
            mpesaDatabaseHelper = new MpesaDatabaseHelpers(context);
        }
        // Runs on every open(); SQLiteOpenHelper keeps its open database, so repeated calls return
        // the same instance.
        database = mpesaDatabaseHelper.getWritableDatabase();
        return this;
    }
    public void close() {

        mpesaDatabaseHelper.close();

    }

    public void insertMpesaInfo(String code, String phone,String amount, String name, String date)
            throws SQLException {

        open();


        ContentValues cv = new ContentValues();

        // Every column, amount and date included, is stored as the given string.
        cv.put("code",code);
        cv.put("phone",phone);
        cv.put("amount",amount);
        cv.put("name",name);
        cv.put("date",date);


        database.insert("MPESATABLE",null,cv);

    }

    // checks whether the code is already stored
    public boolean isAvailable(String code){
        open();
        boolean isAvailable = false;

        // The ? placeholder binds code as an argument instead of splicing it into the SQL.
        final String query = "SELECT * FROM MPESATABLE WHERE code = ?";

        Cursor cursor = database.rawQuery(query,new String[]{code});

        Log.e("countdata",cursor.getCount()+"");
        // One or more matching rows give true, so a code stored twice still reads as available.
        if (cursor.getCount() > 0){
            isAvailable = true;

        }
        cursor.close();
        return isAvailable;
    }
}
