/*
 * Stand-in for the shop's REST backend, which can't be had here: written for this project from the app's
 * requests, it answers on loopback and does the work on in-memory state seeded from stubs/backend/seed.json.
 */
package com.zenvirex.tmarket.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in (see {@link BackendServer}): the in-memory state, seeded from
 * seed.json, and one handler per API endpoint. Entities are plain maps holding the JSON keys of
 * the app's Gson models (plus server-side keys such as "password" or "user_id"); image and upload
 * fields hold "/files/&lt;name&gt;" paths, made absolute on the way out. Amounts are strings,
 * order types are "0" line, "1" service, "2" balance, "3" products, statuses "0" waiting,
 * "1" processing, "2" activated, "3" canceled. The wallet and the financial movements are worked
 * out from the user's orders: balance orders of type "1" (cash) and "3" (debt) credit it, "4"
 * pays debt off, every other order debits its amount; canceled orders don't count.
 */
public final class Store {

    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final List<Map<String, Object>> users = new ArrayList<>();
    public final List<Map<String, Object>> governorates = new ArrayList<>();
    public final List<Map<String, Object>> mobileCompanies = new ArrayList<>();
    public final List<Map<String, Object>> lineOperations = new ArrayList<>();
    public final List<Map<String, Object>> numbers = new ArrayList<>();
    public final List<Map<String, Object>> prices = new ArrayList<>();
    public final List<Map<String, Object>> serviceTypes = new ArrayList<>();
    public final List<Map<String, Object>> services = new ArrayList<>();
    public final List<Map<String, Object>> servicePrices = new ArrayList<>();
    public final List<Map<String, Object>> companies = new ArrayList<>();
    public final List<Map<String, Object>> categories = new ArrayList<>();
    public final List<Map<String, Object>> products = new ArrayList<>();
    public final List<Map<String, Object>> sliders = new ArrayList<>();
    public final List<Map<String, Object>> ads = new ArrayList<>();
    public final List<Map<String, Object>> pages = new ArrayList<>();
    public final List<Map<String, Object>> faq = new ArrayList<>();
    public final List<Map<String, Object>> bankAccounts = new ArrayList<>();
    public final List<Map<String, Object>> notifications = new ArrayList<>();
    public final List<Map<String, Object>> messages = new ArrayList<>();
    public final List<Map<String, Object>> orders = new ArrayList<>();
    public final List<Map<String, Object>> cart = new ArrayList<>();
    public final List<Map<String, Object>> contacts = new ArrayList<>();
    public final List<Map<String, Object>> resetRequests = new ArrayList<>();
    public final Map<String, Object> admin = new LinkedHashMap<>();
    /** Uploaded files (and generated seed pictures) by the name under /files/. */
    public final Map<String, StoredFile> files = new LinkedHashMap<>();

    private final Map<String, List<Map<String, Object>>> lists = new LinkedHashMap<>();
    private final Set<String> seedPictures = new HashSet<>();
    private final Map<String, Handler> open = new HashMap<>();
    private final Map<String, Handler> secured = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private String host = "";
    private int uploads;

    /** One request as the server read it: the endpoint, the path segments after it, the
     * query, the form fields and files of the body, and the bearer token. */
    public static final class Request {
        final String method;
        final String endpoint;
        final List<String> args;
        final Map<String, String> query;
        final Map<String, String> fields;
        final Map<String, Forms.Upload> files;
        final String token;

        public Request(String method, String endpoint, List<String> args, Map<String, String> query,
                       Map<String, String> fields, Map<String, Forms.Upload> files, String token) {
            this.method = method;
            this.endpoint = endpoint;
            this.args = args;
            this.query = query;
            this.fields = fields;
            this.files = files;
            this.token = token;
        }

        /** A body field, else a query parameter, trimmed; "" when absent. */
        String param(String name) {
            String v = fields.containsKey(name) ? fields.get(name) : query.get(name);
            return v == null ? "" : v.trim();
        }

        String arg(int i) {
            return i < args.size() ? args.get(i) : "";
        }
    }

    public static final class StoredFile {
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private interface Handler {
        Map<String, Object> handle(Request r, Map<String, Object> user);
    }

