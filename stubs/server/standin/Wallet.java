// Stand-in for the app maker's backend (wallet side), which can't be had here.
package standin;

import static standin.StandInServer.list;
import static standin.StandInServer.md5;
import static standin.StandInServer.obj;
import static standin.StandInServer.positiveInt;
import static standin.StandInServer.reversed;

import java.awt.Color;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;
import standin.Store.Customer;
import standin.Store.Merchant;
import standin.Store.MenuItem;
import standin.Store.Payment;
import standin.Store.Plan;
import standin.Store.Staff;

/** Wallet side: customer portal, budgets, balances, menus, payments, staff logins and sales. */
final class Wallet {

    private static final String PORTAL = "portal-host.example";
    private static final Pattern CART_ITEM = Pattern.compile("(.+)=(\\d{1,9})");

    private final StandInServer srv;

    Wallet(StandInServer srv) {
        this.srv = srv;
    }

    private Store st() {
        return srv.store;
    }

    void register() {
        srv.route("/aplogin", this::aplogin, PORTAL, "api.example", "cafeapp.example");
        srv.route("/update", this::update, PORTAL);
        srv.route("/verifydetails", this::verifyDetails, PORTAL);
        srv.route("/password", this::verifyAnswers, PORTAL);
        srv.route("/allmenu", this::allMenu, PORTAL);
        srv.route("/cafeteria", this::cafeteria, PORTAL);
        srv.route("/requestbudget", this::requestBudget, PORTAL);
        srv.route("/bugeting", this::budgeting, PORTAL);
        srv.route("/menu", this::menu, PORTAL, "api.example", "cafeapp.example", "menu-service.example");
        srv.route("/balance", this::balance, PORTAL, "api.example", "backend.example", "cafeapp.example");
        srv.route("/expenses", this::expenses, "backend.example");
        srv.route("/selfpay", this::selfpay, "payments.example");
        srv.route("/servicepay", this::servicepay, "payments.example");
        srv.route("/pay", this::operatorPay, "payments.example");
        srv.route("/pay", this::managerPay, "cafeteria-pay.example");
        srv.route("/transfer", this::transfer, "payments.example");
        srv.route("/applogin", r -> staffLogin(r, "operator"), "operator-login.example");
        srv.route("/applogin", r -> staffLogin(r, "manager"), "portal.example");
        srv.route("/mysales", this::mySales, "sales-api.example");
        srv.route("/login", this::adminPage, "admin-portal.example");
        srv.route("/", this::managerPage, "app-manager.example");
        srv.route("/images/testimonail_4.jpeg", r -> Reply.jpeg(new Color(0xF5, 0x7C, 0x00)),
                "www.app-host.example", "www.shop.example");
    }

    // ---------------------------------------------------------------- customer accounts

    /** Activation (Register: email and answers) or login (Simplelogin: type=login, password). */
    private Reply aplogin(Req r) {
        Store s = st();
        String phone = r.p("phone");
        Customer c = s.customers.get(phone);
        if (r.p("type").equals("login") || !r.has("email")) {
            if (c == null || !c.hash.equals(md5(r.p("password")))) return Reply.text("login_failed_sorry_login");
            if (!r.p("location").isBlank()) c.lastLocation = r.p("location");
            return Reply.json(report(c));
        }
        String email = r.p("email").trim();
        if (!email.contains("@")) return Reply.text("login_failed_sorry_email_wrong");
        if (c == null) {
            if (phone.isBlank()) return Reply.text("login_faild_sorry");
            c = new Customer();
            c.phone = phone;
            c.name = email.substring(0, email.indexOf('@'));
            c.email = email;
            c.firstAns = r.p("first_ans").trim();
            c.secondAns = r.p("second_ans").trim();
            c.hash = md5(StandInServer.DEFAULT_PASSWORD);
            c.passwordDefault = true;
            c.balance = s.openingBalance;
            s.customers.put(phone, c);
        } else if (!email.equalsIgnoreCase(c.email)) {
            return Reply.text("login_failed_sorry_email_wrong");
        } else if (!r.p("first_ans").trim().equalsIgnoreCase(c.firstAns)
                || !r.p("second_ans").trim().equalsIgnoreCase(c.secondAns)) {
            return Reply.text("login_faild_sorry");
        }
        c.country = r.p("country");
        c.region = r.p("region");
        c.token = r.p("token");
        return Reply.json(report(c));
    }

