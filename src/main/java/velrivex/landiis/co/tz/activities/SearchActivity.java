/*
 * Shows one searchable list whose content depends on the static
 * AppHomeManagerFragment.SEARCH_TYPE: 0 lists menus of the place saved in shared preferences, 1
 * lists cafes, and 2 and 3 only change the query hint. onCreate reads that type and fills the list
 * with every entry of that kind through clearMenu or clearServices. After that, each query change
 * or submit goes through processQuery to searchMenu or searchServices. Each of these builds a
 * result list from a fresh database cursor, stores it in a field, sets a new adapter and click
 * listener on the same ListView, and rewrites the shared header row. Tapping a row starts
 * ControllerMain with the chosen name and a bundle holding TYPE.
 */
package velrivex.landiis.co.tz.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.databasepackage.DBManagerAllMenu;
import velrivex.landiis.co.tz.databasepackage.DatabaseHandler;
import velrivex.landiis.co.tz.goperafragments.AppHomeManagerFragment;
import velrivex.landiis.co.tz.goperafragments.AppHomeMenuFragment;
import velrivex.landiis.co.tz.goperalist.AppHomeMenuList;

import java.util.ArrayList;
import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class SearchActivity extends AppCompatActivity {
    android.support.v7.app.AppCompatActivity activity=this;
    List<String> filteredSearch=new ArrayList<>();
    public List<AppHomeMenuList> albumList;
    public List<AppHomeMenuList> menuListData;


    /**
     * Result list for the null-query branch of searchMenu; its click listener reads this field
     * again when a row is tapped.
     */
    public List<String> beforeSearchMenu;

    /**
     * Result list for the null-query branch of searchServices, read again by that branch's click
     * listener.
     */
    public List<String> beforeSearchServices;

    public List<String> sampleSearchname;

    /**
     * Latest results of searchMenu or clearMenu. The click listeners read this field at tap time,
     * so it must stay in step with the adapter that was set last.
     */
    public List<String> seachedMenus;
    /**
     * Latest results of searchServices or clearServices, read by their click listeners at tap time
     * in the same way.
     */
    public List<String> seachedServices;

    public LinearLayout hideLinear;

    public LinearLayout showLinear;

    /**
     * One list reused for every result set; each search replaces both its adapter and its click
     * listener.
     */
    public ListView searchedListView;

    /**
     * Header row at position 0 of the list; its text reports the state of the latest search.
     */
    public TextView headerTextView;

    /**
     * Copied from AppHomeManagerFragment.SEARCH_TYPE in onCreate and used only to pick the query
     * hint; processQuery reads the fragment's value directly on each query.
     */
    public int SEARCH_TYPE=0;

    public Context context=this;
    /**
     * Place name read from shared preferences before each menu filter. Because it is static, every
     * instance of this activity shares it. It is null when nothing is saved under the key.
     */
    public static String CAFE="";

    @Override
    public void onBackPressed() {
        // Opens ControllerMain before the default handling finishes this activity.
        startActivity(new Intent(SearchActivity.this, ControllerMain.class));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Fade transition from the Bungee library.
        Bungee.fade(SearchActivity.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The back arrow is tinted orange with SRC_ATOP, which recolors its opaque pixels and
        // keeps its transparency.
        Drawable drawable = ContextCompat.getDrawable(SearchActivity.this, R.mipmap.back_arrow);
        drawable.setColorFilter(ContextCompat.getColor(SearchActivity.this, R.color.colorFullOrange), PorterDuff.Mode.SRC_ATOP);
        activity.getSupportActionBar().setHomeAsUpIndicator(drawable);
        searchedListView=(ListView)findViewById(R.id.searchList);
        showLinear=(LinearLayout)findViewById(R.id.hideLinear);
        hideLinear=(LinearLayout)findViewById(R.id.hideLinear);

        final SearchView searchView = (SearchView) findViewById(R.id.search_view);
        headerTextView =new TextView(SearchActivity.this);
        headerTextView.setTextSize(15);
        headerTextView.setPadding(30,10,10,10);
        headerTextView.setBackgroundColor(Color.WHITE);
        headerTextView.setTextColor(Color.DKGRAY);
        // The header is not selectable and takes position 0, so every click listener reads index
        // position-1. It is added before any adapter is set, which older Android versions require.
        searchedListView.addHeaderView(headerTextView, null, false);


        SEARCH_TYPE= AppHomeManagerFragment.SEARCH_TYPE;

        // Fills the list with every entry of the type before anything is typed; types 2 and 3
        // start with an empty list.
        switch (AppHomeManagerFragment.SEARCH_TYPE){
            case 0:
                clearMenu();
                break;
            case 1:
                clearServices();
                break;
        }

        switch (SEARCH_TYPE){
            case 0:
                searchView.setQueryHint("VelriVex Search menu");
                break;
            case 1:
                searchView.setQueryHint("VelriVex Search services");
                break;
            case 2:
                searchView.setQueryHint("VelriVex Search notification");
                break;
            case 3:
                searchView.setQueryHint("VelriVex Search activity");
                break;
        }

        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // For types 0 and 1, processQuery replaces this header text straight away,
                        // so it stays only for types 2 and 3.
                        if(query.length()>0) {
                            headerTextView.setText("Search results");
                        }

                        processQuery(query);

                        // Returning false leaves the SearchView's default submit handling in
                        // place.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String query) {
                        // Runs on every keystroke, so each character rebuilds the list from a new
                        // cursor. An empty query matches every row, because contains("") is true.
                        processQuery(query);

                        return false;
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Unlike onBackPressed, this does not finish the activity, so it stays beneath
        // ControllerMain on the back stack.
        startActivity(new Intent(SearchActivity.this,ControllerMain.class));
        return true;
    }

    /**
     * Dispatches on the fragment's current SEARCH_TYPE rather than the field; types 2 and 3 do
     * nothing.
     */
    private void processQuery(String query){
        switch (AppHomeManagerFragment.SEARCH_TYPE){
            case 0:
                searchMenu(query);
                break;
            case 1: searchServices(query); break;
            case 2: break;
            case 3: break;
        }
    }

    /**
     * Keeps rows whose place contains CAFE and whose name contains the query, both ignoring case.
     * Example: with CAFE "Main Hall" and query "UG", a row with place "main hall" and name "Ugali"
     * is listed, because "ugali" contains "ug".
     */
    public void searchMenu(String query){
        if(query!=null){
            seachedMenus= new ArrayList<String>();
            seachedMenus.clear();


            int size = 0;
            DBManagerAllMenu db = new DBManagerAllMenu(SearchActivity.this);
            Cursor c = db.fetAll();
             // CAFE is reread on each call, so a place changed elsewhere applies from the next
             // keystroke. If nothing is saved, CAFE is null and toLowerCase throws for every row;
             // the catch then skips each row, giving zero matches.
             CAFE =context.getSharedPreferences(AppHomeMenuFragment.OPTION,MODE_PRIVATE).getString(AppHomeMenuFragment.SELECTED,null);
            if (c != null && c.moveToFirst()) {
                if(c.getCount()>0){
                    do {
                        // only menus of the selected place that match the query
                        try{
                            // An exception from any row, such as a null column value, is
                            // swallowed, so that row is left out and the loop carries on.
                            if(c.getString(c.getColumnIndex(DBManagerAllMenu.ALLPLACENAME)).toLowerCase().contains(CAFE.toLowerCase())){
                                if(c.getString(c.getColumnIndex(DBManagerAllMenu.ALLNAME)).toLowerCase().
                                        contains(query.toLowerCase())) {
                                    seachedMenus.add(c.getString(c.getColumnIndex(DBManagerAllMenu.ALLNAME)));
                                    Log.e("CURRENT MENU",c.getString(c.getColumnIndex(DBManagerAllMenu.ALLNAME)));
                                    // size ends equal to seachedMenus.size() and supplies the
                                    // count shown in the header.
                                    size++;
                                }
                            }
                        }catch (Exception e){

                        }


                    } while (c.moveToNext());
                }
            }
            // The cursor can be closed here because the names have already been copied into the
            // list, which is all the adapter uses.
            if (c != null) c.close();



            // seachedMenus was created above and is never null here, so only the size check
            // decides. With zero matches the header says so and the list is emptied.
            if(seachedMenus!=null){
                if(seachedMenus.size()>0){
                    // Html.fromHtml renders the count in bold; for example, 3 matches give "About
                    // 3 results found".
                    headerTextView.setText(Html.fromHtml("About <b style='text-color: red'>"+size+"</b> results found"));
                    hideLinear.setVisibility(View.INVISIBLE);
                    showLinear.setVisibility(View.VISIBLE);
                    final ArrayAdapter<String> adapter1=new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_list_item_1, seachedMenus);

                    searchedListView.setAdapter(adapter1);
                    // This listener is reinstalled on each search. When tapped, it reads the
                    // seachedMenus field, which by then holds the same list this adapter shows.
                    searchedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            AlertDialog alert=new AlertDialog.Builder(SearchActivity.this).create();
                            alert.setTitle("Phone Function");
                            Intent i = new Intent(getApplicationContext(), ControllerMain.class);



                            if(seachedMenus==null){
                                Bundle personBdl = new Bundle();
                                personBdl.putInt("TYPE",3);
                                i.putExtra("personBdl", personBdl);
                                startActivity(i);

                            }else {
                                // position 0 is the header view
                                i.putExtra("MENU_SEARCH",seachedMenus.get(position-1));

                                // The static flag is set before ControllerMain is started, so it
                                // is already true when ControllerMain receives the MENU_SEARCH
                                // name with TYPE 0.
                                AppHomeMenuFragment.isSelected=true;
                                Bundle personBdl = new Bundle();
                                personBdl.putInt("TYPE",0);
                                i.putExtra("personBdl", personBdl);
                                startActivity(i);
                            }
                        }
                    });
                }else{
                    headerTextView.setText("No results found for " +query);
                    // An empty adapter clears the rows left by the previous query; the old click
                    // listener stays but has no rows to act on.
                    searchedListView.setAdapter(new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_list_item_1, seachedMenus));
                }

            }

        }
        else{
            // Reached only with a null query. Rows come from DatabaseHandler instead and are read
            // from last to first, so the list appears in reverse cursor order.
            beforeSearchMenu= new ArrayList<String>();
            beforeSearchMenu.clear();
            //fetch all albums
            DatabaseHandler db = new DatabaseHandler(SearchActivity.this);
            Cursor c = db.fetChAlbums();

            if (c != null) {
                // On an empty cursor, isBeforeFirst is already true after moveToLast, so the loop
                // body does not run.
                c.moveToLast();
                // looping backwards through all rows and adding matches to list

                while (!c.isBeforeFirst()) {
                    // The service name is lowercased but the query is not, and the price is
                    // compared exactly as stored.
                    if (c.getString(c.getColumnIndex(DatabaseHandler.SERVICENAME)).toLowerCase().contains(query) ||c.getString(c.getColumnIndex(DatabaseHandler.SERVICEPRICE)).contains(query)) {
                        //Filter by service Name or service Price


                        beforeSearchMenu.add(c.getString(c.getColumnIndex(DatabaseHandler.SERVICENAME)));
                    }
                    c.moveToPrevious();
                }
            }

            headerTextView.setText("All results");
            hideLinear.setVisibility(View.INVISIBLE);
            showLinear.setVisibility(View.VISIBLE);
            final ArrayAdapter<String> adapter1=new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_list_item_1, beforeSearchMenu);

            searchedListView.setAdapter(adapter1);
            // This listener sends the tapped name as "Name" instead of "MENU_SEARCH", with the
            // same TYPE 0 bundle and isSelected flag.
            searchedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AlertDialog alert=new AlertDialog.Builder(SearchActivity.this).create();
                    alert.setTitle("Phone Function");
                    Intent i = new Intent(getApplicationContext(), ControllerMain.class);



                    if(beforeSearchMenu==null){
                        Bundle personBdl = new Bundle();
                        personBdl.putInt("TYPE",3);
                        i.putExtra("personBdl", personBdl);
                        startActivity(i);

                    }else {
                        // position 0 is the header view
                        i.putExtra("Name",beforeSearchMenu.get(position-1));

                        AppHomeMenuFragment.isSelected=true;
                        Bundle personBdl = new Bundle();
                        personBdl.putInt("TYPE",0);
                        i.putExtra("personBdl", personBdl);
                        startActivity(i);
                    }
                }
            });

        }
    }



    /**
     * Lists every cafe whose name contains the query ignoring case, or whose location contains it
     * exactly, in reverse cursor order. Tapped rows go to ControllerMain as "Name" with TYPE 0.
     */
    public void searchServices(String query) {
        if(query!=null){
            seachedServices= new ArrayList<String>();
            seachedServices.clear();
            DBManager db = new DBManager(SearchActivity.this);
            Cursor c = db.fetchCafe();

            if (c != null) {
                c.moveToLast();
                // looping backwards through all rows and adding matches to list

                while (!c.isBeforeFirst()) {
                    // The cafename match ignores case; location is compared with the query as typed.
                    // So "tea" or "Tea" can match a cafe named "Tea House", while only "Tea" can
                    // match a location containing "Tea".
                    if (c.getString(c.getColumnIndex("cafename")).toLowerCase().contains(query.toLowerCase()) ||c.getString(c.getColumnIndex("location")).contains(query)) {
                        //Filter by cafe name or location


                        seachedServices.add(c.getString(c.getColumnIndex("cafename")));
                    }
                    c.moveToPrevious();
                }
                // Closed inside the null check, since a null cursor has nothing to close.
                c.close();

            }

            // The list was created above, so this branch always runs; zero matches still show this
            // header over an empty list.
            if(seachedServices!=null){
                headerTextView.setText("Available results for search " + query);
                hideLinear.setVisibility(View.INVISIBLE);
                showLinear.setVisibility(View.VISIBLE);
                final ArrayAdapter<String> adapter1=new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_list_item_1, seachedServices);

                searchedListView.setAdapter(adapter1);
                // Sends "Name" with TYPE 0 but, unlike the menu listeners, does not set
                // AppHomeMenuFragment.isSelected.
                searchedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AlertDialog alert=new AlertDialog.Builder(SearchActivity.this).create();
                        alert.setTitle("Phone Function");
                        Intent i = new Intent(getApplicationContext(), ControllerMain.class);



                        if(seachedServices==null){
                            Bundle personBdl = new Bundle();
                            personBdl.putInt("TYPE",3);
                            i.putExtra("personBdl", personBdl);
                            startActivity(i);

                        }else {
                            // position 0 is the header view
                            i.putExtra("Name",seachedServices.get(position-1));

                            AppHomeMenuFragment.isSelected=true;
                            Bundle personBdl = new Bundle();
                            personBdl.putInt("TYPE",0);
                            i.putExtra("personBdl", personBdl);
                            startActivity(i);
                        }
                    }
                });
            }else{
                headerTextView.setText("No results found for " +query);
            }

        }
        else{
            // Reached only with a null query. Rows come from DatabaseHandler, filtered by
            // cafeteria name or service location and read from last to first.
            beforeSearchServices= new ArrayList<String>();
            beforeSearchServices.clear();
            //fetch all albums
            DatabaseHandler db = new DatabaseHandler(SearchActivity.this);
            Cursor c = db.fetChAlbums();

            if (c != null) {
                c.moveToLast();
                // looping backwards through all rows and adding matches to list

                while (!c.isBeforeFirst()) {
                    // The cafeteria name is lowercased but the query is not, and the location is
                    // compared exactly as stored.
                    if (c.getString(c.getColumnIndex(DatabaseHandler.CAFETERIANAME)).toLowerCase().contains(query) ||c.getString(c.getColumnIndex(DatabaseHandler.SERVICELOCATION)).contains(query)) {
                        //Filter by cafeteria name or service location


                        beforeSearchServices.add(c.getString(c.getColumnIndex(DatabaseHandler.CAFETERIANAME)));
                    }
                    c.moveToPrevious();
                }
            }

            headerTextView.setText("All results");
            hideLinear.setVisibility(View.INVISIBLE);
            showLinear.setVisibility(View.VISIBLE);
            final ArrayAdapter<String> adapter1=new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_list_item_1, beforeSearchServices);

            searchedListView.setAdapter(adapter1);
            searchedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AlertDialog alert=new AlertDialog.Builder(SearchActivity.this).create();
                    alert.setTitle("Phone Function");
                    Intent i = new Intent(getApplicationContext(), ControllerMain.class);



                    if(beforeSearchServices==null){
                        Bundle personBdl = new Bundle();
                        personBdl.putInt("TYPE",3);
                        i.putExtra("personBdl", personBdl);
                        startActivity(i);

                    }else {
                        // position 0 is the header view
                        i.putExtra("Name",beforeSearchServices.get(position-1));
                        Bundle personBdl = new Bundle();
                        personBdl.putInt("TYPE",0);
                        i.putExtra("personBdl", personBdl);
                        startActivity(i);
                    }
                }
            });

        }
    }


    /**
     * Lists every menu of the saved place with no query filter; onCreate runs it once when the
     * type is 0. The rules for null CAFE and swallowed row exceptions are the same as in
     * searchMenu.
     */
    public void clearMenu(){
        seachedMenus= new ArrayList<String>();
        seachedMenus.clear();

        menuListData = new ArrayList<AppHomeMenuList>();
        menuListData.clear();

        DBManagerAllMenu db = new DBManagerAllMenu(SearchActivity.this);
        Cursor c = db.fetAll();
        CAFE =context.getSharedPreferences(AppHomeMenuFragment.OPTION,MODE_PRIVATE).getString(AppHomeMenuFragment.SELECTED,null);


        // moveToFirst returns false for an empty cursor, so an empty table takes the else branch.
        if (c != null && c.moveToFirst() ) {
            if(c.getCount()>0){
                do {
                    // only menus of the selected place
                    try{
                        if(c.getString(c.getColumnIndex(DBManagerAllMenu.ALLPLACENAME)).toLowerCase().contains(CAFE.toLowerCase()) ){

                                seachedMenus.add(c.getString(c.getColumnIndex(DBManagerAllMenu.ALLNAME)));
                                Log.e("CURRENT MENU",c.getString(c.getColumnIndex(DBManagerAllMenu.ALLNAME)));


                        }
                    }catch (Exception e){

                    }



                } while (c.moveToNext());

                // This runs only when the menu cursor has rows and menuListData has entries:
                // DatabaseHandler's records are deleted first, then menuListData is inserted.
                DatabaseHandler handler=new DatabaseHandler(SearchActivity.this);
                if(!menuListData.isEmpty()){
                handler.deleteRecords();
                handler.insertNormal(menuListData);
                }
            }else{
                headerTextView.setText("No menu");
            }


        }else{
            headerTextView.setText("No menu ");
        }
        if (c != null) c.close();

        // seachedMenus was created at the top, so this always runs; the header says "Available
        // menu" only when there are menus, and "No menu" otherwise.
        if(seachedMenus!=null){
            headerTextView.setText(seachedMenus.size()>0 ? "Available menu" : "No menu");
            hideLinear.setVisibility(View.INVISIBLE);
            showLinear.setVisibility(View.VISIBLE);
            final ArrayAdapter<String> adapter1=new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_list_item_1, seachedMenus);

            searchedListView.setAdapter(adapter1);
            // Like the searchMenu listener, this sends the tapped name as MENU_SEARCH with TYPE 0
            // and sets isSelected first.
            searchedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AlertDialog alert=new AlertDialog.Builder(SearchActivity.this).create();
                    alert.setTitle("Phone Function");
                    Intent i = new Intent(getApplicationContext(), ControllerMain.class);



                    if(seachedMenus==null){
                        Bundle personBdl = new Bundle();
                        personBdl.putInt("TYPE",3);
                        i.putExtra("personBdl", personBdl);
                        startActivity(i);

                    }else {
                        // position 0 is the header view
                        i.putExtra("MENU_SEARCH",seachedMenus.get(position-1));

                        AppHomeMenuFragment.isSelected=true;
                        Bundle personBdl = new Bundle();
                        personBdl.putInt("TYPE",0);
                        i.putExtra("personBdl", personBdl);
                        startActivity(i);

                    }
                }
            });
        }else{
            headerTextView.setText("No menu found");
        }

    }



    /**
     * Lists every cafe name from DBManager in reverse cursor order with no filter; onCreate runs
     * it once when the type is 1. Unlike searchServices, the cursor is used without a null check,
     * so fetchCafe must return a cursor here.
     */
    public void clearServices() {
        seachedServices = new ArrayList<String>();
        seachedServices.clear();

        DBManager db = new DBManager(SearchActivity.this);
        Cursor c = db.fetchCafe();

        c.moveToLast();
        // On an empty cursor this condition is already true after moveToLast, so the list stays
        // empty.
        while (!c.isBeforeFirst()) {

            seachedServices.add(c.getString(c.getColumnIndex("cafename")));

            c.moveToPrevious();
        }
        c.close();

        // The list was created above, so this branch always runs, and "Available Services" shows
        // even when no cafes exist.
        if(seachedServices!=null){
            headerTextView.setText("Available Services");
            hideLinear.setVisibility(View.INVISIBLE);
            showLinear.setVisibility(View.VISIBLE);
            final ArrayAdapter<String> adapter1=new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_list_item_1, seachedServices);
            searchedListView.setAdapter(adapter1);
            // Sends the tapped cafe name as "Name" with TYPE 0, without setting
            // AppHomeMenuFragment.isSelected.
            searchedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AlertDialog alert=new AlertDialog.Builder(SearchActivity.this).create();
                    alert.setTitle("Phone Function");
                    Intent i = new Intent(getApplicationContext(), ControllerMain.class);



                    if(seachedServices==null){
                        Bundle personBdl = new Bundle();
                        personBdl.putInt("TYPE",3);
                        i.putExtra("personBdl", personBdl);
                        startActivity(i);

                    }else {
                        // position 0 is the header view
                        i.putExtra("Name",seachedServices.get(position-1));
                        Bundle personBdl = new Bundle();
                        personBdl.putInt("TYPE",0);
                        i.putExtra("personBdl", personBdl);
                        startActivity(i);
                    }
                }
            });
        }else{
            headerTextView.setText("No services available ");
        }

    }



}