    public Store() {
        lists.put("users", users);
        lists.put("governorates", governorates);
        lists.put("mobile_companies", mobileCompanies);
        lists.put("line_operations", lineOperations);
        lists.put("numbers", numbers);
        lists.put("prices", prices);
        lists.put("service_types", serviceTypes);
        lists.put("services", services);
        lists.put("service_prices", servicePrices);
        lists.put("companies", companies);
        lists.put("categories", categories);
        lists.put("products", products);
        lists.put("sliders", sliders);
        lists.put("ads", ads);
        lists.put("pages", pages);
        lists.put("faq", faq);
        lists.put("bank_accounts", bankAccounts);
        lists.put("notifications", notifications);
        lists.put("messages", messages);
        lists.put("orders", orders);
        lists.put("cart", cart);
        lists.put("contacts", contacts);
        lists.put("reset_requests", resetRequests);

        open.put("login", this::login);
        open.put("forgotPassword", this::forgotPassword);
        open.put("getWorkThrow", (r, u) -> ok("", "work_throw", ads));
        open.put("getPages", this::getPages);
        open.put("getFAQ", (r, u) -> ok("", "faq", faq));

        secured.put("logout", this::logout);
        secured.put("changePassword", this::changePassword);
        secured.put("editUserProfile", this::editUserProfile);
        secured.put("contactUs", this::contactUs);
        secured.put("getSliders", this::getSliders);
        secured.put("getWallet", this::getWallet);
        secured.put("getFinancialMovements", this::getFinancialMovements);
        secured.put("getBankAccounts", (r, u) -> ok("", "Accounts", bankAccounts));
        secured.put("notifications", this::notifications);
        secured.put("getCompany", (r, u) -> ok("", "companies", companies));
        secured.put("getCategores", (r, u) -> ok("", "categories", categories));
        secured.put("getProductsByCompanyId", this::getProductsByCompanyId);
        secured.put("searchProduct", this::searchProduct);
        secured.put("myProduct", this::myProduct);
        secured.put("addProduct", this::addProduct);
        secured.put("addToCart", this::addToCart);
        secured.put("getMyCart", this::getMyCart);
        secured.put("changeQuantity", this::changeQuantity);
        secured.put("deleteProductCart", this::deleteProductCart);
        secured.put("checkOut", this::checkOut);
        secured.put("getMobileCompanies", (r, u) -> ok("", "mobileCompanies", mobileCompanies));
        secured.put("getLineOperations", this::getLineOperations);
        secured.put("getLineOperationData", this::getLineOperationData);
        secured.put("getLineOprationsByCompany", this::getLineOprationsByCompany);
        secured.put("numbers", this::getNumbers);
        secured.put("goldenNumbers", this::goldenNumbers);
        secured.put("storeLine", this::storeLine);
        secured.put("orderLineByLineId", this::orderLineByLineId);
        secured.put("orderSpecialNumber", this::orderSpecialNumber);
        secured.put("getServicesTypes", (r, u) -> ok("", "services", serviceTypes));
        secured.put("getServicesByServiceTypeId", this::getServicesByServiceTypeId);
        secured.put("orderServiceByServiceTypeId", this::orderService);
        secured.put("orderBalance", this::orderBalance);
        secured.put("getOrders", this::getOrders);
        secured.put("getOrdersProduct", this::getOrdersProduct);
        secured.put("getOrderDetails", this::getOrderDetails);
        secured.put("editOrder", this::editOrder);
        secured.put("getPrices", this::getPrices);
        secured.put("getServicePrices", this::getServicePrices);
        secured.put("getAllMessage", this::getAllMessage);
        secured.put("sendMsg", this::sendMsg);
        secured.put("getGovernorate", (r, u) -> ok("", "Governorate", governorates));
        secured.put("getPointOfSale", this::getPointOfSale);
        secured.put("addPointOfSale", this::addPointOfSale);
        secured.put("editPointOfSale", this::editPointOfSale);
        reset();
    }

    // ------------------------------------------------------------------ state

    /** Drops all state and loads seed.json again (class path first, else stubs/backend/seed.json). */
    public synchronized void reset() {
        JsonObject seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        for (Map.Entry<String, List<Map<String, Object>>> e : lists.entrySet()) {
            e.getValue().clear();
            if (seed.has(e.getKey())) {
                for (JsonElement item : seed.getAsJsonArray(e.getKey()))
                    e.getValue().add(asMap(item));
            }
        }
        admin.clear();
        admin.putAll(asMap(seed.get("admin")));
        files.clear();
        seedPictures.clear();
        collectPictures(seed);
        uploads = 0;
    }

    private static String readSeed() {
        try (InputStream in = openSeed()) {
            return new String(Forms.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the backend seed", e);
        }
    }

    private static InputStream openSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
        return in != null ? in : new FileInputStream(new File("stubs/backend/seed.json"));
    }

    void setHost(String host) {
        this.host = host;
    }

    /** The user a bearer token belongs to, or null. */
    public synchronized Map<String, Object> userByToken(String token) {
        if (token == null || token.isEmpty())
            return null;
        for (Map<String, Object> u : users) {
            if (token.equals(u.get("access_token")))
                return u;
        }
        return null;
    }

    /** The current balance of a user, worked out from their orders. */
    public synchronized double walletOf(Map<String, Object> user) {
        return account(user).balance;
    }

    /** A stored file: an upload, or a generated plain picture for an image the seed names. */
    public synchronized StoredFile file(String name) {
        StoredFile f = files.get(name);
        if (f == null && seedPictures.contains(name)) {
            f = new StoredFile(name, "image/png", picture(name));
            files.put(name, f);
        }
        return f;
    }

    // ------------------------------------------------------------------ dispatch

    public synchronized String handle(Request r) {
        Handler h = open.get(r.endpoint);
        Map<String, Object> user = null;
        if (h == null) {
            h = secured.get(r.endpoint);
            if (h == null)
                return notFound();
            user = userByToken(r.token);
            if (user == null)
                return json(fail("Your session has ended, please log in again"));
        }
        return json(h.handle(r, user));
    }

    public String notFound() {
        return json(fail("not found"));
    }

    public String failure(String message) {
        return json(fail(message));
    }

    // ------------------------------------------------------------------ account

    private Map<String, Object> login(Request r, Map<String, Object> none) {
        String login = r.param("mobile");
        if (login.isEmpty())
            login = r.param("email");
        Map<String, Object> user = null;
        for (Map<String, Object> u : users) {
            if (login.equals(u.get("mobile")) || login.equalsIgnoreCase(str(u.get("email"))))
                user = u;
        }
        if (user == null)
            return fail("No account with this mobile or e-mail");
        if (!r.param("password").equals(user.get("password")))
            return fail("Wrong password");
        if (str(user.get("access_token")).isEmpty())
            user.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        return ok("Welcome " + user.get("name"), "user", userView(user));
    }

    private Map<String, Object> logout(Request r, Map<String, Object> user) {
        user.put("access_token", null);
        return ok("You are logged out");
    }

    private Map<String, Object> forgotPassword(Request r, Map<String, Object> none) {
        String email = r.param("email");
        for (Map<String, Object> u : users) {
            if (email.equalsIgnoreCase(str(u.get("email")))) {
                Map<String, Object> request = new LinkedHashMap<>();
                request.put("user_id", u.get("id"));
                request.put("email", email);
                request.put("created_at", now());
                resetRequests.add(request);
                return ok("We have sent a reset link to " + email);
            }
        }
        return fail("This e-mail is not registered");
    }