    private String report(Customer c) {
        Plan p = st().plans.get(c.phone);
        return list("report", List.of(obj("status", c.status, "name", c.name, "country", c.country,
                "phone", c.phone, "email", c.email, "region", c.region, "password", c.hash,
                "balance", c.balance, "type", c.passwordDefault ? "default" : "not-default",
                "amount_perday", p == null ? 0 : p.perday, "amount", p == null ? 0 : p.amount)));
    }

    /** Password recovery step 1 (PFirstFragment): the phone and its account e-mail. */
    private Reply verifyDetails(Req r) {
        Customer c = st().customers.get(r.p("phone"));
        boolean ok = c != null && c.email != null && c.email.equalsIgnoreCase(r.p("email").trim());
        return Reply.text(ok ? "verified" : "failed");
    }

    /** Password recovery step 2 (PSecondFragment): the phone and both security answers. */
    private Reply verifyAnswers(Req r) {
        Customer c = st().customers.get(r.p("phone"));
        boolean ok = c != null && c.firstAns != null && c.secondAns != null
                && c.firstAns.equalsIgnoreCase(r.p("first_ans").trim())
                && c.secondAns.equalsIgnoreCase(r.p("second_ans").trim());
        return Reply.text(ok ? "verified" : "failed");
    }

    private Reply update(Req r) {
        Customer c = st().customers.get(r.p("phone"));
        String pw = r.p("password");
        if (c == null || pw.length() < 6) return Reply.text("failed");
        c.hash = md5(pw);
        c.passwordDefault = pw.equals(StandInServer.DEFAULT_PASSWORD);
        c.lastLocation = r.p("location");
        return Reply.text("success");
    }

    // ---------------------------------------------------------------- cafes and menus

    private static String menuRow(MenuItem i, Merchant m) {
        return obj("name", i.name, "price", i.price, "owner", m.owner, "location", m.location,
                "cafe", m.name, "category", i.category);
    }

    /** Every cafe's menu; the app keeps the rows of the cafe picked from /cafeteria. */
    private Reply allMenu(Req r) {
        List<String> rows = new ArrayList<>();
        for (Merchant m : st().cafes()) for (MenuItem i : st().menuOf(m)) rows.add(menuRow(i, m));
        return Reply.json(list("allmenu", rows));
    }

    /** Cafes in the regions that myLocation names; all cafes when it names none. */
    private List<Merchant> cafesNear(String place) {
        String where = place.toLowerCase();
        List<Merchant> near = new ArrayList<>();
        for (Merchant m : st().cafes()) {
            String region = m.region.toLowerCase();
            if (!region.isEmpty() && !where.isEmpty() && (where.contains(region) || region.contains(where))) near.add(m);
        }
        return near.isEmpty() ? st().cafes() : near;
    }

    private Reply cafeteria(Req r) {
        List<String> rows = new ArrayList<>();
        for (Merchant m : cafesNear(r.p("myLocation"))) rows.add(obj("name", m.name, "location", m.location));
        return Reply.json(list("data", rows));
    }

    /** Old menu endpoints: the named cafe's menu, else the menus of the cafes near the location. */
    private Reply menu(Req r) {
        String cafe = r.has("cafe") ? r.p("cafe") : r.p("service_name");
        Merchant named = st().merchantByName(cafe);
        List<Merchant> cafes = named != null && named.kind.equals("cafe") ? List.of(named) : cafesNear(r.p("location"));
        List<String> rows = new ArrayList<>();
        for (Merchant m : cafes) for (MenuItem i : st().menuOf(m)) rows.add(menuRow(i, m));
        return Reply.json(list("data", rows));
    }

    // ---------------------------------------------------------------- budgets and balances

    private Reply requestBudget(Req r) {
        Customer c = st().customers.get(r.p("phone"));
        if (c == null) return Reply.text("NO_ACCOUNT");
        Plan p = st().plans.get(c.phone);
        if (p == null) return Reply.text("NO_BUGETING");
        int left = p.amount - p.spent;
        LocalDate created = Instant.ofEpochMilli(p.created).atZone(ZoneId.systemDefault()).toLocalDate();
        long elapsed = ChronoUnit.DAYS.between(created, LocalDate.now()) + 1;
        return Reply.json(list("report", List.of(obj("days", p.perday > 0 ? left / p.perday : 0,
                "perday", p.perday, "balance", left, "deviation", p.perday * elapsed - p.spent,
                "type", p.controlType, "amount", c.balance))));
    }

