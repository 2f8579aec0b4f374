package velrivex.landiis.co.tz;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import velrivex.landiis.co.tz.activities.ControllerMain;
import velrivex.landiis.co.tz.databasepackage.DBLogs;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.databasepackage.DBManagerAllMenu;
import velrivex.landiis.co.tz.databasepackage.DBSales;
import velrivex.landiis.co.tz.databasepackage.DatabaseHandler;
import velrivex.landiis.co.tz.databasepackage.DatabaseHandlerCartlist;
import velrivex.landiis.co.tz.goperalist.AppHomeMenuList;
import velrivex.landiis.co.tz.goperalist.Allmenu;

/** The local stores of databasepackage, as their callers use them. */
public class StorageTest extends AppHarness {

    private final Context app = RuntimeEnvironment.getApplication();

    private static String text(Cursor c, String column) {
        return c.getString(c.getColumnIndex(column));
    }

    @Test
    public void inboxRowsAreReadDeletedAndWiped() {
        DBManager inbox = new DBManager(app);
        inbox.insert("WELCOME", "Start paying with the app", "On Mon 10:00");
        inbox.insert("Offer", "Half price today", "On Mon 11:00");
        assertEquals(2, inbox.fetch().getCount());
        inbox.readAt("On Mon 10:00");
        inbox.deleteAt("On Mon 11:00");
        Cursor rows = inbox.fetch();
        assertEquals(1, rows.getCount());
        assertEquals("WELCOME", text(rows, "title"));
        assertEquals("Start paying with the app", text(rows, "actions"));
        assertEquals("read", text(rows, "status"));
        inbox.deleteAll();
        assertEquals(0, inbox.fetch().getCount());
    }

    @Test
    public void activityLogIsListedAndDeletedByTime() {
        DBLogs logs = new DBLogs(app);
        logs.insertLogs("ACCOUNT ACCESS", "You successfully logged into your account", "Mon 10:00");
        logs.insertLogs("PAYMENT INFO", "You performed a payment from your account", "Mon 10:05");
        Cursor rows = logs.fetchLogs();
        assertEquals(2, rows.getCount());
        assertEquals("ACCOUNT ACCESS", text(rows, "title"));

        logs.deleteLogsWhere("Mon 10:00");
        assertEquals("PAYMENT INFO", text(logs.fetchLogs(), "title"));
        logs.deleteAllLogs();
        assertEquals(0, logs.fetchLogs().getCount());
    }

    @Test
    public void cartKeepsItemsUntilTheLastIsRemovedOrPaid() {
        DatabaseHandlerCartlist cart = new DatabaseHandlerCartlist(app);
        cart.insertCartlist("3000", "Wali nyama", "Mama Lishe", "mamalishe@mail.example", "Food", "Mlimani City");
        cart.insertCartlist("500", "Chai maziwa", "Mama Lishe", "mamalishe@mail.example", "Drinks", "Mlimani City");
        assertEquals(2, cart.countRecords());

        cart.removeLastCart();
        Cursor rows = cart.fetchCartlist();
        rows.moveToFirst();
        assertEquals(1, rows.getCount());
        assertEquals("Wali nyama", text(rows, "name"));
        assertEquals("3000", text(rows, "price"));
        assertEquals("Mama Lishe", text(rows, "cafe"));
        assertEquals("Food", text(rows, "category"));
        cart.clearCartList();
        assertEquals(0, cart.countRecords());
    }

    @Test
    public void salesCacheServesTheOfflineList() {
        DBSales sales = new DBSales(app);
        sales.storeSales("Wali nyama", "3000", "2018");
        Cursor rows = sales.fetchSales();
        assertEquals("Wali nyama", text(rows, "service"));
        assertEquals("3000", text(rows, "price"));
        sales.clearSaleslist();
        assertEquals(0, sales.fetchSales().getCount());
    }

    @Test
    public void menuAndCafeteriaCachesRefillAndWipe() {
        DatabaseHandler menus = new DatabaseHandler(app);
        assertEquals("2 Menu records", menus.insertNormal(List.of(
                new AppHomeMenuList("3000", "Wali nyama", "Mlimani City", "Food", "mamalishe@mail.example", "Mama Lishe"),
                new AppHomeMenuList("500", "Chai maziwa", "Mlimani City", "Drinks", "mamalishe@mail.example", "Mama Lishe"))));
        assertEquals(2, menus.retriveData());
        assertEquals(List.of("Food", "Drinks"), ControllerMain.categoryArray);
        assertEquals(List.of("Mama Lishe", "Mama Lishe"), ControllerMain.cafeArray);
        menus.deleteRecords();
        assertEquals("0 Menu records", menus.countRecords());

        DBManagerAllMenu all = new DBManagerAllMenu(app);
        all.soreAllMenu(List.of(new Allmenu("2500", "Chips mayai", "Mlimani City", "Food", "mamalishe@mail.example", "Mama Lishe")));
        Cursor item = all.fetAll();
        assertEquals("Chips mayai", text(item, "name"));
        assertEquals("Mama Lishe", text(item, "place"));
        all.deleteAllmenu();
        assertEquals(0, all.countRecords());

        DBManager cafes = new DBManager(app);
        cafes.insertCafe("Mama Lishe", "Mlimani City, Dar es salaam");
        assertEquals("Mama Lishe", text(cafes.fetchCafe(), "cafename"));
        cafes.deleteAllCafelist();
        assertEquals(0, cafes.fetchCafe().getCount());
    }
}