    private Map<String, Object> changePassword(Request r, Map<String, Object> user) {
        String password = r.param("password");
        if (!r.param("old_password").equals(user.get("password")))
            return fail("The old password is wrong");
        if (password.isEmpty())
            return fail("Enter the new password");
        if (!password.equals(r.param("confirm_password")))
            return fail("The passwords do not match");
        user.put("password", password);
        return ok("Your password has been changed");
    }

    private Map<String, Object> editUserProfile(Request r, Map<String, Object> user) {
        String name = r.param("name");
        String mobile = r.param("mobile");
        if (name.isEmpty() || mobile.isEmpty())
            return fail("Enter your name and mobile");
        if (taken("mobile", mobile, user))
            return fail("This mobile is used by another account");
        user.put("name", name);
        user.put("mobile", mobile);
        if (r.files.containsKey("image"))
            user.put("profile_image", save(r.files.get("image")));
        return ok("Your profile has been updated", "user", userView(user));
    }

    private Map<String, Object> contactUs(Request r, Map<String, Object> user) {
        if (r.param("message").isEmpty())
            return fail("Write your message");
        Map<String, Object> contact = new LinkedHashMap<>();
        contact.put("id", nextId(contacts));
        contact.put("user_id", user.get("id"));
        for (String key : new String[]{"name", "email", "mobile", "message", "type"})
            contact.put(key, r.param(key));
        contact.put("created_at", now());
        contacts.add(contact);
        return ok("Thank you, your message has been sent");
    }