    private Reply budgeting(Req r) {
        Customer c = st().customers.get(r.p("phone"));
        if (c == null) return Reply.text("NO_ACCOUNT");
        int amount = positiveInt(r.p("amount")), days = positiveInt(r.p("days"));
        String perday = r.p("amountperday");
        if (amount < 0 || days < 0 || days > 60 || !perday.matches("\\d{1,9}") || r.p("control_type").isEmpty()) {
            return Reply.text("INVALID_BUDGET");
        }
        if (amount > c.balance) return Reply.text("AMOUNT_NOT_ENOUGHT");
        Plan p = new Plan();
        p.amount = amount;
        p.days = days;
        p.perday = Integer.parseInt(perday);
        p.controlType = r.p("control_type");
        p.created = System.currentTimeMillis();
        st().plans.put(c.phone, p);
        return Reply.text("SUCCESSFULLY");
    }

    private Reply balance(Req r) {
        Customer c = st().customers.get(r.p("phone"));
        return c == null ? Reply.status(404, "NO_ACCOUNT") : Reply.text(String.valueOf(c.balance));
    }

    private Reply expenses(Req r) {
        Customer c = st().customers.get(r.p("phone"));
        if (c == null) return Reply.text("NO_ACCOUNT");
        List<String> rows = new ArrayList<>();
        for (Payment p : reversed(st().payments)) {
            if (p.payer.equals(c.phone)) rows.add(obj("price", p.amount, "service", p.service, "time", p.date));
        }
        return Reply.json(list("expenses", rows));
    }

    // ---------------------------------------------------------------- payments

    /** Cafe and fuel QR: details "display=price=owner=cafe=phone=name=time=account". */
    private Reply selfpay(Req r) {
        Store s = st();
        String[] f = r.p("details").split("=", -1);
        if (f.length != 8 || f[0].length() < 2 || positiveInt(f[1]) < 0) return Reply.text("INCOMPLETE");
        int price = positiveInt(f[1]);
        String account = r.p("accountnumber"), phone = r.p("user_phone"), operator = r.p("operator_id");
        Merchant m = s.merchants.get(account);
        if (r.p("auth").isEmpty() || !f[3].equals(r.p("cafename")) || !f[4].equals(phone) || !f[6].equals(r.p("request_time"))
                || !f[7].equals(account) || !cartMatches(m, r.p("fullinfo"), price)) {
            return Reply.text("FAKED REQUEST");
        }
        if (m == null || !worksAt(operator, m)) return Reply.text("INVALID_QR");
        if (!sameName(r.p("cafename"), m.name) || !r.p("emailinfo").equalsIgnoreCase(m.owner)) return Reply.text("WRONG_PAYMENT");
        Customer c = s.customers.get(phone);
        if (c == null) return Reply.text("UNRECOGNIZED");
        if (replayed(c, f[6], m)) return Reply.text("EXPIRED");
        if (tooSoon(c)) return Reply.text("MULTIPLE_REQUEST");
        Plan plan = r.p("type").equals("AI BUDGETING") ? s.plans.get(phone) : null;
        if (plan != null && price > plan.amount - plan.spent) return Reply.text("AI_OVER");
        if (price > c.balance) return Reply.text("INSUFFICIENT");
        if (plan != null) plan.spent += price;
        return commit("selfpay", c, m, operator, r.p("table_id"), f[0], r.p("fullinfo"), price, r.p("type"), f[6]);
    }

