// Stand-in for the app maker's backend (market side), which can't be had here.
package standin;

import static standin.StandInServer.list;
import static standin.StandInServer.md5;
import static standin.StandInServer.obj;
import static standin.StandInServer.positiveInt;
import static standin.StandInServer.reversed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;
import standin.Store.BuyerLocation;
import standin.Store.Customer;
import standin.Store.MarketUser;
import standin.Store.Message;
import standin.Store.Product;
import standin.Store.Request;

/** Market side (http://market-host.example): sellers, products, messages, buyer requests, map. */
final class Market {

    private static final String HOST = "market-host.example";

    private final StandInServer srv;

    Market(StandInServer srv) {
        this.srv = srv;
    }

    private Store st() {
        return srv.store;
    }

    void register() {
        srv.route("/register.php", this::register, HOST);
        srv.route("/login.php", this::login, HOST);
        srv.route("/add.php", this::add, HOST);
        srv.route("/all.php", r -> products(p -> true), HOST);
        srv.route("/my.php", r -> products(p -> p.uname.equals(r.p("phone"))), HOST);
        srv.route("/region.php", r -> products(p -> near(p, r.p("region"))), HOST);
        srv.route("/recent.php", r -> {
            long since = System.currentTimeMillis() - st().recentWindowMs;
            return products(p -> p.created >= since && !p.uname.equals(r.p("phone")));
        }, HOST);
        srv.route("/notify.php", this::send, HOST);
        srv.route("/send.php", this::send, HOST);
        srv.route("/message.php", this::conversation, HOST);
        srv.route("/threads.php", this::threads, HOST);
        srv.route("/myrequest.php", r -> openRequests(r.p("phone")), HOST);
        srv.route("/request.php", this::request, HOST);
        srv.route("/confirm.php", r -> closeRequests(r.p("phone"), "received"), HOST);
        srv.route("/cancel.php", r -> closeRequests(r.p("phone"), "cancelled"), HOST);
        srv.route("/buyerupdate.php", this::buyerUpdate, HOST);
    }

    // ---------------------------------------------------------------- sellers

    private static Reply data(MarketUser u) {
        return Reply.json(list("data", List.of(obj("username", u.username, "businessname", u.bname,
                "location", u.location, "password", u.hash, "status", u.status, "birth_date", u.bdate,
                "first_name", u.fname, "second_name", u.sname, "email", u.email, "profile", u.profile))));
    }

    private Reply register(Req r) {
        String name = r.p("phone").trim(), pw = r.p("password");
        if (name.isEmpty() || pw.isEmpty() || r.p("fname").isBlank() || r.p("sname").isBlank() || r.p("bname").isBlank()) {
            return Reply.text("wrong_details");
        }
        MarketUser u = st().sellers.get(name);
        if (u != null) return u.hash.equals(md5(pw)) ? data(u) : Reply.text("sorry_account_exists");
        u = new MarketUser();
        u.username = name;
        u.hash = md5(pw);
        u.fname = r.p("fname").trim();
        u.sname = r.p("sname").trim();
        u.bname = r.p("bname").trim();
        u.country = r.p("country");
        u.email = r.p("email");
        u.bdate = r.p("bdate");
        u.region = r.p("region");
        u.location = r.p("location");
        st().sellers.put(name, u);
        return data(u);
    }

    private Reply login(Req r) {
        MarketUser u = st().sellers.get(r.p("phone").trim());
        return u != null && u.hash.equals(md5(r.p("password"))) ? data(u) : Reply.text("wrong_details_password");
    }

    // ---------------------------------------------------------------- products

    private Reply add(Req r) {
        if (!st().sellers.containsKey(r.p("p_uname"))) return Reply.text("Do not have an account");
        int price = positiveInt(r.p("p_price").trim());
        if (price < 0 || r.p("p_name").isBlank() || r.p("p_desc").isBlank() || r.p("p_categ").isBlank()) {
            return Reply.text("Failed to add");
        }
        Product p = new Product();
        p.name = r.p("p_name").trim();
        p.price = price;
        p.desc = r.p("p_desc").trim();
        p.category = r.p("p_categ");
        p.loc = r.p("p_loc");
        p.region = r.p("p_region");
        p.sublocal = r.p("sublocal");
        p.uname = r.p("p_uname");
        p.contact = r.p("p_contact");
        p.bname = r.p("p_bname");
        p.created = System.currentTimeMillis();
        st().products.add(p);
        return Reply.text("Product added successfully");
    }

    /** Matching products, newest first. */
    private Reply products(Predicate<Product> which) {
        List<String> rows = new ArrayList<>();
        for (Product p : reversed(st().products)) {
            if (which.test(p)) {
                rows.add(obj("product_name", p.name, "product_price", p.price, "product_category", p.category,
                        "product_desc", p.desc, "product_location", p.loc, "username", p.uname, "product_seller", p.bname));
            }
        }
        return rows.isEmpty() ? Reply.text("no_products") : Reply.json(list("data", rows));
    }

