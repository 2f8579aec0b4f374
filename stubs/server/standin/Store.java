// Stand-in for the app maker's backend (its records), which can't be had here.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's memory: every record the maker's server would keep, loaded from the seed
 * file (format described at the top of stubs/seed.txt) and changed only by the requests it answers.
 */
final class Store {

    static final class Customer {
        String phone, name, email, country, region, firstAns, secondAns, hash, token = "", lastLocation = "";
        String status = "active";
        boolean passwordDefault;
        int balance;
    }

    static final class Plan {
        int amount, perday, days, spent;
        String controlType;
        long created;
    }

    static final class Merchant {
        String account, kind, name, owner, region, location;
        int balance;
    }

    static final class Staff {
        String id, pinHash, role, account;
    }

    static final class MenuItem {
        String account, name, category;
        int price;
    }

    static final class Payment {
        String kind, payer, account, staff, table, service, fullinfo, type, timeKey, date, status;
        int amount, balanceAfter;
        long millis;
    }

    static final class MarketUser {
        String username, hash, fname, sname, bname, country, email, bdate, region, location;
        String status = "active", profile = "";
    }

    static final class Product {
        String name, desc, category, loc, region, sublocal, uname, contact, bname;
        int price;
        long created;
    }

    static final class Message {
        String senderId, senderName, receiverId, receiverName, message, date;
    }

    static final class Request {
        String phone, text, location, date, status;
    }

    static final class BuyerLocation {
        String username, location, locality;
        double latitude, longitude;
        long updated;
    }

    final Map<String, Customer> customers = new LinkedHashMap<>();
    final Map<String, Plan> plans = new LinkedHashMap<>();
    final Map<String, Merchant> merchants = new LinkedHashMap<>();
    final Map<String, Staff> staff = new LinkedHashMap<>();
    final List<MenuItem> menu = new ArrayList<>();
    final List<Payment> payments = new ArrayList<>();
    final Map<String, MarketUser> sellers = new LinkedHashMap<>();
    final List<Product> products = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Request> requests = new ArrayList<>();
    final Map<String, BuyerLocation> locations = new LinkedHashMap<>();

    // settings a seed may change
    int openingBalance = 50000;
    long repeatWindowMs = 10_000;
    long recentWindowMs = 7L * 24 * 3600 * 1000;
    double nearbyKm = 5;

    static Store load(Path seed) {
        List<String> lines;
        try {
            lines = Files.readAllLines(seed, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in: cannot read seed " + seed.toAbsolutePath(), e);
        }
        Store s = new Store();
        long now = System.currentTimeMillis();
        int n = 0;
        for (String line : lines) {
            n++;
            if (line.isBlank() || line.trim().startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
            try {
                switch (f[0]) {
                    case "setting":
                        switch (f[1]) {
                            case "opening_balance": s.openingBalance = Integer.parseInt(f[2]); break;
                            case "repeat_window_seconds": s.repeatWindowMs = Long.parseLong(f[2]) * 1000; break;
                            case "recent_days": s.recentWindowMs = Long.parseLong(f[2]) * 24 * 3600 * 1000; break;
                            case "nearby_km": s.nearbyKm = Double.parseDouble(f[2]); break;
                            default: throw new IllegalArgumentException("unknown setting " + f[1]);
                        }
                        break;
                    case "merchant": {
                        Merchant m = new Merchant();
                        m.kind = f[1]; m.account = f[2]; m.name = f[3]; m.owner = f[4]; m.region = f[5]; m.location = f[6];
                        s.merchants.put(m.account, m);
                        break;
                    }
                    case "menu": {
                        MenuItem i = new MenuItem();
                        i.account = need(s.merchants, f[1]).account; i.name = f[2]; i.price = Integer.parseInt(f[3]); i.category = f[4];
                        s.menu.add(i);
                        break;
                    }
                    case "staff": {
                        Staff st = new Staff();
                        st.id = f[1]; st.pinHash = StandInServer.md5(f[2]); st.role = f[3]; st.account = need(s.merchants, f[4]).account;
                        s.staff.put(st.id, st);
                        break;
                    }
                    case "customer": {
                        Customer c = new Customer();
                        c.phone = f[1]; c.hash = StandInServer.md5(f[2]); c.passwordDefault = f[2].equals(StandInServer.DEFAULT_PASSWORD);
                        c.name = f[3]; c.email = f[4]; c.country = "Tanzania"; c.region = f[5];
                        c.balance = Integer.parseInt(f[6]); c.firstAns = f[7]; c.secondAns = f[8];
                        s.customers.put(c.phone, c);
                        break;
                    }
                    case "plan": {
                        need(s.customers, f[1]);
                        Plan p = new Plan();
                        p.amount = Integer.parseInt(f[2]); p.days = Integer.parseInt(f[3]); p.perday = p.amount / p.days;
                        p.controlType = f[4]; p.created = now;
                        s.plans.put(f[1], p);
                        break;
                    }
                    case "seller": {
                        MarketUser u = new MarketUser();
                        u.username = f[1]; u.hash = StandInServer.md5(f[2]); u.fname = f[3]; u.sname = f[4]; u.bname = f[5];
                        u.region = f[6]; u.location = f[7]; u.country = "Tanzania"; u.email = f[1]; u.bdate = "1990";
                        s.sellers.put(u.username, u);
                        break;
                    }
                    case "product": {
                        MarketUser u = need(s.sellers, f[1]);
                        Product p = new Product();
                        p.uname = u.username; p.contact = u.username; p.bname = u.bname; p.loc = u.location; p.sublocal = u.location;
                        p.region = u.region; p.name = f[2]; p.price = Integer.parseInt(f[3]); p.category = f[4]; p.desc = f[5];
                        p.created = now;
                        s.products.add(p);
                        break;
                    }
                    default:
                        throw new IllegalArgumentException("unknown record " + f[0]);
                }
            } catch (RuntimeException e) {
                throw new IllegalStateException("stand-in: bad seed line " + n + ": " + line, e);
            }
        }
        return s;
    }

    private static <T> T need(Map<String, T> map, String key) {
        T t = map.get(key);
        if (t == null) throw new IllegalArgumentException("unknown key " + key);
        return t;
    }

    // ---- look-ups shared by the endpoints ----

    Merchant merchantByName(String name) {
        for (Merchant m : merchants.values()) if (m.name.equalsIgnoreCase(name.trim())) return m;
        return null;
    }

    List<Merchant> cafes() {
        List<Merchant> out = new ArrayList<>();
        for (Merchant m : merchants.values()) if (m.kind.equals("cafe")) out.add(m);
        return out;
    }

    List<MenuItem> menuOf(Merchant m) {
        List<MenuItem> out = new ArrayList<>();
        for (MenuItem i : menu) if (i.account.equals(m.account)) out.add(i);
        return out;
    }
}
