/*
 * Stand-in replacement for the courier server, written for this project's runs and tests; it is
 * not the real server. It answers every command the app's SocketClient sends, on this machine's
 * loopback address: one request per connection, then the ASCII decimal length of the body, the
 * body (JSON, gzip-compressed for requests ending in gzo, news or memos) and close. Its starting
 * data comes from courier-data.json beside it; every change is kept in memory while it runs.
 */
package courierserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.meldatix.foodcourier.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

public class CourierServer {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final DateTimeFormatter REQUEST_DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy HH.mm.ss");
    private static final DateTimeFormatter NEWS_DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    /** Order status codes in the order the courier moves them, and the command for each step. */
    private static final int[] STEPS = {1, 2, 6, 5, 4};
    private static final String MOVES = "tc op br eo";
    /** Commands whose last field is free text that may hold ';'. */
    private static final Map<String, Integer> TEXT_LIMITS = Map.of("add_courier_late_reason", 3, "add_reason_and_comment", 4);
    /** Minutes an order without a delivery time has from acceptance until it is late. */
    private static final int DELIVERY_MINUTES = 60;

    private final ServerSocket socket;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final long start = System.currentTimeMillis();
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(Constants.SOCKET_PORT);
        System.out.println("Courier server replacement on 127.0.0.1:" + Constants.SOCKET_PORT);
    }

    public static CourierServer start(int port) throws IOException {
        return new CourierServer(port);
    }

    private CourierServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(
                CourierServer.class.getResourceAsStream("/courierserver/courier-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        workers.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    try {
                        workers.execute(() -> serve(client));
                    } catch (RejectedExecutionException stopped) {
                        // Accepted just as stop() ran: hang up, or the app would wait for an answer.
                        client.close();
                        return;
                    }
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    public void stop() {
        try {
            socket.close();
            workers.shutdownNow();
            workers.awaitTermination(5, TimeUnit.SECONDS);
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            c.setSoTimeout(5000);
            String request = read(c);
            byte[] body = answer(request).toString().getBytes(StandardCharsets.UTF_8);
            if (request.endsWith("gzo") || request.endsWith("news") || request.endsWith("memos")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(body);
                }
                body = zipped.toByteArray();
            }
            OutputStream out = c.getOutputStream();
            out.write(String.valueOf(body.length).getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            out.flush();
        } catch (IOException ignored) {
        }
    }

    /**
     * The client writes its request and keeps the connection open for the answer: a JSON request
     * is complete once it parses; any other request is whatever arrives until the line goes quiet.
     */
    private static String read(Socket c) throws IOException {
        InputStream in = c.getInputStream();
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) > 0) {
                request.write(buffer, 0, n);
                String text = request.toString(StandardCharsets.UTF_8);
                if (!text.startsWith("{")) {
                    c.setSoTimeout(30);
                } else if (parses(text)) {
                    break;
                }
            }
        } catch (SocketTimeoutException quiet) {
        }
        return request.toString(StandardCharsets.UTF_8);
    }

    private static boolean parses(String json) {
        try {
            JsonParser.parseString(json);
            return true;
        } catch (JsonParseException incomplete) {
            return false;
        }
    }

    private synchronized JsonObject answer(String request) {
        try {
            if (request.startsWith("{")) {
                JsonObject json = JsonParser.parseString(request).getAsJsonObject();
                JsonObject payload = json.getAsJsonObject("data");
                switch (json.get("command").getAsString()) {
                    case "json_login": return login(payload);
                    case "update_token": return updateToken(payload);
                    default: return fail("Неизвестная команда");
                }
            }
            int colon = request.indexOf(':');
            JsonObject courier = colon < 0 ? null : sessions.get(request.substring(0, colon));
            if (courier == null) return fail("Сессия не найдена, войдите заново");
            String rest = request.substring(colon + 1);
            String command = rest.split(";", 2)[0];
            String[] fields = rest.split(";", TEXT_LIMITS.getOrDefault(command, -1));
            int cab = courier.get("cab_number").getAsInt();
            switch (command) {
                case "logout":
                    sessions.remove(request.substring(0, colon));
                    return ok();
                case "profile":
                    return copy(courier, ok(), "picture", "full_name", "mobile", "car", "model", "car_year", "cab_number", "rating");
                case "mecash":
                    return copy(courier, ok(), "balance");
                case "statusset":
                    int status = Integer.parseInt(fields[1]);
                    if (status != 1 && status != 6 && status != 7 && status != 10) return fail("Неизвестный статус");
                    courier.addProperty("status", status);
                    return ok();
                case "ping":
                    courier.add("location", location(fields, 1));
                    return ok();
                case "check_late":
                    if (!fields[1].matches("[12]")) return fail("Неизвестное действие");
                    return checkLate(courier, fields[1]);
                case "add_courier_late_reason":
                    if (!fields[1].matches("[12]")) return fail("Неизвестное действие");
                    JsonObject reason = new JsonObject();
                    reason.addProperty("date", LocalDate.now().toString());
                    reason.addProperty("text", fields[2]);
                    member(courier, "late_reasons").add(fields[1], reason);
                    return ok();
                case "gzo":
                    if (courier.get("balance").getAsDouble() <= 0) return fail("Пополните баланс, чтобы получать заказы");
                    JsonArray list = new JsonArray();
                    for (JsonElement o : data.getAsJsonArray("orders")) {
                        if (open(o.getAsJsonObject(), cab)) list.add(orderOut(o.getAsJsonObject()));
                    }
                    JsonObject orders = ok();
                    orders.add("orders", list);
                    return orders;
                case "order_details":
                    JsonObject order = order(cab, fields[1]);
                    if (order == null) return fail("Заказ не найден");
                    // Opening the details is the courier's viewing of the changes.
                    order.addProperty("is_view_changed_fields", true);
                    JsonObject details = ok();
                    details.add("order", orderOut(order));
                    return details;
                case "tc": case "op": case "br": case "eo":
                    return move(cab, command, fields);
                case "get_reasons":
                    return copy(data, ok(), "reasons");
                case "add_reason_and_comment":
                    JsonObject late = order(cab, fields[1]);
                    if (late == null) return fail("Заказ не найден");
                    boolean known = false;
                    for (JsonElement r : data.getAsJsonArray("reasons")) {
                        known |= r.getAsJsonObject().get("id").getAsInt() == Integer.parseInt(fields[2]);
                    }
                    if (!known) return fail("Неизвестная причина");
                    late.addProperty("late_reason", Integer.parseInt(fields[2]));
                    late.addProperty("late_comment", fields[3]);
                    return ok();
                case "get_statics":
                    return history(cab, fields);
                case "news":
                    JsonArray news = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray("news")) {
                        JsonObject n = copy(e.getAsJsonObject(), new JsonObject(), "pk", "title");
                        n.addProperty("created", ISO.format(at(e.getAsJsonObject(), "created_min")));
                        n.addProperty("viewed", viewed(e, cab));
                        news.add(n);
                    }
                    JsonObject newsList = ok();
                    newsList.add("news", news);
                    return newsList;
                case "news_details":
                    for (JsonElement e : data.getAsJsonArray("news")) {
                        JsonObject n = e.getAsJsonObject();
                        if (n.get("pk").getAsInt() != Integer.parseInt(fields[1])) continue;
                        if (!viewed(n, cab)) n.getAsJsonArray("viewed_by").add(cab);
                        JsonObject item = copy(n, ok(), "title", "content", "image");
                        item.addProperty("date", NEWS_DATE.format(at(n, "created_min")));
                        return item;
                    }
                    return fail("Новость не найдена");
                case "not_viewed_news_count":
                    int count = 0;
                    for (JsonElement e : data.getAsJsonArray("news")) {
                        if (!viewed(e, cab)) count++;
                    }
                    JsonObject unread = ok();
                    unread.addProperty("count", count);
                    return unread;
                case "azns":
                    return copy(data, ok(), "zones");
                case "memos":
                    return copy(data, ok(), "memos");
                default:
                    return fail("Неизвестная команда");
            }
        } catch (RuntimeException badRequest) {
            return fail("Неверный запрос");
        }
    }

    private JsonObject login(JsonObject payload) {
        JsonObject courier = courier("login", payload.get("login"));
        if (courier == null || !courier.get("password").equals(payload.get("password"))) {
            return fail("Неверный логин или пароль");
        }
        if (payload.has("fcm_token")) courier.add("fcm_token", payload.get("fcm_token"));
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, courier);
        int open = 0;
        for (JsonElement o : data.getAsJsonArray("orders")) {
            if (open(o.getAsJsonObject(), courier.get("cab_number").getAsInt())) open++;
        }
        JsonObject answer = copy(courier, ok(), "status", "cab_number");
        answer.addProperty("session", session);
        answer.add("user_name", courier.get("full_name"));
        answer.addProperty("open_orders", open);
        return answer;
    }

    private JsonObject updateToken(JsonObject payload) {
        JsonObject courier = courier("cab_number", payload.get("cab_number"));
        if (courier == null) return fail("Курьер не найден");
        courier.add("fcm_token", payload.get("fcm_token"));
        return ok();
    }

    /** Late login (1) once the shift has started, early logout (2) before it ends; once a day. */
    private JsonObject checkLate(JsonObject courier, String action) {
        JsonObject answer = copy(courier, ok(), "work_time_start", "work_time_end");
        boolean late = false;
        if (courier.has("work_time_start")) {
            LocalTime now = LocalTime.now();
            late = action.equals("1")
                    ? now.isAfter(LocalTime.parse(courier.get("work_time_start").getAsString()))
                    : now.isBefore(LocalTime.parse(courier.get("work_time_end").getAsString()));
            JsonObject given = member(courier, "late_reasons").getAsJsonObject(action);
            late &= given == null || !given.get("date").getAsString().equals(LocalDate.now().toString());
        }
        answer.addProperty("is_late", late);
        return answer;
    }

    private JsonObject move(int cab, String command, String[] fields) {
        int step = MOVES.indexOf(command) / 3;
        JsonObject order = order(cab, fields[1]);
        if (order == null) return fail("Заказ не найден");
        if (order.get("status").getAsInt() != STEPS[step]) {
            return fail("Этот шаг недоступен для заказа в его текущем статусе");
        }
        if (command.equals("op")) {
            if (!fields[4].equals("0") && !fields[4].equals("1")) throw new IllegalArgumentException(fields[4]);
            order.addProperty("in_cafe", fields[4].equals("1"));
        }
        if (fields.length > 3) order.add("courier_location", location(fields, 2));
        if (command.equals("eo")) {
            order.addProperty("completed_min", (System.currentTimeMillis() - start) / 60000.0);
        }
        order.addProperty("status", STEPS[step + 1]);
        return ok();
    }

    /** Counts and sums of the courier's completed orders whose completion falls in the range. */
    private JsonObject history(int cab, String[] fields) {
        long from, to;
        switch (fields[1]) {
            case "today":
                from = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                to = Long.MAX_VALUE;
                break;
            case "all":
                from = Long.MIN_VALUE;
                to = Long.MAX_VALUE;
                break;
            case "by_date":
                from = LocalDateTime.parse(fields[2], REQUEST_DATE).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                to = LocalDateTime.parse(fields[3], REQUEST_DATE).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                break;
            default:
                return fail("Неизвестный период");
        }
        int cafeCount = 0, shopCount = 0, extraCount = 0;
        double cafeSum = 0, shopSum = 0, extraSum = 0;
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("courier").getAsInt() != cab || o.get("status").getAsInt() != 4) continue;
            long done = at(o, "completed_min").toInstant().toEpochMilli();
            if (done < from || done > to) continue;
            double pay = number(o, "delivery_cost"), extra = number(o, "additional_payment");
            if (o.get("kind").getAsString().equals("shop")) {
                shopCount++;
                shopSum += pay;
            } else {
                cafeCount++;
                cafeSum += pay;
            }
            if (extra > 0) {
                extraCount++;
                extraSum += extra;
            }
        }
        JsonObject sums = new JsonObject();
        sums.addProperty("cafe_count", cafeCount);
        sums.addProperty("cafe_sum", (int) cafeSum);
        sums.addProperty("shop_count", shopCount);
        sums.addProperty("shop_sum", (int) shopSum);
        sums.addProperty("additional_payments_count", extraCount);
        sums.addProperty("additional_payments_sum", extraSum);
        sums.addProperty("full_sum", cafeSum + shopSum + extraSum);
        JsonObject answer = ok();
        answer.add("data", sums);
        return answer;
    }

    /** The order as the app reads it, with its times and lateness worked out from the clock. */
    private JsonObject orderOut(JsonObject order) {
        JsonObject out = order.deepCopy();
        for (String key : new String[] {"courier", "kind", "date_min", "ready_min", "delivery_min"}) out.remove(key);
        long now = System.currentTimeMillis();
        long accepted = at(order, "date_min").toInstant().toEpochMilli();
        long deadline = accepted + DELIVERY_MINUTES * 60000L;
        out.addProperty("date", ISO.format(at(order, "date_min")));
        out.addProperty("time_has_passed", (now - accepted) / 60000);
        if (order.has("delivery_min")) {
            deadline = at(order, "delivery_min").toInstant().toEpochMilli();
            out.addProperty("delivery_time_to_client", ISO.format(at(order, "delivery_min")));
            out.addProperty("minutes_left_for_delivery_time_to_client", (deadline - now) / 60000);
        }
        if (order.has("ready_min")) {
            out.addProperty("order_ready_time", ISO.format(at(order, "ready_min")));
            out.addProperty("minutes_left_for_order_ready",
                    (at(order, "ready_min").toInstant().toEpochMilli() - now) / 60000);
        }
        out.addProperty("is_late", now > deadline);
        return out;
    }

    private boolean open(JsonObject order, int cab) {
        return order.get("courier").getAsInt() == cab && order.get("status").getAsInt() != 4;
    }

    private JsonObject order(int cab, String id) {
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsInt() == Integer.parseInt(id) && open(o, cab)) return o;
        }
        return null;
    }

    private JsonObject courier(String key, JsonElement value) {
        for (JsonElement c : data.getAsJsonArray("couriers")) {
            if (c.getAsJsonObject().get(key).equals(value)) return c.getAsJsonObject();
        }
        return null;
    }

    private static boolean viewed(JsonElement news, int cab) {
        return news.getAsJsonObject().getAsJsonArray("viewed_by").contains(new JsonPrimitive(cab));
    }

    private static JsonArray location(String[] fields, int at) {
        JsonArray latLon = new JsonArray();
        latLon.add(Double.parseDouble(fields[at]));
        latLon.add(Double.parseDouble(fields[at + 1]));
        return latLon;
    }

    private ZonedDateTime at(JsonObject o, String minutesKey) {
        long ms = start + (long) (o.get(minutesKey).getAsDouble() * 60000);
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault());
    }

    private static double number(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    private static JsonObject member(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    private static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key)) to.add(key, from.get(key).deepCopy());
        }
        return to;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("msg", message);
        return answer;
    }
}