    /** The query (often a whole geocoder line) names the seller's region or the product's place, or the reverse. */
    private boolean near(Product p, String query) {
        String q = query.trim().toLowerCase();
        if (q.isEmpty()) return false;
        MarketUser u = st().sellers.get(p.uname);
        for (String place : new String[]{u == null ? "" : u.region, p.region, p.loc}) {
            String v = place == null ? "" : place.trim().toLowerCase();
            if (!v.isEmpty() && (q.contains(v) || v.contains(q))) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- messages

    private Reply send(Req r) {
        if (r.p("message").isBlank() || r.p("sender_id").isEmpty() || r.p("receiver_id").isEmpty()) return Reply.text("failed");
        Message m = new Message();
        m.message = r.p("message");
        m.senderId = r.p("sender_id");
        m.senderName = r.p("sender_name");
        m.receiverId = r.p("receiver_id");
        m.receiverName = r.p("receiver_name");
        m.date = StandInServer.now();
        st().messages.add(m);
        return Reply.text("success");
    }

    private static String row(Message m) {
        return obj("sender_id", m.senderId, "sender_name", m.senderName, "receiver_id", m.receiverId,
                "receiver_name", m.receiverName, "message", m.message, "date", m.date,
                "sender", m.senderName, "receiver", m.receiverName);
    }

    /** Both directions between the two ids, oldest first. */
    private Reply conversation(Req r) {
        String me = r.p("sender_id"), peer = r.p("receiver_id");
        List<String> rows = new ArrayList<>();
        for (Message m : st().messages) {
            if ((m.senderId.equals(me) && m.receiverId.equals(peer)) || (m.senderId.equals(peer) && m.receiverId.equals(me))) {
                rows.add(row(m));
            }
        }
        return rows.isEmpty() ? Reply.text("no_products") : Reply.json(list("data", rows));
    }

    /** One row per other party, holding the latest message, newest first. */
    private Reply threads(Req r) {
        String me = r.p("phone");
        Map<String, Message> latest = new LinkedHashMap<>();
        if (!me.isEmpty()) {
            for (Message m : reversed(st().messages)) {
                if (m.senderId.equals(me)) latest.putIfAbsent(m.receiverId, m);
                else if (m.receiverId.equals(me)) latest.putIfAbsent(m.senderId, m);
            }
        }
        List<String> rows = new ArrayList<>();
        for (Message m : latest.values()) rows.add(row(m));
        return rows.isEmpty() ? Reply.text("no_products") : Reply.json(list("data", rows));
    }

    // ---------------------------------------------------------------- buyer requests

    private Reply openRequests(String phone) {
        List<String> rows = new ArrayList<>();
        for (Request q : st().requests) {
            if (q.phone.equals(phone) && q.status.equals("open")) {
                rows.add(obj("request", q.text, "location", q.location, "locality", q.location, "date", q.date));
            }
        }
        return rows.isEmpty() ? Reply.text("no_request") : Reply.json(list("data", rows));
    }

    private Reply request(Req r) {
        String phone = r.p("phone"), text = r.p("request").trim();
        if (!text.isEmpty()) {
            Request q = new Request();
            q.phone = phone;
            q.text = text;
            q.location = whereIs(phone);
            q.date = StandInServer.now();
            q.status = "open";
            st().requests.add(q);
        }
        return openRequests(phone);
    }

    private String whereIs(String phone) {
        BuyerLocation b = st().locations.get(phone);
        if (b != null && !b.locality.isEmpty()) return b.locality;
        Customer c = st().customers.get(phone);
        if (c != null && c.region != null) return c.region;
        MarketUser u = st().sellers.get(phone);
        return u != null && u.region != null ? u.region : "";
    }

    private Reply closeRequests(String phone, String status) {
        for (Request q : st().requests) if (q.phone.equals(phone) && q.status.equals("open")) q.status = status;
        return openRequests(phone);
    }

    // ---------------------------------------------------------------- buyer map

    private Reply buyerUpdate(Req r) {
        double lat, lon;
        try {
            lat = Double.parseDouble(r.p("latitude"));
            lon = Double.parseDouble(r.p("longitude"));
        } catch (NumberFormatException e) {
            return Reply.status(400, "bad position");
        }
        long now = System.currentTimeMillis();
        BuyerLocation me = new BuyerLocation();
        me.username = r.p("username");
        me.location = r.p("location");
        me.locality = r.p("locality");
        me.latitude = lat;
        me.longitude = lon;
        me.updated = now;
        st().locations.put(me.username, me);
        List<String> rows = new ArrayList<>();
        for (BuyerLocation b : st().locations.values()) {
            if (b != me && now - b.updated < 24L * 3600 * 1000 && km(lat, lon, b.latitude, b.longitude) <= st().nearbyKm) {
                rows.add(obj("latitude", Double.toString(b.latitude), "longitude", Double.toString(b.longitude),
                        "phone", b.username, "locality", b.locality));
            }
        }
        return rows.isEmpty() ? Reply.text("No_near_users") : Reply.json(list("data", rows));
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