    /** Agent QR: details "MULTIPLE SERVICES-amount-agent-operator-phone-agent-time-agent". */
    private Reply servicepay(Req r) {
        Store s = st();
        String[] f = r.p("details").split("-", -1);
        if (f.length != 8 || positiveInt(f[1]) < 0) return Reply.text("INCOMPLETE");
        int amount = positiveInt(f[1]);
        String account = r.p("accountnumber"), phone = r.p("user_phone"), operator = r.p("operator_id");
        if (r.p("auth").isEmpty() || !f[2].equals(account) || !f[5].equals(account) || !f[7].equals(account)
                || !f[3].equals(operator) || !f[4].equals(phone) || !f[6].equals(r.p("request_time"))) {
            return Reply.text("FAKED REQUEST");
        }
        Merchant m = s.merchants.get(account);
        if (m == null || !worksAt(operator, m)) return Reply.text("INVALID_QR");
        if (!sameName(r.p("cafename"), m.name)) return Reply.text("WRONG_PAYMENT");
        Customer c = s.customers.get(phone);
        if (c == null) return Reply.text("UNRECOGNIZED");
        if (replayed(c, f[6], m)) return Reply.text("EXPIRED");
        if (tooSoon(c)) return Reply.text("MANYXYREQZ");
        if (amount > c.balance) return Reply.text("INSUFFICIENT");
        return commit("servicepay", c, m, operator, r.p("table_id"), f[0], "", amount, "NORMAL", f[6]);
    }

    /** Operator scans the customer's bill "A#B": details = B + "=" + staff ID, fullinfo = A. */
    private Reply operatorPay(Req r) {
        String[] f = r.p("details").split("=", -1);
        if (f.length != 8) return Reply.text("INCOMPLETE");
        return bill(r.p("auth"), f, r.p("fullinfo"), "operator", "opay");
    }

    /** Manager scans the bill: details = "A#B-ID". */
    private Reply managerPay(Req r) {
        String d = r.p("details");
        int dash = d.lastIndexOf('-');
        String[] ab = dash < 0 ? new String[0] : d.substring(0, dash).split("#", -1);
        if (ab.length != 2) return Reply.text("INCOMPLETE");
        String[] f = (ab[1] + "=" + d.substring(dash + 1)).split("=", -1);
        if (f.length != 8) return Reply.text("INCOMPLETE");
        return bill(r.p("auth"), f, ab[0], "manager", "mpay");
    }

    /** f = display, price, owner, cafe, payer phone, payer name, time, staff ID. */
    private Reply bill(String auth, String[] f, String fullinfo, String role, String kind) {
        Store s = st();
        int price = positiveInt(f[1]);
        if (price < 0 || f[0].length() < 2) return Reply.text("INCOMPLETE");
        Staff staff = s.staff.get(f[7]);
        Merchant m = staff == null ? null : s.merchants.get(staff.account);
        if (auth.isEmpty() || m == null || !staff.role.equals(role) || !cartMatches(m, fullinfo, price)) {
            return Reply.text("FAKED REQUEST");
        }
        if (!f[2].equalsIgnoreCase(m.owner) || !sameName(f[3], m.name)) return Reply.text("INVALID_QR");
        Customer c = s.customers.get(f[4]);
        if (c == null) return Reply.text("UNRECOGNIZED");
        if (replayed(c, f[6], m)) return Reply.text("EXPIRED");
        if (price > c.balance) return Reply.text("INSUFFICIENT");
        return commit(kind, c, m, staff.id, "", f[0], fullinfo, price, "NORMAL", f[6]);
    }

    /** A cart "name=price,name=price and name=price" must add up and match the cafe's menu. */
    private boolean cartMatches(Merchant m, String fullinfo, int price) {
        String[] items = fullinfo.split(",| and ");
        List<Matcher> parsed = new ArrayList<>();
        for (String it : items) {
            Matcher x = CART_ITEM.matcher(it.trim());
            if (!x.matches()) return true; // not a cart (fuel sends the fuel type): nothing to check
            parsed.add(x);
        }
        int sum = 0;
        for (Matcher x : parsed) {
            int p = Integer.parseInt(x.group(2));
            sum += p;
            if (m == null) continue;
            boolean onMenu = false;
            for (MenuItem i : st().menuOf(m)) onMenu |= i.name.equalsIgnoreCase(x.group(1).trim()) && i.price == p;
            if (!onMenu) return false;
        }
        return sum == price;
    }

    private boolean worksAt(String staffId, Merchant m) {
        Staff s = st().staff.get(staffId);
        return s != null && s.account.equals(m.account);
    }

