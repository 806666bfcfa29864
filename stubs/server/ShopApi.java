/*
 * Stand-in for the shop's JSON API under /shopify/api/ (cms.shop.example, api.shop.example,
 * backend.example). Serves stubs/catalogue.json and keeps orders, prescriptions, abandoned carts,
 * accounts and addresses in memory. Endpoints: README.md.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ShopApi implements HttpHandler {
    private static final String[] LENS_KEYS = {"left spherical", "right spherical", "left cylindrical",
            "right cylindrical", "left axis", "right axis", "prescription report"};
    private static final String[] FILTERS = {"shape", "size", "type", "material", "price", "color"};

    private final JSONObject catalogue;
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, JSONObject> variants = new HashMap<>();      // variant or lens option id -> row
    private final Map<String, JSONObject> variantProduct = new HashMap<>();

    private final Map<String, JSONObject> orders = new LinkedHashMap<>();  // order id -> order
    private final Map<String, JSONObject> lensDetails = new HashMap<>();   // order id -> uploaded fields
    private final Map<String, byte[]> reports = new HashMap<>();           // order id -> uploaded image
    private final List<JSONObject> abandonedCarts = new ArrayList<>();
    private final Map<String, JSONObject> customers = new LinkedHashMap<>();  // customer id -> account
    private final SecureRandom random = new SecureRandom();
    private final String publishableKey = "pk_test_" + token(24);
    private long nextOrderNumber = 1001;
    private long nextId = 1;

    ShopApi(String catalogueJson) throws JSONException {
        catalogue = new JSONObject(catalogueJson);
        JSONArray list = catalogue.getJSONArray("products");
        for (int i = 0; i < list.length(); i++) {
            JSONObject product = list.getJSONObject(i);
            products.put(product.getString("id"), product);
            JSONArray rows = product.getJSONArray("variants");
            for (int j = 0; j < rows.length(); j++) {
                variants.put(rows.getJSONObject(j).getString("id"), rows.getJSONObject(j));
                variantProduct.put(rows.getJSONObject(j).getString("id"), product);
            }
        }
        JSONArray lens = catalogue.getJSONArray("lens_packages");
        for (int i = 0; i < lens.length(); i++) {
            JSONArray options = lens.getJSONObject(i).getJSONArray("options");
            for (int j = 0; j < options.length(); j++) {
                JSONObject option = options.getJSONObject(j);
                variants.put(option.getString("id"), new JSONObject().put("id", option.getString("id"))
                        .put("title", lens.getJSONObject(i).getString("name") + " - " + option.getString("name"))
                        .put("price", option.getString("price")).put("image", ""));
            }
        }
    }

    /** A reply with a status other than 200. */
    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String rest = ex.getRequestURI().getRawPath().substring("/shopify/api/".length());
            List<String> path = new ArrayList<>();
            for (String segment : rest.split("/")) {
                if (!segment.isEmpty()) {
                    path.add(URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
            Map<String, String> query = ShopServer.params(ex.getRequestURI().getRawQuery());
            Object reply = dispatch(ex, ex.getRequestMethod(), path, query);
            if (reply instanceof byte[]) {
                ShopServer.reply(ex, 200, "image/jpeg", (byte[]) reply);
            } else {
                ShopServer.replyJson(ex, 200, reply);
            }
        } catch (Failure f) {
            ShopServer.replyJson(ex, f.status, message(false, f.getMessage()));
        } catch (JSONException | RuntimeException e) {
            ShopServer.replyJson(ex, 400, message(false, "Bad request: " + e.getMessage()));
        }
    }

    private Object dispatch(HttpExchange ex, String method, List<String> p, Map<String, String> q) throws IOException, JSONException {
        String route = String.join("/", p);
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        if (get && route.equals("home/data")) return home();
        if (get && route.equals("verify/discount/code")) return verifyDiscount(q);
        if (get && p.size() >= 2 && p.size() <= 3 && p.get(0).equals("products") && p.get(1).equals("search")) return search(p.size() == 3 ? p.get(2) : "");
        if (get && p.size() == 3 && route.startsWith("order/discount/")) return orderDiscount(p.get(2));
        if (get && p.size() == 5 && route.startsWith("order/send/lens/detail/")) return lensDetail(p.get(4));
        if (get && p.size() == 3 && route.startsWith("order/report/")) return report(p.get(2));
        if (post && route.equals("stripe/validate")) return stripeValidate(body(ex, null));
        if (post && route.equals("cart/detail")) return placeOrder(body(ex, null));
        if (post && route.equals("order/update/lens/detail")) return updateLens(ex);
        if (post && route.equals("abandoncart/detail")) return abandonCart(body(ex, null));
        if (get && p.size() == 2 && p.get(0).equals("collection")) return collection(p.get(1), q);
        if (get && p.size() == 2 && p.get(0).equals("product")) return product(p.get(1));
        if (post && route.equals("customer/create")) return createCustomer(body(ex, null));
        if (post && route.equals("customer/login")) return login(body(ex, null));
        if (p.size() >= 3 && p.get(0).equals("customer")) {
            JSONObject customer = customers.get(p.get(1));
            if (customer == null) throw new Failure(404, "Customer not found");
            if (get && p.size() == 3 && p.get(2).equals("orders")) return customerOrders(customer);
            if (p.get(2).equals("addresses")) return addresses(ex, method, customer, p.size() == 4 ? p.get(3) : null);
        }
        throw new Failure(404, "No such endpoint: " + method + " " + route);
    }

    // ---- 1. home ----

    private JSONObject home() throws JSONException {
        JSONObject home = catalogue.getJSONObject("home");
        JSONObject data = new JSONObject()
                .put("collection_ids", home.getJSONObject("collection_ids"))
                .put("store_image", home.getString("store_image"))
                .put("title", home.getString("title"))
                .put("title_title", home.getString("title_title"))
                .put("banner_image", home.getString("banner_image"))
                .put("video", home.getString("video"))
                .put("store_list", catalogue.getJSONArray("stores"));
        JSONObject lists = new JSONObject().put("Eyeglasses", new JSONArray()).put("Sunglasses", new JSONArray());
        JSONArray collections = catalogue.getJSONArray("collections");
        for (int i = 0; i < collections.length(); i++) {
            JSONObject c = collections.getJSONObject(i);
            lists.getJSONArray(c.getString("group")).put(new JSONObject().put("collection_id", c.getString("id"))
                    .put("title", c.getString("title")).put("collection_text", c.getString("text"))
                    .put("image", c.getString("image")));
        }
        return new JSONObject().put("data", data.put("collection_list", lists));
    }

    // ---- 2. discount codes ----

    private JSONObject verifyDiscount(Map<String, String> q) throws JSONException {
        String code = q.getOrDefault("code", "").trim();
        BigDecimal total = money(q.getOrDefault("cart_total", ""));
        JSONObject rule = discountRule(code);
        String charge = "0";
        String text;
        if (rule == null) {
            text = code.isEmpty() ? "Please enter a discount code" : "Discount code " + code + " is not valid";
        } else if (total.compareTo(money(rule.getString("min_total"))) < 0) {
            text = "Discount code " + code + " needs a cart total of at least $" + rule.getString("min_total");
        } else {
            BigDecimal value = money(rule.getString("value"));
            BigDecimal amount = rule.getString("type").equals("percentage")
                    ? total.multiply(value).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                    : value.min(total);
            charge = plain(amount);
            text = rule.getString("message");
        }
        return new JSONObject().put("data", new JSONObject().put("message", text).put("discountcharge", charge));
    }

    private JSONObject discountRule(String code) throws JSONException {
        JSONArray codes = catalogue.getJSONArray("discount_codes");
        for (int i = 0; i < codes.length(); i++) {
            if (codes.getJSONObject(i).getString("code").equalsIgnoreCase(code)) return codes.getJSONObject(i);
        }
        return null;
    }

    // ---- 3. search and collections ----

    private JSONObject search(String query) throws JSONException {
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        JSONArray found = new JSONArray();
        for (JSONObject product : products.values()) {
            String text = (product.getString("title") + " " + product.getString("short_name") + " "
                    + product.getString("vendor") + " " + product.getString("product_type")).toLowerCase(Locale.ROOT);
            boolean all = !query.trim().isEmpty();
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) found.put(summary(product));
        }
        return new JSONObject().put("data", new JSONObject().put("products", found));
    }

    /** The product row the search reply and the collection reply share. */
    private JSONObject summary(JSONObject product) throws JSONException {
        JSONObject first = product.getJSONArray("variants").getJSONObject(0);
        return new JSONObject().put("product_id", product.getString("id"))
                .put("short_name", product.getString("short_name"))
                .put("product_price", first.getString("price"))
                .put("product_image", first.getString("image"))
                .put("product_offer_title", product.getString("offer_title"))
                .put("compare_at_price", first.getString("compare_at_price"))
                .put("sku", product.getString("sku"));
    }

    private JSONObject collection(String id, Map<String, String> q) throws JSONException {
        JSONObject collection = find(catalogue.getJSONArray("collections"), id);
        if (collection == null) throw new Failure(404, "Collection not found");
        List<JSONObject> members = new ArrayList<>();
        for (JSONObject product : products.values()) {
            if (contains(product.getJSONArray("collections"), id)) members.add(product);
        }
        JSONArray rows = new JSONArray();
        for (JSONObject product : members) {
            boolean keep = true;
            for (String group : FILTERS) {
                String wanted = q.getOrDefault(group, "").trim();
                if (wanted.isEmpty()) continue;
                List<String> values = new ArrayList<>();
                for (String v : wanted.split(",")) values.add(v.trim().toLowerCase(Locale.ROOT));
                boolean any = false;
                for (String v : attribute(product, group)) any |= values.contains(v.toLowerCase(Locale.ROOT));
                keep &= any;
            }
            if (!keep) continue;
            JSONObject first = product.getJSONArray("variants").getJSONObject(0);
            rows.put(summary(product).put("title", product.getString("title"))
                    .put("vendor", product.getString("vendor"))
                    .put("product_type", product.getString("product_type"))
                    .put("ditto", String.valueOf(product.getBoolean("ditto")))
                    .put("variant_id", first.getString("id")));
        }
        JSONArray filters = new JSONArray();
        JSONObject icons = catalogue.getJSONObject("filter_icons");
        for (String group : FILTERS) {
            List<String> names = new ArrayList<>();
            for (JSONObject product : members) {
                for (String v : attribute(product, group)) if (!names.contains(v)) names.add(v);
            }
            JSONArray options = new JSONArray();
            for (String name : names) {
                String code = icons.has(group) ? icons.getJSONObject(group).optString(name, "") : "";
                options.put(new JSONObject().put("name", name).put("code", code));
            }
            if (options.length() > 0) filters.put(new JSONObject().put("name", group.toUpperCase(Locale.ROOT)).put("options", options));
        }
        return new JSONObject().put("data", new JSONObject().put("collection_id", id)
                .put("title", collection.getString("title")).put("total", rows.length())
                .put("products", rows).put("filters", filters)
                .put("stores", catalogue.getJSONArray("stores")).put("footer", catalogue.getJSONArray("footer")));
    }

    /** The values a product has in one filter group; "price" is the name of its price band. */
    private List<String> attribute(JSONObject product, String group) throws JSONException {
        List<String> values = new ArrayList<>();
        if (group.equals("price")) {
            BigDecimal price = money(product.getJSONArray("variants").getJSONObject(0).getString("price"));
            JSONArray bands = catalogue.getJSONArray("price_bands");
            for (int i = 0; i < bands.length(); i++) {
                JSONObject band = bands.getJSONObject(i);
                if (price.compareTo(BigDecimal.valueOf(band.getLong("min"))) >= 0
                        && price.compareTo(BigDecimal.valueOf(band.getLong("max"))) < 0) values.add(band.getString("name"));
            }
            return values;
        }
        Object value = product.getJSONObject("attributes").get(group);
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) values.add(((JSONArray) value).getString(i));
        } else {
            values.add(value.toString());
        }
        return values;
    }

    // ---- product ----

    private JSONObject product(String id) throws JSONException {
        JSONObject product = products.get(id);
        if (product == null) throw new Failure(404, "Product not found");
        String type = product.getString("product_type");
        JSONArray variantRows = new JSONArray();
        JSONArray rows = product.getJSONArray("variants");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject v = rows.getJSONObject(i);
            variantRows.put(new JSONObject(v.toString()).put("gid", "gid://shopify/ProductVariant/" + v.getString("id"))
                    .put("selected_option", new JSONObject().put("name", "Color").put("value", v.getString("option"))));
        }
        JSONArray lens = new JSONArray();
        JSONArray packages = catalogue.getJSONArray("lens_packages");
        for (int i = 0; i < packages.length(); i++) {
            if (contains(packages.getJSONObject(i).getJSONArray("for"), type)) lens.put(packages.getJSONObject(i));
        }
        JSONArray reviews = product.getJSONArray("reviews");
        double sum = 0;
        for (int i = 0; i < reviews.length(); i++) sum += Double.parseDouble(reviews.getJSONObject(i).getString("rating"));
        JSONObject out = new JSONObject()
                .put("id", id).put("gid", "gid://shopify/Product/" + id)
                .put("title", product.getString("title")).put("short_name", product.getString("short_name"))
                .put("vendor", product.getString("vendor")).put("product_type", type)
                .put("offer_title", product.getString("offer_title")).put("sku", product.getString("sku"))
                .put("ditto", String.valueOf(product.getBoolean("ditto")))
                .put("attributes", product.getJSONObject("attributes"))
                .put("images", product.getJSONArray("images")).put("variants", variantRows)
                .put("lens_packages", lens)
                .put("power_types", catalogue.getJSONObject("power_types").optJSONArray(type))
                .put("reviews", reviews)
                .put("rating", reviews.length() == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / reviews.length()))
                .put("stores", catalogue.getJSONArray("stores"))
                .put("footer", catalogue.getJSONArray("footer"));
        return new JSONObject().put("data", new JSONObject().put("product", out));
    }

    // ---- payment, orders, prescriptions, abandoned carts ----

    private JSONObject stripeValidate(JSONObject body) throws JSONException {
        if (!body.has("amount") || body.isNull("amount") || money(body.getString("amount")).signum() <= 0) {
            throw new Failure(400, "Missing required param: amount.");
        }
        // No payment intent is created at Stripe: the id, the secret and the publishable key are
        // all made up locally, so Stripe refuses the Stripe SDK's own calls that use them.
        String intent = "pi_" + (nextId++);
        return new JSONObject().put("publishableKey", publishableKey)
                .put("client_secret", intent + "_secret_" + token(24));
    }

    private JSONObject placeOrder(JSONObject body) throws JSONException {
        JSONObject in = body.optJSONObject("order");
        if (in == null) return message(false, "Order not created: no order in the request");
        if (in.optString("email").trim().isEmpty()) return message(false, "Order not created: email is required");
        JSONArray lines = in.optJSONArray("line_items");
        if (lines == null || lines.length() == 0) return message(false, "Order not created: no line items");
        JSONArray outLines = new JSONArray();
        BigDecimal subtotal = BigDecimal.ZERO;
        BigDecimal lineDiscounts = BigDecimal.ZERO;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            String variantId = line.optString("variant_id").trim();
            JSONObject variant = variants.get(variantId);
            int quantity = line.optInt("quantity", 0);
            if (variant == null) return message(false, "Order not created: unknown variant " + variantId);
            if (quantity <= 0) return message(false, "Order not created: bad quantity for variant " + variantId);
            JSONObject product = variantProduct.get(variantId);
            BigDecimal price = money(variant.getString("price"));
            BigDecimal discount = money(line.optString("total_discount", "0"));
            subtotal = subtotal.add(price.multiply(BigDecimal.valueOf(quantity)));
            lineDiscounts = lineDiscounts.add(discount);
            outLines.put(new JSONObject().put("variant_id", variantId)
                    .put("product_id", product == null ? "" : product.getString("id"))
                    .put("title", product == null ? variant.getString("title") : product.getString("title"))
                    .put("variant_title", product == null ? "" : variant.getString("title"))
                    .put("quantity", quantity).put("price", plain(price)).put("total_discount", plain(discount))
                    .put("image", variant.getString("image")));
        }
        BigDecimal codeDiscount = BigDecimal.ZERO;
        JSONArray codes = in.optJSONArray("discount_codes");
        for (int i = 0; codes != null && i < codes.length(); i++) {
            codeDiscount = codeDiscount.add(money(codes.getJSONObject(i).optString("amount", "0")));
        }
        // A line's discount is its share of the order's discounts, so the order's discount is its
        // codes' amount, or the lines' discounts where they come to more.
        BigDecimal discount = lineDiscounts.max(codeDiscount);
        String id = String.valueOf(5200000000000L + nextOrderNumber);
        String number = String.valueOf(nextOrderNumber++);
        JSONObject order = new JSONObject().put("order_id", id).put("gid", "gid://shopify/Order/" + id)
                .put("order_number", number).put("name", "#" + number)
                .put("created_at", Instant.now().toString())
                .put("email", in.getString("email").trim()).put("phone", in.optString("phone"))
                .put("financial_status", in.optString("financial_status", "pending"))
                .put("fulfillment_status", "unfulfilled")
                .put("currency", in.optString("currency", "SGD"))
                .put("line_items", outLines)
                .put("discount_codes", codes == null ? new JSONArray() : codes)
                .put("subtotal", plain(subtotal)).put("total_discount", plain(discount))
                .put("total", plain(subtotal.subtract(discount).max(BigDecimal.ZERO)))
                .put("transactions", in.optJSONArray("transactions") == null ? new JSONArray() : in.getJSONArray("transactions"))
                .put("shipping_address", in.optJSONObject("shipping_address") == null ? new JSONObject() : in.getJSONObject("shipping_address"))
                .put("billing_address", in.opt("billing_address") == null ? "" : in.get("billing_address"));
        orders.put(id, order);
        return new JSONObject().put("message", "Order successfull")
                .put("data", new JSONObject().put("order_id", id).put("order_number", number));
    }

    private JSONObject orderDiscount(String orderId) throws JSONException {
        JSONObject order = orders.get(orderId);
        if (order == null) return message(false, "Order not found");
        return new JSONObject().put("status", true).put("data", new JSONObject()
                .put("fulfillment_status", order.getString("fulfillment_status"))
                .put("amount", order.getString("total_discount")));
    }

    private JSONObject updateLens(HttpExchange ex) throws IOException, JSONException {
        Map<String, byte[]> files = new HashMap<>();
        JSONObject fields = body(ex, files);
        String orderId = fields.optString("order_id").trim();
        if (orderId.isEmpty()) throw new Failure(400, "order_id is required");
        if (!orders.containsKey(orderId)) throw new Failure(404, "Order not found");
        JSONObject kept = lensDetails.containsKey(orderId) ? lensDetails.get(orderId) : new JSONObject();
        for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("token")) kept.put(key, fields.get(key));
        }
        if (files.containsKey("file")) {
            reports.put(orderId, files.get("file"));
            kept.put("prescription report", "https://cms.shop.example/shopify/api/order/report/" + orderId + ".jpg");
        }
        lensDetails.put(orderId, kept);
        return message(true, "Lens detail updated").put("data", new JSONObject().put("order_id", orderId));
    }

    private JSONObject lensDetail(String orderId) throws JSONException {
        if (!orders.containsKey(orderId)) return message(false, "Order not found");
        JSONObject kept = lensDetails.containsKey(orderId) ? lensDetails.get(orderId) : new JSONObject();
        JSONObject detail = new JSONObject();
        for (String key : LENS_KEYS) {
            detail.put(key, kept.has(key) ? kept.getString(key) : kept.optString(key.replace(' ', '_'), ""));
        }
        return new JSONObject().put("status", true).put("data", new JSONObject().put("lens_power_detail", detail));
    }

    private byte[] report(String file) {
        byte[] image = reports.get(file.replaceFirst("\\.jpg$", ""));
        if (image == null) throw new Failure(404, "No prescription report");
        return image;
    }

    private JSONObject abandonCart(JSONObject body) throws JSONException {
        abandonedCarts.add(body.put("received_at", Instant.now().toString()));
        return message(true, "Abandoned cart saved").put("data", new JSONObject().put("count", abandonedCarts.size()));
    }

    // ---- customers ----

    private JSONObject createCustomer(JSONObject body) throws JSONException {
        String email = body.optString("email").trim().toLowerCase(Locale.ROOT);
        String password = body.optString("password");
        if (!email.contains("@")) return message(false, "Enter a valid email");
        if (password.length() < 5) return message(false, "Password must be at least 5 characters");
        if (byEmail(email) != null) return message(false, "Email has already been taken");
        String id = String.valueOf(6100000000L + nextId++);
        JSONObject customer = new JSONObject().put("customer_id", id).put("email", email)
                .put("first_name", body.optString("first_name")).put("last_name", body.optString("last_name"))
                .put("password", password).put("addresses", new JSONArray());
        customers.put(id, customer);
        return message(true, "Account created").put("data", account(customer));
    }

    private JSONObject login(JSONObject body) throws JSONException {
        JSONObject customer = byEmail(body.optString("email").trim().toLowerCase(Locale.ROOT));
        if (customer == null || !customer.getString("password").equals(body.optString("password"))) {
            return message(false, "Incorrect email or password");
        }
        return message(true, "Login successful").put("data", account(customer));
    }

    private JSONObject byEmail(String email) throws JSONException {
        for (JSONObject customer : customers.values()) {
            if (customer.getString("email").equals(email)) return customer;
        }
        return null;
    }

    private static JSONObject account(JSONObject customer) throws JSONException {
        return new JSONObject().put("customer_id", customer.getString("customer_id"))
                .put("email", customer.getString("email"))
                .put("first_name", customer.getString("first_name")).put("last_name", customer.getString("last_name"));
    }

    private JSONObject customerOrders(JSONObject customer) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject order : orders.values()) {
            if (order.getString("email").equalsIgnoreCase(customer.getString("email"))) list.put(order);
        }
        return new JSONObject().put("data", new JSONObject().put("orders", list));
    }

    private JSONObject addresses(HttpExchange ex, String method, JSONObject customer, String addressId) throws IOException, JSONException {
        JSONArray list = customer.getJSONArray("addresses");
        int index = -1;
        for (int i = 0; addressId != null && i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(addressId)) index = i;
        }
        if (addressId != null && index < 0) throw new Failure(404, "Address not found");
        if (method.equals("POST") && addressId == null) {
            list.put(address(body(ex, null), String.valueOf(nextId++)));
        } else if (method.equals("PUT") && addressId != null) {
            JSONObject changed = address(body(ex, null), addressId);
            list.put(index, changed);
        } else if (method.equals("DELETE") && addressId != null) {
            list.remove(index);
        } else if (!method.equals("GET") || addressId != null) {
            throw new Failure(405, "Method not allowed");
        }
        return message(true, "Addresses").put("data", new JSONObject().put("addresses", list));
    }

    private static JSONObject address(JSONObject body, String id) throws JSONException {
        if (body.optString("address1").trim().isEmpty()) throw new Failure(400, "address1 is required");
        JSONObject out = new JSONObject().put("id", id);
        for (String key : Arrays.asList("first_name", "last_name", "address1", "address2", "city", "province", "country", "zip", "phone")) {
            out.put(key, body.optString(key));
        }
        return out;
    }

    // ---- helpers ----

    /** The request body as JSON: a JSON object, form fields, or multipart fields (files go to files). */
    private static JSONObject body(HttpExchange ex, Map<String, byte[]> files) throws IOException, JSONException {
        byte[] raw = ShopServer.readBody(ex);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        JSONObject out = new JSONObject();
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String value = part.substring(split + 4).replaceFirst("\r\n$", "");
                String name = head.replaceFirst("(?is).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.toLowerCase(Locale.ROOT).contains("filename=") && files != null) {
                    files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    out.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            return out;
        }
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, String> e : ShopServer.params(text).entrySet()) out.put(e.getKey(), e.getValue());
            return out;
        }
        if (text.isEmpty()) throw new Failure(400, "Empty body");
        return new JSONObject(text);
    }

    private static JSONObject message(boolean status, String text) {
        try {
            return new JSONObject().put("status", status).put("message", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject find(JSONArray list, String id) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(id)) return list.getJSONObject(i);
        }
        return null;
    }

    private static boolean contains(JSONArray list, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getString(i).equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    private static BigDecimal money(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** "15.00" -> "15", "12.50" -> "12.5". */
    private static String plain(BigDecimal value) {
        BigDecimal stripped = value.stripTrailingZeros();
        return stripped.scale() < 0 ? stripped.setScale(0).toPlainString() : stripped.toPlainString();
    }

    private String token(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) out.append(chars.charAt(random.nextInt(chars.length())));
        return out.toString();
    }
}
