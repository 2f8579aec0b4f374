/*
 * Shows a searchable list of either menu items or service (cafe) names, chosen by the static
 * search type in AppHomeManagerFragment. onCreate builds the toolbar and a header row that cannot
 * be selected, then fills the list once without filtering through clearMenu or clearServices.
 * Every query submit and text change then goes through processQuery to searchMenu or
 * searchServices. Each of these walks a local database cursor, keeps rows whose text contains the
 * query, and rebinds both the ListView adapter and its item click listener. Menu rows are also
 * limited to the place name read from shared preferences into the static CAFE, and a tapped row
 * opens ControllerMain with that name and a bundle whose TYPE is 0.
 */
package velrivex.landiis.co.tz.mobileselleractivities;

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
import velrivex.landiis.co.tz.activities.ControllerMain;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.databasepackage.DBManagerAllMenu;
import velrivex.landiis.co.tz.databasepackage.DatabaseHandler;
import velrivex.landiis.co.tz.goperafragments.AppHomeManagerFragment;
import velrivex.landiis.co.tz.goperafragments.AppHomeMenuFragment;
import velrivex.landiis.co.tz.goperalist.AppHomeMenuList;

import java.util.ArrayList;
import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class  MobileSearchActivity extends AppCompatActivity  {
    /**
     * Alias for this activity, used for the support action bar calls in onCreate.
     */
    AppCompatActivity activity = MobileSearchActivity.this;
    
    public ListView searchedListView;
    public TextView headerTextView;
    
    public List<AppHomeMenuList> albumList;
    /**
     * Static, so it is shared by every instance; searchMenu and clearMenu overwrite it from shared
     * preferences. If the preference is missing it becomes null, the row loops then throw inside
     * their try blocks, and no row is added.
     */
    public static String CAFE="";

    public List<AppHomeMenuList> menuListData;

    public LinearLayout showLinear;
    public LinearLayout hideLinear;
    public List<String> sampleSearchname;
    public List<String> seachedMenus;
    public List<String> seachedServices;
    public List<String> beforeSearchMenu;
    public List<String> beforeSearchServices;


    List<String> filteredSearch= new ArrayList<>();
    /**
     * Copied from the fragment in onCreate and used only to pick the query hint; processQuery
     * reads the fragment's static directly.
     */
    public int SEARCH_TYPE=0;

    /**
     * Used as the receiver for getSharedPreferences in searchMenu and clearMenu.
     */
    public Context context=this;

    @Override
    public void onBackPressed() {
        // ControllerMain is started before the default back handling finishes this activity, so
        // the user returns there rather than to whatever screen came before.
        Intent intent2=new Intent(MobileSearchActivity.this, ControllerMain.class);
        startActivity(intent2);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Applies the library's fade transition to this activity.
        Bungee.fade(MobileSearchActivity.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.back_arrow);
        // SRC_ATOP keeps the arrow's shape and replaces its colour with the orange tint.
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorFullOrange), PorterDuff.Mode.SRC_ATOP);
        activity.getSupportActionBar().setHomeAsUpIndicator(drawable);

        searchedListView = (ListView)findViewById(R.id.searchList);
        
        // Both fields look up the same view id, so they hold the same view, and each
        // INVISIBLE-then-VISIBLE pair below leaves that view visible.
        showLinear=(LinearLayout)findViewById(R.id.hideLinear);
        hideLinear=(LinearLayout)findViewById(R.id.hideLinear);
        
        SearchView searchView=(SearchView)findViewById(R.id.search_view);
        
        headerTextView= new TextView(this);
        headerTextView.setTextSize(15);
        headerTextView.setPadding(30,10,10,10);
        headerTextView.setBackgroundColor(Color.WHITE);
        headerTextView.setTextColor(Color.DKGRAY);
        // The header takes adapter position 0 and cannot be selected, so every click listener in
        // this class subtracts 1 from position to index its list: tapping the first result gives
        // position 1 and list index 0.
        searchedListView.addHeaderView(headerTextView, null, false);

        SEARCH_TYPE=AppHomeManagerFragment.SEARCH_TYPE;

        // Type 0 fills the list with the stored place's menu and type 1 with all services; any
        // other value leaves the list empty until a query arrives.
        switch (AppHomeManagerFragment.SEARCH_TYPE){
            case 0:
                clearMenu();
                break;
            case 1:
                clearServices();
                break;
        }
        // Types 0 to 3 all get the same hint; any other value keeps the SearchView's default hint.
        switch(SEARCH_TYPE){
            case 0:
                searchView.setQueryHint("Tafuta huduma, taarifa..");
                break;
            case 1:
                searchView.setQueryHint("Tafuta huduma, taarifa..");
                break;
            case 2:
                searchView.setQueryHint("Tafuta huduma, taarifa..");
                break;
            case 3:
                searchView.setQueryHint("Tafuta huduma, taarifa..");
                break;
        }

        // Both callbacks return false, so the SearchView still runs its own default handling after
        // the query is processed.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                if(s.length()>0){
                    // This text lasts only until processQuery runs, because searchMenu and
                    // searchServices each write their own header text.
                    headerTextView.setText("Search results");
                }
                processQuery(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke runs a full database pass and rebinds the list, so results track
                // the text as it is typed.
                processQuery(s);
                return false;
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // This opens Mobileseller without finishing this activity. Returning true marks the Up
        // press as handled.
        startActivity(new Intent(MobileSearchActivity.this,Mobileseller.class));

        return true;
    }

    /**
     * Dispatches on the fragment's current static value rather than the copied field; types 2 and
     * 3 change nothing here.
     */
    private void processQuery(String s) {
        switch(AppHomeManagerFragment.SEARCH_TYPE){
            case 0:
                searchMenu(s);
                break;
            case 1:
                searchServices(s);
                break;

        }
    }

    /**
     * With non-null text, keeps all-menu rows whose place contains CAFE and whose name contains
     * the text, ignoring case. With null, it lists service names from the DatabaseHandler albums
     * instead.
     */
    public void searchMenu(String search){
        //Search Menu codes goes here
        int search_number=0;
    if(search!=null){
        seachedMenus= new ArrayList<>(); seachedMenus.clear();

        DBManagerAllMenu dbManagerAllMenu=new DBManagerAllMenu(MobileSearchActivity.this);Cursor cursor;
        cursor=dbManagerAllMenu.fetAll();
        CAFE=context.getSharedPreferences(AppHomeMenuFragment.OPTION,context.MODE_PRIVATE).getString(AppHomeMenuFragment.SELECTED,null);
        // moveToFirst returns false for an empty cursor, so the do-while body is never entered and
        // no row is read.
        if (cursor != null  && cursor.moveToFirst() && cursor.getCount()>0) {
                do {
                    // The try covers one row at a time, so a null column value or a null CAFE
                    // skips that row and the loop moves to the next one.
                    try {
                    // Example: with CAFE "Main Cafe" and search "tea", a row with place "MAIN CAFE
                    // annex" and name "Green Tea" matches, because both sides are lower-cased
                    // before contains. An empty search matches every row of that place.
                    if (cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLPLACENAME)).toLowerCase().contains(CAFE.toLowerCase()) &&
                            cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLNAME)).toLowerCase().contains(search.toLowerCase())) {

                        seachedMenus.add(cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLNAME)));
                        // Each match is logged at error level under the tag CURRENT MENU.
                        Log.e("CURRENT MENU", cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLNAME)));
                        search_number++;
                    }
                    }
                    catch (Exception ex){

                    }
                } while (cursor.moveToNext());
            }
        if (cursor != null) cursor.close();
        if(seachedMenus!=null){
            // With no matches, the list is emptied and the header text changes.
            if(seachedMenus.size()>0){
                // Html.fromHtml renders the count in bold; three matches produce "About 3 results
                // found".
                headerTextView.setText(Html.fromHtml("About <b style='text-color: red'>"+search_number+"</b>"+" results found"));
                hideLinear.setVisibility(View.INVISIBLE);
                showLinear.setVisibility(View.VISIBLE);

                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, seachedMenus);
                searchedListView.setAdapter(arrayAdapter);


                // A new listener replaces the previous one on each search. It reads seachedMenus
                // at click time, which is the list the current adapter shows.
                searchedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AlertDialog alertDialog=new AlertDialog.Builder(MobileSearchActivity.this).create();
                        alertDialog.setTitle("Phone Function");
                        Intent intent=new Intent(getApplicationContext(), ControllerMain.class);
                        if (seachedMenus==null){
                            Bundle personBdl= new Bundle();
                            personBdl.putInt("TYPE", 3);
                            intent.putExtra("personBdl", personBdl);
                            startActivity(intent);

                        }else{
                            // The tapped name is passed under MENU_SEARCH, and the static
                            // isSelected flag is raised before ControllerMain starts.
                            intent.putExtra("MENU_SEARCH", seachedMenus.get(position-1));
                            AppHomeMenuFragment.isSelected=true;
                            Bundle personBdl= new Bundle();
                            personBdl.putInt("TYPE", 0);
                            intent.putExtra("personBdl", personBdl);
                            startActivity(intent);
                        }
                    }
                });
            }
            else{
                headerTextView.setText("No results found for "+search);
                searchedListView.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, seachedMenus));
            }
        }
    }
    else{
        // This path fills beforeSearchMenu from the DatabaseHandler albums table, not from the
        // all-menu table used above.
        beforeSearchMenu= new ArrayList<>(); beforeSearchMenu.clear();
        DatabaseHandler databaseHandler=new DatabaseHandler(MobileSearchActivity.this);Cursor cursor;
        cursor=databaseHandler.fetChAlbums();
        if (cursor != null)
        {

            // The cursor is walked from last row to first, so rows appear in reverse cursor order.
            // On an empty cursor isBeforeFirst is already true, so the loop body never runs.
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                // A row is kept if its lower-cased service name or its unchanged price contains
                // the text; the stored value is the service name.
                if(cursor.getString(cursor.getColumnIndex(DatabaseHandler.SERVICENAME)).toLowerCase().contains(search)||
                        cursor.getString(cursor.getColumnIndex(DatabaseHandler.SERVICEPRICE)).contains(search)){
                    beforeSearchMenu.add(cursor.getString(cursor.getColumnIndex(DatabaseHandler.SERVICENAME)));}

                cursor.moveToPrevious();
            }
        }
        headerTextView.setText("All results");
        hideLinear.setVisibility(View.INVISIBLE);
        showLinear.setVisibility(View.VISIBLE);

        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, beforeSearchMenu);
        searchedListView.setAdapter(arrayAdapter);

        searchedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialog alertDialog=new AlertDialog.Builder(MobileSearchActivity.this).create();
                alertDialog.setTitle("Phone Function");
                Intent intent=new Intent(getApplicationContext(), ControllerMain.class);
                if (beforeSearchMenu==null){
                    Bundle personBdl= new Bundle();
                    personBdl.putInt("TYPE", 3);
                    intent.putExtra("personBdl", personBdl);
                    startActivity(intent);

                }else{
                    // This path passes the name under the key Name instead of MENU_SEARCH.
                    intent.putExtra("Name", beforeSearchMenu.get(position-1));
                    AppHomeMenuFragment.isSelected=true;
                    Bundle personBdl= new Bundle();
                    personBdl.putInt("TYPE", 0);
                    intent.putExtra("personBdl", personBdl);
                    startActivity(intent);
                }
            }
        });
    }
    }

    /**
     * With non-null text, keeps cafe names from DBManager.fetchCafe that match on name or
     * location. With null, it uses the DatabaseHandler albums table, matching cafeteria name or
     * service location.
     */
    public void searchServices(String search){
    if(search!=null){
        seachedServices= new ArrayList<>(); seachedServices.clear();
        DBManager dbManager=new DBManager(MobileSearchActivity.this);Cursor cursor;
        // The cafe cursor is read with literal column names cafename and location, not constants.
        cursor=dbManager.fetchCafe();
        if (cursor != null)
        {
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                // Example: search "Dar" keeps a row named "dar view" through the lower-cased name
                // test. It keeps location "Dar es Salaam" through the second test, which compares
                // case-sensitively.
                if(cursor.getString(cursor.getColumnIndex("cafename")).toLowerCase().contains(search.toLowerCase())||
                        cursor.getString(cursor.getColumnIndex("location")).contains(search)){
                    seachedServices.add(cursor.getString(cursor.getColumnIndex("cafename")));}

                cursor.moveToPrevious();
            }
            // The cursor is closed only inside the null check, after the backward walk ends.
            cursor.close();
        }
        if(seachedServices!=null){

            // The header repeats the query text whatever the match count, so zero matches show
            // this text above an empty list.
            headerTextView.setText("Available results for search "+search);
            hideLinear.setVisibility(View.INVISIBLE);
            showLinear.setVisibility(View.VISIBLE);

            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, seachedServices);
            searchedListView.setAdapter(arrayAdapter);


            searchedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AlertDialog alertDialog=new AlertDialog.Builder(MobileSearchActivity.this).create();
                    alertDialog.setTitle("Phone Function");
                    Intent intent=new Intent(getApplicationContext(), ControllerMain.class);
                    if (seachedServices==null){
                        Bundle personBdl= new Bundle();
                        personBdl.putInt("TYPE", 3);
                        intent.putExtra("personBdl", personBdl);
                        startActivity(intent);

                    }else{
                        // The listener reads seachedServices at click time and shifts past the
                        // header, so tapping the first visible name gives position 1 and index 0.
                        intent.putExtra("Name", seachedServices.get(position - 1));
                        AppHomeMenuFragment.isSelected=true;
                        Bundle personBdl= new Bundle();
                        personBdl.putInt("TYPE", 0);
                        intent.putExtra("personBdl", personBdl);
                        startActivity(intent);
                    }
                }
            });
        }
        else{
            headerTextView.setText("No results found for "+search);
        }
    }
    else{
        // The backward walk on an empty cursor ends at once, as in the menu path, leaving an empty
        // list bound under the header "All results".
        beforeSearchServices= new ArrayList<>(); beforeSearchServices.clear();
        DatabaseHandler databaseHandler=new DatabaseHandler(MobileSearchActivity.this);Cursor cursor;
        cursor=databaseHandler.fetChAlbums();
        if (cursor != null)
        {

            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                 // The cafeteria name is lower-cased before the test and the service location is
                 // compared as stored.
                 if(cursor.getString(cursor.getColumnIndex(DatabaseHandler.CAFETERIANAME)).toLowerCase().contains(search)||
                         cursor.getString(cursor.getColumnIndex(DatabaseHandler.SERVICELOCATION)).contains(search)){
                     beforeSearchServices.add(cursor.getString(cursor.getColumnIndex(DatabaseHandler.CAFETERIANAME)));}


                     cursor.moveToPrevious();

            }
        }
        headerTextView.setText("All results");
        hideLinear.setVisibility(View.INVISIBLE);
        showLinear.setVisibility(View.VISIBLE);

        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, beforeSearchServices);
        searchedListView.setAdapter(arrayAdapter);


        searchedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialog alertDialog=new AlertDialog.Builder(MobileSearchActivity.this).create();
                alertDialog.setTitle("Phone Function");
                Intent intent=new Intent(getApplicationContext(), ControllerMain.class);
                if (beforeSearchServices==null){
                    Bundle personBdl= new Bundle();
                    personBdl.putInt("TYPE", 3);
                    intent.putExtra("personBdl", personBdl);
                    startActivity(intent);

                }else{
                    // Unlike the menu paths, this listener does not set
                    // AppHomeMenuFragment.isSelected before starting ControllerMain.
                    intent.putExtra("Name", beforeSearchServices.get(position - 1));

                    Bundle personBdl= new Bundle();
                    personBdl.putInt("TYPE", 0);
                    intent.putExtra("personBdl", personBdl);
                    startActivity(intent);
                }
            }
        });
    }

    }