    /** Names match ignoring case, spaces and "_" (an agent QR name cannot hold a space). */
    private static boolean sameName(String a, String b) {
        return a.replaceAll("[\\s_]", "").equalsIgnoreCase(b.replaceAll("[\\s_]", ""));
    }

    private boolean replayed(Customer c, String timeKey, Merchant m) {
        for (Payment p : st().payments) {
            if (p.payer.equals(c.phone) && p.timeKey.equals(timeKey) && p.account.equals(m.account)) return true;
        }
        return false;
    }

    private boolean tooSoon(Customer c) {
        long since = System.currentTimeMillis() - st().repeatWindowMs;
        for (Payment p : st().payments) if (p.payer.equals(c.phone) && p.millis > since) return true;
        return false;
    }

    private Reply commit(String kind, Customer c, Merchant m, String staff, String table, String service,
                         String fullinfo, int amount, String type, String timeKey) {
        c.balance -= amount;
        m.balance += amount;
        Payment p = new Payment();
        p.kind = kind; p.payer = c.phone; p.account = m.account; p.staff = staff; p.table = table;
        p.service = service; p.fullinfo = fullinfo; p.amount = amount; p.type = type; p.timeKey = timeKey;
        p.balanceAfter = c.balance; p.date = StandInServer.now(); p.millis = System.currentTimeMillis(); p.status = "PAID";
        st().payments.add(p);
        return Reply.json("{\"result\":\"success\",\"report\":[" + obj("phone", c.phone, "service", service,
                "price", amount, "balance", c.balance, "status", p.status, "owner", m.name, "date", p.date) + "]}");
    }

    /** Wallet to wallet; replies with the sender's new balance. */
    private Reply transfer(Req r) {
        Customer from = st().customers.get(r.p("myphone")), to = st().customers.get(r.p("phone"));
        if (from == null || to == null) return Reply.text("UNKNOWN");
        if (from == to) return Reply.text("SAME_NUMBER");
        int amount = positiveInt(r.p("amount"));
        if (amount < 0) return Reply.status(400, "bad amount");
        if (amount > from.balance) return Reply.text("INSUFFICIENT");
        from.balance -= amount;
        to.balance += amount;
        return Reply.text(String.valueOf(from.balance));
    }

    // ---------------------------------------------------------------- staff

    private Reply staffLogin(Req r, String role) {
        Staff s = st().staff.get(r.p("id"));
        if (s == null || !s.role.equals(role) || !s.pinHash.equals(md5(r.p("password")))) return Reply.text("login_failed");
        Merchant m = st().merchants.get(s.account);
        return Reply.json(list("report", List.of(obj("customer_id", s.id, "location", m.location,
                "email", m.owner, "password", s.pinHash, "cafe", m.name))));
    }

    private Reply mySales(Req r) {
        Staff s = st().staff.get(r.p("id"));
        Merchant m = s == null ? null : st().merchants.get(s.account);
        if (m == null || !m.owner.equalsIgnoreCase(r.p("email"))) return Reply.text("NONE");
        List<String> rows = new ArrayList<>();
        for (Payment p : reversed(st().payments)) {
            if (p.account.equals(m.account) && (s.role.equals("manager") || s.id.equals(p.staff))) {
                rows.add(obj("price", p.amount, "location", m.location, "service", p.service, "phone", p.payer));
            }
        }
        String joined = String.join(",", rows);
        return Reply.json("{\"sales\":[" + joined + "],\"data\":[" + joined + "]}");
    }

    // ---------------------------------------------------------------- pages the WebViews open

    private Reply adminPage(Req r) {
        int total = 0;
        for (Payment p : st().payments) total += p.amount;
        return Reply.html("<html><head><title>Administration</title></head><body><h1>Administration</h1><p>"
                + st().customers.size() + " customers, " + st().payments.size() + " payments, " + total
                + " TZS paid</p></body></html>");
    }

    private Reply managerPage(Req r) {
        StringBuilder b = new StringBuilder("<html><head><title>App manager</title></head><body><h1>Merchants</h1><ul>");
        for (Merchant m : st().merchants.values()) {
            b.append("<li>").append(m.name.replace("<", "&lt;")).append(": ").append(m.balance).append(" TZS</li>");
        }
        return Reply.html(b.append("</ul></body></html>").toString());
    }
}