    private Map<String, Object> notifications(Request r, Map<String, Object> user) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> n : notifications) {
            if (n.get("user_id") == null || Objects.equals(n.get("user_id"), user.get("id"))) {
                Map<String, Object> v = new LinkedHashMap<>(n);
                v.remove("user_id");
                mine.add(v);
            }
        }
        Collections.reverse(mine);
        return ok("", "notifications", mine);
    }

    // ------------------------------------------------------------------ wallet

    private static final class Account {
        double balance, income, outcome, debt;
        final List<Map<String, Object>> movements = new ArrayList<>();
    }

    /** Replays the user's orders, oldest first, into balance, income, outcome, debt and movements. */
    private Account account(Map<String, Object> user) {
        Account a = new Account();
        for (Map<String, Object> o : orders) {
            if (!Objects.equals(o.get("user_id"), user.get("id")) || "3".equals(o.get("status")))
                continue;
            double amount = num(o.get("amount"));
            double before = a.balance;
            String type;
            String details;
            if ("2".equals(o.get("type_order"))) {
                type = str(o.get("balance_type"));
                if (type.equals("4")) {
                    a.debt -= amount;
                    details = "Debt payment";
                } else {
                    a.balance += amount;
                    a.income += amount;
                    if (type.equals("3"))
                        a.debt += amount;
                    details = type.equals("3") ? "Balance top-up on debt" : "Balance top-up";
                }
            } else {
                if (amount == 0)
                    continue;
                type = "2";
                a.balance -= amount;
                a.outcome += amount;
                details = "Order #" + o.get("id") + ": " + orderTitle(o);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", o.get("id"));
            m.put("amount", money(amount));
            m.put("last_balance", money(before));
            m.put("details", details);
            m.put("type", type);
            m.put("created_at", o.get("created_at"));
            m.put("order", orderView(o));
            a.movements.add(m);
        }
        return a;
    }

    private Map<String, Object> getWallet(Request r, Map<String, Object> user) {
        Account a = account(user);
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("wallet", a.balance);
        wallet.put("income", money(a.income));
        wallet.put("outcome", money(a.outcome));
        return ok("", "myWallet", wallet);
    }

    private Map<String, Object> getSliders(Request r, Map<String, Object> user) {
        Account a = account(user);
        Map<String, Object> balance = new LinkedHashMap<>();
        balance.put("wallet", money(a.balance));
        balance.put("borc", money(a.debt));
        balance.put("total", money(a.balance - a.debt));
        return ok("", "sliders", sliders, "balance", balance);
    }

    /** filter "" all, "1" this month, "2" last month, "3" this year; newest first. */
    private Map<String, Object> getFinancialMovements(Request r, Map<String, Object> user) {
        String filter = r.param("filter");
        LocalDateTime now = LocalDateTime.now();
        String prefix;
        switch (filter) {
            case "":
                prefix = "";
                break;
            case "1":
                prefix = now.format(DateTimeFormatter.ofPattern("yyyy-MM"));
                break;
            case "2":
                prefix = now.minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM"));
                break;
            case "3":
                prefix = now.format(DateTimeFormatter.ofPattern("yyyy"));
                break;
            default:
                return fail("Unknown period");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : account(user).movements) {
            if (str(m.get("created_at")).startsWith(prefix))
                list.add(0, m);
        }
        return ok("", "wallet", list);
    }

    // ------------------------------------------------------------------ products and cart

    private Map<String, Object> getProductsByCompanyId(Request r, Map<String, Object> user) {
        String company = r.arg(0);
        String category = r.arg(1).isEmpty() ? "0" : r.arg(1);
        if (find(companies, company) == null)
            return fail("Company not found");
        List<Map<String, Object>> list = new ArrayList<>();
        Set<String> used = new HashSet<>();
        for (Map<String, Object> p : products) {
            if (!company.equals(str(p.get("company_id"))) || !"1".equals(p.get("status")))
                continue;
            used.add(str(p.get("category_id")));
            if (category.equals("0") || category.equals(str(p.get("category_id"))))
                list.add(p);
        }
        List<Map<String, Object>> cats = new ArrayList<>();
        for (Map<String, Object> c : categories) {
            if (used.contains(str(c.get("id"))))
                cats.add(c);
        }
        return ok("", "products", list, "categories", cats);
    }

    private Map<String, Object> searchProduct(Request r, Map<String, Object> user) {
        String company = r.arg(0).isEmpty() ? r.param("Product_id") : r.arg(0);
        String text = r.param("text").toLowerCase();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : products) {
            if (company.equals(str(p.get("company_id"))) && "1".equals(p.get("status"))
                    && str(p.get("name")).toLowerCase().contains(text))
                list.add(p);
        }
        return ok("", "products", list);
    }

    private Map<String, Object> myProduct(Request r, Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : products) {
            if (Objects.equals(p.get("user_id"), user.get("id")))
                list.add(0, p);
        }
        return ok("", "products", list);
    }

    private Map<String, Object> addProduct(Request r, Map<String, Object> user) {
        if (!"2".equals(user.get("type")))
            return fail("Your account can't add products");
        String name = r.param("name");
        if (name.isEmpty())
            return fail("Enter the product name");
        if (find(categories, r.param("category_id")) == null)
            return fail("Choose a category");
        if (find(companies, r.param("company_id")) == null)
            return fail("Choose a company");
        for (String key : new String[]{"price1", "price2", "price3"}) {
            if (!r.param(key).matches("[0-9]+"))
                return fail("Enter valid prices");
        }
        if (!r.files.containsKey("image"))
            return fail("Choose a picture of the product");
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", nextId(products));
        p.put("name", name);
        p.put("status", "1");
        p.put("category_id", r.param("category_id"));
        p.put("company_id", r.param("company_id"));
        p.put("image", save(r.files.get("image")));
        p.put("price", r.param("price1"));
        p.put("user_price", r.param("price1"));
        p.put("price1", r.param("price1"));
        p.put("price2", r.param("price2"));
        p.put("price3", r.param("price3"));
        p.put("user_id", user.get("id"));
        p.put("created_at", now());
        products.add(p);
        return ok("Your product has been added", "product", p);
    }

    private Map<String, Object> addToCart(Request r, Map<String, Object> user) {
        Map<String, Object> product = find(products, r.param("product_id"));
        if (product == null || !"1".equals(product.get("status")))
            return fail("Product not found");
        String tier = r.param("type_price");
        String key = tier.equals("O") ? "price1" : tier.equals("S") ? "price2" : tier.equals("R") ? "price3" : null;
        if (key == null)
            return fail("Choose a price");
        String price = str(product.get(key));
        if (num(price) <= 0)
            return fail("This price is not available for this product");
        for (Map<String, Object> row : cartOf(user)) {
            if (Objects.equals(row.get("product_id"), product.get("id")) && tier.equals(row.get("type_price"))) {
                row.put("quantity", (Integer) row.get("quantity") + 1);
                return ok("The product is in your cart (quantity " + row.get("quantity") + ")");
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", nextId(cart));
        row.put("user_id", user.get("id"));
        row.put("product_id", product.get("id"));
        row.put("type_price", tier);
        row.put("price", price);
        row.put("quantity", 1);
        cart.add(row);
        return ok("The product has been added to your cart");
    }

    private Map<String, Object> getMyCart(Request r, Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : cartOf(user))
            list.add(cartView(row));
        return ok("", "MyCart", list, "total_cart", cartTotal(user));
    }

    private Map<String, Object> changeQuantity(Request r, Map<String, Object> user) {
        Map<String, Object> row = cartRow(user, r.param("cart_id"));
        if (row == null)
            return fail("This product is no longer in your cart");
        int quantity = (Integer) row.get("quantity");
        if (r.param("type").equals("1"))
            quantity++;
        else if (quantity > 1)
            quantity--;
        else
            return fail("The quantity can't be less than 1");
        row.put("quantity", quantity);
        return ok("The quantity has been changed", "Quantity", quantity, "total_cart", cartTotal(user));
    }

    private Map<String, Object> deleteProductCart(Request r, Map<String, Object> user) {
        Map<String, Object> row = cartRow(user, r.arg(0));
        if (row == null)
            return fail("This product is no longer in your cart");
        cart.remove(row);
        return ok("The product has been removed from your cart", "total_cart", cartTotal(user));
    }

    private Map<String, Object> checkOut(Request r, Map<String, Object> user) {
        List<Map<String, Object>> rows = cartOf(user);
        if (rows.isEmpty())
            return fail("Your cart is empty");
        long total = cartTotal(user);
        if (total > walletOf(user))
            return fail("Your balance is not enough for this order");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", row.get("product_id"));
            item.put("price", row.get("price"));
            item.put("type_price", row.get("type_price"));
            item.put("quantity", String.valueOf(row.get("quantity")));
            item.put("product", new LinkedHashMap<>(find(products, str(row.get("product_id")))));
            items.add(item);
        }
        Map<String, Object> order = newOrder(user, "3");
        order.put("amount", money(total));
        order.put("products", items);
        cart.removeAll(rows);
        return ok("Thank you, your order has been sent", "order", orderView(order));
    }

    private List<Map<String, Object>> cartOf(Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : cart) {
            if (Objects.equals(row.get("user_id"), user.get("id")))
                rows.add(row);
        }
        return rows;
    }

    private Map<String, Object> cartRow(Map<String, Object> user, String id) {
        for (Map<String, Object> row : cartOf(user)) {
            if (str(row.get("id")).equals(id))
                return row;
        }
        return null;
    }

    private long cartTotal(Map<String, Object> user) {
        double total = 0;
        for (Map<String, Object> row : cartOf(user))
            total += num(row.get("price")) * (Integer) row.get("quantity");
        return Math.round(total);
    }

    private Map<String, Object> cartView(Map<String, Object> row) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", row.get("id"));
        v.put("product", find(products, str(row.get("product_id"))));
        v.put("price", row.get("price"));
        v.put("type_price", row.get("type_price"));
        v.put("quantity", String.valueOf(row.get("quantity")));
        return v;
    }

    // ------------------------------------------------------------------ lines and numbers

    /** A line operation as a LinesOperation row: id, number_type and the nested line_operations. */
    private Map<String, Object> lineRow(Map<String, Object> op) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", op.get("id"));
        v.put("number_type", op.get("number_type"));
        v.put("line_operations", named(op));
        return v;
    }

    private Map<String, Object> getLineOperations(Request r, Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> op : lineOperations)
            list.add(lineRow(op));
        return ok("", "linesOperations", list);
    }

    private Map<String, Object> getLineOperationData(Request r, Map<String, Object> user) {
        Map<String, Object> op = find(lineOperations, r.param("line_id"));
        if (op == null)
            return fail("Line not found");
        List<Map<String, Object>> list = "1".equals(op.get("is_needed_number"))
                ? freeNumbers(str(op.get("number_type")), str(op.get("mobile_company_id")))
                : new ArrayList<>();
        return ok("", "numbers", list, "company_name", named(find(mobileCompanies, str(op.get("mobile_company_id")))),
                "operations", lineRow(op));
    }

    private Map<String, Object> getLineOprationsByCompany(Request r, Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> op : lineOperations) {
            if (r.arg(0).equals(str(op.get("mobile_company_id"))))
                list.add(op);
        }
        return ok("", "operations", list);
    }

    private Map<String, Object> getNumbers(Request r, Map<String, Object> user) {
        return ok("", "numbers", freeNumbers(r.arg(0), r.arg(1)));
    }

    private Map<String, Object> goldenNumbers(Request r, Map<String, Object> user) {
        return ok("", "numbers", freeNumbers("3", null));
    }

    /** Unsold numbers of a number type, of one mobile company (or all when null). */
    private List<Map<String, Object>> freeNumbers(String numberType, String company) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : numbers) {
            if (!Boolean.TRUE.equals(n.get("sold")) && numberType.equals(str(n.get("number_type")))
                    && (company == null || company.equals(str(n.get("mobile_company_id")))))
                list.add(n);
        }
        return list;
    }

    private Map<String, Object> storeLine(Request r, Map<String, Object> user) {
        return orderLine(r, user, find(lineOperations, r.param("type_line")));
    }

    private Map<String, Object> orderLineByLineId(Request r, Map<String, Object> user) {
        return orderLine(r, user, find(lineOperations, r.arg(0)));
    }

    /** A line order: the line, its number (picked from the list or typed), photos, barcode. */
    private Map<String, Object> orderLine(Request r, Map<String, Object> user, Map<String, Object> op) {
        if (op == null)
            return fail("Choose a line");
        String numberId = r.param("number").isEmpty() ? r.param("number_id") : r.param("number");
        Map<String, Object> number = null;
        String mobile = r.param("mobile");
        if (!numberId.isEmpty() && !numberId.equals("0")) {
            number = find(numbers, numberId);
            if (number == null || Boolean.TRUE.equals(number.get("sold"))
                    || !str(number.get("mobile_company_id")).equals(str(op.get("mobile_company_id"))))
                return fail("This number is not available any more");
        } else if ("1".equals(op.get("is_needed_number"))) {
            return fail("Choose a number");
        } else if ("2".equals(op.get("is_needed_number")) && mobile.isEmpty()) {
            return fail("Enter the mobile number");
        }
        if (num(op.get("is_barcode_req")) == 1 && r.param("sim_barcode").isEmpty())
            return fail("Scan the SIM card barcode");
        List<Forms.Upload> photos = indexed(r, "photoId");
        if (photos.isEmpty() || indexed(r, "back_photo").isEmpty())
            return fail("Add the photos of the ID card, front and back");
        double cost = linePrice(user, op) + (number == null ? 0 : num(number.get("price")));
        if (cost > walletOf(user))
            return fail("Your balance is not enough for this order");
        Map<String, Object> order = newOrder(user, "0");
        order.put("line_operation_id", op.get("id"));
        order.put("mobile_company_id", op.get("mobile_company_id"));
        order.put("type_number", number != null ? number.get("number_type") : op.get("number_type"));
        if (number != null) {
            number.put("sold", true);
            order.put("number_id", number.get("id"));
            order.put("number", number.get("number"));
        } else if (!mobile.isEmpty()) {
            order.put("number", mobile);
        }
        order.put("mobile", mobile);
        order.put("amount", money(cost));
        putPhotos(r, order, photos);
        return ok("Your order has been sent", "order", orderView(order));
    }

    /** A golden number order, for the number with the id number_id. */
    private Map<String, Object> orderSpecialNumber(Request r, Map<String, Object> user) {
        Map<String, Object> number = find(numbers, r.param("number_id"));
        if (number == null || Boolean.TRUE.equals(number.get("sold")))
            return fail("This number is not available any more");
        List<Forms.Upload> photos = indexed(r, "photoId");
        if (photos.isEmpty() || indexed(r, "back_photo").isEmpty())
            return fail("Add the photos of the ID card, front and back");
        double cost = num(number.get("price"));
        if (cost > walletOf(user))
            return fail("Your balance is not enough for this order");
        Map<String, Object> order = newOrder(user, "0");
        order.put("mobile_company_id", number.get("mobile_company_id"));
        order.put("type_number", number.get("number_type"));
        order.put("number_id", number.get("id"));
        order.put("number", number.get("number"));
        order.put("amount", money(cost));
        number.put("sold", true);
        putPhotos(r, order, photos);
        return ok("Your order has been sent", "order", orderView(order));
    }

    private double linePrice(Map<String, Object> user, Map<String, Object> op) {
        for (Map<String, Object> p : pricesOf(user, prices)) {
            if (str(p.get("line_operation_id")).equals(str(op.get("id"))))
                return num(p.get("price"));
        }
        return 0;
    }

    // ------------------------------------------------------------------ services and balance

    private Map<String, Object> getServicesByServiceTypeId(Request r, Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : pricesOf(user, servicePrices)) {
            Map<String, Object> service = find(services, str(p.get("service_id")));
            if (service != null && r.arg(0).equals(str(service.get("service_type_id")))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("price", p.get("price"));
                item.put("service", service);
                list.add(item);
            }
        }
        return ok("", "services", list);
    }

    private Map<String, Object> orderService(Request r, Map<String, Object> user) {
        Map<String, Object> type = find(serviceTypes, r.arg(0));
        if (type == null)
            return fail("Service not found");
        String serviceId = r.param("service_id");
        Map<String, Object> service = find(services, serviceId);
        boolean hasPackages = false;
        for (Map<String, Object> s : services)
            hasPackages |= str(s.get("service_type_id")).equals(str(type.get("id")));
        if (service == null && hasPackages || service != null && !str(service.get("service_type_id")).equals(str(type.get("id"))))
            return fail("Choose a package");
        double cost = 0;
        if (service != null) {
            for (Map<String, Object> p : pricesOf(user, servicePrices)) {
                if (serviceId.equals(str(p.get("service_id"))))
                    cost = num(p.get("price"));
            }
        }
        if (cost > walletOf(user))
            return fail("Your balance is not enough for this order");
        Map<String, Object> order = newOrder(user, "1");
        order.put("service_type_id", type.get("id"));
        order.put("service_id", service == null ? null : service.get("id"));
        order.put("mobile", r.param("mobile"));
        order.put("number", r.param("mobile").isEmpty() ? null : r.param("mobile"));
        order.put("comment", r.param("comment"));
        order.put("location", r.param("location"));
        order.put("amount", money(cost));
        putPhotos(r, order, indexed(r, "photoId"));
        return ok("Your order has been sent", "order", orderView(order));
    }

    /** type "1" cash, "3" on debt, "4" paying debt off; the receipt picture is optional. */
    private Map<String, Object> orderBalance(Request r, Map<String, Object> user) {
        String amount = r.param("amount");
        String type = r.param("type");
        String error = null;
        if (!isAmount(amount))
            error = "Enter a valid amount";
        else if (!type.equals("1") && !type.equals("3") && !type.equals("4"))
            error = "Choose the payment type";
        else if (type.equals("4") && num(amount) > account(user).debt)
            error = "The amount is more than your debt";
        if (error != null) {
            Map<String, Object> failure = fail(error);
            failure.put("msg", error);
            return failure;
        }
        Map<String, Object> order = newOrder(user, "2");
        order.put("balance_type", type);
        order.put("amount", money(num(amount)));
        if (r.files.containsKey("image"))
            order.put("image_balance", save(r.files.get("image")));
        return ok("Your balance request has been sent", "order", orderView(order));
    }

    // ------------------------------------------------------------------ orders

    private Map<String, Object> getOrders(Request r, Map<String, Object> user) {
        String status = r.param("status").isEmpty() ? r.arg(0) : r.param("status");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (Objects.equals(o.get("user_id"), user.get("id")) && (status.isEmpty() || status.equals("-1") || status.equals(o.get("status"))))
                list.add(0, orderView(o));
        }
        return ok("", "orders", list);
    }

    private Map<String, Object> getOrdersProduct(Request r, Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (Objects.equals(o.get("user_id"), user.get("id")) && "3".equals(o.get("type_order")))
                list.add(0, orderView(o));
        }
        return ok("", "orders", list);
    }

    private Map<String, Object> getOrderDetails(Request r, Map<String, Object> user) {
        Map<String, Object> o = find(orders, r.arg(0));
        if (o == null || !Objects.equals(o.get("user_id"), user.get("id")))
            return fail("Order not found");
        return ok("", "order", orderView(o));
    }

    /** Resubmits a waiting or canceled order: new comment and photos, status back to "0". */
    private Map<String, Object> editOrder(Request r, Map<String, Object> user) {
        Map<String, Object> o = find(orders, r.arg(0));
        if (o == null || !Objects.equals(o.get("user_id"), user.get("id")))
            return fail("Order not found");
        if (!"0".equals(o.get("status")) && !"3".equals(o.get("status")))
            return fail("This order can't be changed any more");
        if ("3".equals(o.get("status")) && !"2".equals(o.get("type_order")) && num(o.get("amount")) > walletOf(user))
            return fail("Your balance is not enough for this order");
        if (r.fields.containsKey("comment"))
            o.put("comment", r.param("comment"));
        List<Forms.Upload> photos = indexed(r, "photoId");
        if (!photos.isEmpty())
            o.put("photos", new ArrayList<String>());
        putPhotos(r, o, photos);
        o.put("status", "0");
        o.put("comment_canceled", null);
        o.put("updated_at", now());
        return ok("Your order has been sent again", "order", orderView(o));
    }

    private Map<String, Object> newOrder(Map<String, Object> user, String typeOrder) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", nextId(orders));
        o.put("user_id", user.get("id"));
        o.put("type_order", typeOrder);
        o.put("status", "0");
        o.put("created_at", now());
        o.put("photos", new ArrayList<String>());
        orders.add(o);
        return o;
    }

    /** Stores the photoId[i], back_photo[i], signature[i] and photoSimCard[i] uploads on the order. */
    @SuppressWarnings("unchecked")
    private void putPhotos(Request r, Map<String, Object> order, List<Forms.Upload> photos) {
        List<String> list = (List<String>) order.get("photos");
        for (Forms.Upload photo : photos)
            list.add(save(photo));
        String[][] keys = {{"back_photo", "back_photo"}, {"signature", "signature"}, {"photoSimCard", "photo_sim_card"}};
        for (String[] key : keys) {
            List<String> saved = new ArrayList<>();
            for (Forms.Upload upload : indexed(r, key[0]))
                saved.add(save(upload));
            if (!saved.isEmpty())
                order.put(key[1], saved);
        }
        if (!r.param("sim_barcode").isEmpty())
            order.put("sim_barcode", r.param("sim_barcode"));
        if (r.fields.containsKey("comment"))
            order.put("comment", r.param("comment"));
    }

    /** The Order / OrderDetails keys of a stored order, with its nested objects joined in. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> orderView(Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", o.get("id"));
        v.put("status", o.get("status"));
        v.put("type_order", o.get("type_order"));
        v.put("created_at", o.get("created_at"));
        v.put("amount", o.get("amount"));
        v.put("line_operation", named(find(lineOperations, str(o.get("line_operation_id")))));
        v.put("service_type", find(serviceTypes, str(o.get("service_type_id"))));
        v.put("service", find(services, str(o.get("service_id"))));
        if (o.get("number") != null) {
            Map<String, Object> number = new LinkedHashMap<>();
            number.put("id", o.get("number_id"));
            number.put("number", o.get("number"));
            v.put("number", number);
        }
        v.put("type_number", o.get("type_number"));
        v.put("image_balance", o.get("image_balance"));
        v.put("comment", o.get("comment"));
        v.put("comment_canceled", o.get("comment_canceled"));
        List<String> photos = (List<String>) o.get("photos");
        v.put("photos", photos == null ? new ArrayList<String>() : photos);
        v.put("photo_id", photos == null || photos.isEmpty() ? null : photos.get(0));
        List<String> cards = (List<String>) o.get("photo_sim_card");
        v.put("photo_sim_card", cards == null ? null : cards.get(0));
        v.put("products", o.get("products"));
        return v;
    }

    private String orderTitle(Map<String, Object> o) {
        Map<String, Object> named = find(lineOperations, str(o.get("line_operation_id")));
        if (named == null)
            named = find(services, str(o.get("service_id")));
        if (named == null)
            named = find(serviceTypes, str(o.get("service_type_id")));
        if (named != null)
            return str(named.get("name"));
        if (o.get("number") != null)
            return "number " + o.get("number");
        return "3".equals(o.get("type_order")) ? "products" : "order";
    }

    // ------------------------------------------------------------------ prices

    private Map<String, Object> getPrices(Request r, Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : pricesOf(user, prices)) {
            Map<String, Object> v = new LinkedHashMap<>(p);
            v.put("line_operations", named(find(lineOperations, str(p.get("line_operation_id")))));
            v.put("mobile_companies", named(find(mobileCompanies, str(p.get("mobile_company_id")))));
            list.add(v);
        }
        return ok("", "items", list);
    }

    private Map<String, Object> getServicePrices(Request r, Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : pricesOf(user, servicePrices)) {
            Map<String, Object> service = find(services, str(p.get("service_id")));
            Map<String, Object> v = new LinkedHashMap<>(p);
            v.put("service", service);
            v.put("service_type", service == null ? null : find(serviceTypes, str(service.get("service_type_id"))));
            list.add(v);
        }
        return ok("", "items", list);
    }

    /** Active price rows of the user's price group (rows without a group apply to all). */
    private List<Map<String, Object>> pricesOf(Map<String, Object> user, List<Map<String, Object>> rows) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : rows) {
            if ("1".equals(p.get("status")) && (p.get("group_id") == null || str(p.get("group_id")).equals(str(user.get("group_id")))))
                list.add(p);
        }
        return list;
    }

    // ------------------------------------------------------------------ chat

    private Map<String, Object> getAllMessage(Request r, Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            if (Objects.equals(m.get("user_id"), user.get("id"))) {
                Map<String, Object> v = new LinkedHashMap<>(m);
                v.remove("user_id");
                v.put("admin_image", admin.get("image"));
                list.add(v);
            }
        }
        return ok("", "chat", list);
    }

    private Map<String, Object> sendMsg(Request r, Map<String, Object> user) {
        String type = r.param("type").isEmpty() ? "0" : r.param("type");
        String message;
        if (type.equals("0")) {
            message = r.param("message");
            if (message.isEmpty())
                return fail("Write a message");
        } else {
            if (!r.files.containsKey("image"))
                return fail("Choose a picture");
            message = save(r.files.get("image"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", nextId(messages));
        m.put("user_id", user.get("id"));
        m.put("sender", str(user.get("id")));
        m.put("type", type);
        m.put("message", message);
        m.put("created_at", now());
        messages.add(m);
        return ok("Your message has been sent");
    }

    // ------------------------------------------------------------------ points of sale

    /** Sales points are user accounts whose representative_id is the dealer's id. */
    private Map<String, Object> getPointOfSale(Request r, Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : users) {
            if (Objects.equals(u.get("representative_id"), user.get("id")))
                list.add(pointView(u));
        }
        return ok("", "pointOfSales", list);
    }

    private Map<String, Object> addPointOfSale(Request r, Map<String, Object> user) {
        if ("2".equals(user.get("type")))
            return fail("Your account can't add sales points");
        String email = r.param("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return fail("Enter a valid e-mail");
        if (taken("email", email, null))
            return fail("This e-mail is already registered");
        if (r.param("password").isEmpty())
            return fail("Enter a password for the sales point");
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("id", nextId(users));
        point.put("type", "3");
        point.put("status", "1");
        point.put("email", email);
        point.put("representative_id", user.get("id"));
        point.put("group_id", user.get("group_id"));
        point.put("access_token", null);
        point.put("created_at", now());
        String error = fillPoint(r, point);
        if (error != null)
            return fail(error);
        users.add(point);
        return ok("The sales point has been added", "pointOfSale", pointView(point));
    }

    private Map<String, Object> editPointOfSale(Request r, Map<String, Object> user) {
        Map<String, Object> point = find(users, r.arg(0));
        if (point == null || !Objects.equals(point.get("representative_id"), user.get("id")))
            return fail("Sales point not found");
        Map<String, Object> changed = new LinkedHashMap<>(point);
        String error = fillPoint(r, changed);
        if (error != null)
            return fail(error);
        point.putAll(changed);
        return ok("The sales point has been saved", "pointOfSale", pointView(point));
    }

    /** Name, mobile, address, governorate, city, optional password and picture; null when valid. */
    private String fillPoint(Request r, Map<String, Object> point) {
        String name = r.param("name");
        String mobile = r.param("mobile");
        if (name.isEmpty() || mobile.isEmpty() || r.param("address").isEmpty())
            return "Enter the name, mobile and address";
        if (taken("mobile", mobile, point))
            return "This mobile is already registered";
        Map<String, Object> governorate = find(governorates, r.param("government"));
        if (governorate == null)
            return "Choose the governorate";
        point.put("name", name);
        point.put("mobile", mobile);
        point.put("address", r.param("address"));
        point.put("country_id", str(governorate.get("id")));
        point.put("city_id", r.param("city"));
        if (!r.param("password").isEmpty())
            point.put("password", r.param("password"));
        if (r.files.containsKey("profile_image"))
            point.put("profile_image", save(r.files.get("profile_image")));
        return null;
    }

    private Map<String, Object> pointView(Map<String, Object> u) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String key : new String[]{"id", "name", "mobile", "email", "address", "city_id", "country_id", "profile_image"})
            v.put(key, u.get(key));
        v.put("wallet", money(walletOf(u)));
        return v;
    }

    // ------------------------------------------------------------------ pages

    private Map<String, Object> getPages(Request r, Map<String, Object> none) {
        Map<String, Object> page = find(pages, r.arg(0));
        if (page == null)
            return fail("Page not found");
        return ok("", "page", page);
    }

    // ------------------------------------------------------------------ helpers

    private Map<String, Object> userView(Map<String, Object> user) {
        Map<String, Object> v = new LinkedHashMap<>(user);
        v.remove("password");
        v.remove("created_at");
        v.put("wallet", walletOf(user));
        return v;
    }

    private boolean taken(String key, String value, Map<String, Object> self) {
        for (Map<String, Object> u : users) {
            if (value.equalsIgnoreCase(str(u.get(key))) && (self == null || !Objects.equals(u.get("id"), self.get("id"))))
                return true;
        }
        return false;
    }

    /** The entry of a list whose id, as text, equals id. */
    private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        if (id == null || id.isEmpty())
            return null;
        for (Map<String, Object> m : list) {
            if (id.equals(str(m.get("id"))))
                return m;
        }
        return null;
    }

    /** Just the id and name of an entity, as nested in prices, lines and orders. */
    private static Map<String, Object> named(Map<String, Object> m) {
        if (m == null)
            return null;
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", m.get("id"));
        v.put("name", m.get("name"));
        return v;
    }

    private static int nextId(List<Map<String, Object>> list) {
        int max = 0;
        for (Map<String, Object> m : list)
            max = Math.max(max, (int) num(m.get("id")));
        return max + 1;
    }

    /** The files of indexed parts name[0], name[1], ... in index order. */
    private static List<Forms.Upload> indexed(Request r, String name) {
        Pattern p = Pattern.compile(Pattern.quote(name) + "\\[(\\d+)]");
        TreeMap<Integer, Forms.Upload> found = new TreeMap<>();
        for (Map.Entry<String, Forms.Upload> e : r.files.entrySet()) {
            Matcher m = p.matcher(e.getKey());
            if (m.matches())
                found.put(Integer.parseInt(m.group(1)), e.getValue());
        }
        return new ArrayList<>(found.values());
    }

    /** Keeps an upload and returns its "/files/..." path. */
    private String save(Forms.Upload upload) {
        String clean = upload.fileName.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String name = "upload" + (++uploads) + "-" + (clean.isEmpty() ? "file" : clean);
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".webp") ? "image/webp" : "application/octet-stream";
        files.put(name, new StoredFile(name, type, upload.bytes));
        return "/files/" + name;
    }

    private void collectPictures(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet())
                collectPictures(c.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray())
                collectPictures(c);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            seedPictures.add(e.getAsString().substring("/files/".length()));
        }
    }

    /** A small plain PNG whose colour follows from the name. */
    private static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++)
                image.setRGB(x, y, rgb);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> ok(String message, Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", true);
        m.put("message", message);
        for (int i = 0; i + 1 < pairs.length; i += 2)
            m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", false);
        m.put("message", message);
        return m;
    }

    /** Serializes an answer, making "/files/..." paths absolute on this server. */
    private String json(Object answer) {
        return gson.toJson(absolute(answer));
    }

    private Object absolute(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                copy.put(String.valueOf(e.getKey()), absolute(e.getValue()));
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<?>) value)
                copy.add(absolute(o));
            return copy;
        }
        if (value instanceof String && ((String) value).startsWith("/files/"))
            return host + value;
        return value;
    }

    private static Map<String, Object> asMap(JsonElement e) {
        Object o = toJava(e);
        return o instanceof Map ? castMap(o) : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    /** Seed JSON to plain maps and lists; whole numbers become Integer. */
    private static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull())
            return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet())
                m.put(c.getKey(), toJava(c.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement c : e.getAsJsonArray())
                l.add(toJava(c));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean())
            return p.getAsBoolean();
        if (p.isNumber()) {
            BigDecimal d = p.getAsBigDecimal();
            return d.stripTrailingZeros().scale() <= 0 ? (Object) d.intValueExact() : (Object) d.doubleValue();
        }
        return p.getAsString();
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static double num(Object o) {
        try {
            return o == null ? 0 : Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isAmount(String s) {
        try {
            return Double.parseDouble(s) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** An amount as text without trailing zeros: 150, 12.5. */
    private static String money(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }
}