/**
 * Builds the initial type 0 list, every menu name whose place contains the stored CAFE, with no
 * name filter. The header ends as "Available menu" or "No menu" depending on how many names were
 * found.
 */
public void clearMenu(){
    seachedMenus= new ArrayList<>();
    seachedMenus.clear();
    menuListData= new ArrayList<>();
    menuListData.clear();
    // Reads the same all-menu cursor and the same preference as searchMenu, so the first screen
    // matches what an empty query would show.
    DBManagerAllMenu allMenuList=new DBManagerAllMenu(MobileSearchActivity.this);Cursor cursor;
    cursor=allMenuList.fetAll();
    CAFE=context.getSharedPreferences(AppHomeMenuFragment.OPTION,context.MODE_PRIVATE).getString(AppHomeMenuFragment.SELECTED,null);
    if (cursor != null && cursor.moveToFirst() ){
        if(cursor.getCount()>0){
        do {
            try {
                // Example: with CAFE "Main Cafe", a row with place "Main Cafe Annex" is kept
                // whatever its name; a null place value throws, is caught, and only that row is
                // skipped.
                if (cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLPLACENAME)).toLowerCase().contains(CAFE.toLowerCase())) {

                    seachedMenus.add(cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLNAME)));
                    Log.e("CURRENT MENU", cursor.getString(cursor.getColumnIndex(DBManagerAllMenu.ALLNAME)));
                }
            }
            catch (Exception ex){

            }
        } while (cursor.moveToNext());
        // This runs only when the menu cursor had rows and menuListData has entries. Records are
        // deleted before the insert, so the table ends up holding only menuListData.
        DatabaseHandler databaseHandler=new DatabaseHandler(MobileSearchActivity.this);
        if(!menuListData.isEmpty()){
        databaseHandler.deleteRecords();
        databaseHandler.insertNormal(menuListData);
        }
        }
        else {
            // These two "No menu" texts are replaced further down, because the header is written
            // again from the size of seachedMenus.
            headerTextView.setText("No menu");
        }
    }
    else {
        headerTextView.setText("No menu ");
    }
    // The cursor is closed here for both the empty and non-empty cases.
    if (cursor != null) cursor.close();
    if(seachedMenus!=null){

        // Zero collected names gives "No menu" and any positive count gives "Available menu",
        // whatever was set on the header above.
        headerTextView.setText(seachedMenus.size()>0 ? "Available menu" : "No menu");
        hideLinear.setVisibility(View.INVISIBLE);
        showLinear.setVisibility(View.VISIBLE);

        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, seachedMenus);
        searchedListView.setAdapter(arrayAdapter);


        // The listener indexes seachedMenus at position minus 1 to skip the header. It passes the
        // name under MENU_SEARCH, as searchMenu's filtered path does.
        searchedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialog alertDialog=new AlertDialog.Builder(MobileSearchActivity.this).create();
                alertDialog.setTitle("Phone Function");
                Intent intent=new Intent(getApplicationContext(), ControllerMain.class);
                if (seachedMenus==null){
                    Bundle personBdl= new Bundle();
                    personBdl.putInt("TYPE", 3);
                    intent.putExtra("personBdl", personBdl);
                    startActivity(intent);

                }else{
                    // isSelected is set before the start, matching the filtered menu path.
                    intent.putExtra("MENU_SEARCH", seachedMenus.get(position-1));
                    AppHomeMenuFragment.isSelected=true;
                    Bundle personBdl= new Bundle();
                    personBdl.putInt("TYPE", 0);
                    intent.putExtra("personBdl", personBdl);
                    startActivity(intent);
                }
            }
        });
    }
    else{
        headerTextView.setText("No menu found");
    }
}

    /**
     * Builds the initial type 1 list, every cafe name from DBManager.fetchCafe in reverse cursor
     * order, with no filter. The cursor is used without a null check, so fetchCafe must return a
     * cursor here.
     */
    public void clearServices() {
        seachedServices= new ArrayList<>(); seachedServices.clear();
        DBManager dbManager=new DBManager(MobileSearchActivity.this);Cursor cursor;
        // moveToLast places the cursor on the final row so the loop can step backward; with no
        // rows the loop condition is already true at entry and nothing is added.
        cursor=dbManager.fetchCafe();cursor.moveToLast();
        while (!cursor.isBeforeFirst()) {

                seachedServices.add(cursor.getString(cursor.getColumnIndex("cafename")));
                cursor.moveToPrevious();
        }
        cursor.close();




        if(seachedServices!=null){

            // The header reads "Available Services" even when the list is empty.
            headerTextView.setText("Available Services");
            hideLinear.setVisibility(View.INVISIBLE);
            showLinear.setVisibility(View.VISIBLE);

            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, seachedServices);
            searchedListView.setAdapter(arrayAdapter);


            searchedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AlertDialog alertDialog=new AlertDialog.Builder(MobileSearchActivity.this).create();
                    alertDialog.setTitle("Phone Function");
                    Intent intent=new Intent(getApplicationContext(), ControllerMain.class);
                    if (seachedServices==null){
                        Bundle personBdl= new Bundle();
                        personBdl.putInt("TYPE", 3);
                        intent.putExtra("personBdl", personBdl);
                        startActivity(intent);

                    }else{
                        // The tapped cafe name is passed under Name, and isSelected is left
                        // unchanged, as in the other service listeners.
                        intent.putExtra("Name", seachedServices.get(position - 1));

                        Bundle personBdl= new Bundle();
                        personBdl.putInt("TYPE", 0);
                        intent.putExtra("personBdl", personBdl);
                        startActivity(intent);
                    }
                }
            });
        }
        else{
            headerTextView.setText("No services available ");
        }
    }
}
