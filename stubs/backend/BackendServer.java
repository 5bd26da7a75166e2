package backend;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pribevio.kidocine.model.api.ApiModule;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Replacement for the app's backend (https://backend.example, which can't be reached here): a small
 * HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver, any free port) doing the work of the three
 * calls model/api/ApiInterface makes, on its own store:
 * <ul>
 * <li>POST /resetUserPassword {"user":{"email","type":"users"}}: {"message"} when a parent under the
 * database's users node has that email (read through FirebaseDatabase), 404 {"message"} otherwise.
 * No email is sent from here.</li>
 * <li>GET /myCardInfo?customerID=X: {"data":[{"id","brand","last4"}]}, the cards kept for that
 * customer (the app sends the Firebase uid); they start from data/cards.json on the class path
 * (stubs/data/cards.json).</li>
 * <li>POST /payment (a BookingRequest): billing, which can't be done here, so it answers unpaid
 * (402 {"message"}) unless a test called setPaying(true). Then it keeps the request's booking under
 * the database's booking/&lt;bookingId&gt;, as the real backend does, and answers {"cardId","message"}:
 * the saved card named by the request (regFlag with its id in "amount"), or else a new card made
 * from the token and kept for the request's uid.</li>
 * </ul>
 * The database's callbacks come on the main looper, so a call that reads it (reset password) is
 * answered only while the main looper runs (a test idles it while it waits).
 * start() points the system property backend.url (ApiModule.BASE_URL_SETTING) at this server.
 */
public final class BackendServer {

    private static final String CARDS_FILE = "/data/cards.json";
    private static final long DATABASE_WAIT_SECONDS = 10;
    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static String baseUrl;
    private static volatile boolean paying;
    private static Map<String, List<Map<String, String>>> cards;
    private static int newCards;

    private BackendServer() {
    }

    /** Starts the server unless it is running; returns its base URL and puts it in backend.url. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("backend replacement cannot listen on 127.0.0.1", e);
            }
            server.createContext("/resetUserPassword", handler("POST", new Route() {
                @Override
                public Answer answer(HttpExchange exchange, String body) {
                    return resetUserPassword(body);
                }
            }));
            server.createContext("/myCardInfo", handler("GET", new Route() {
                @Override
                public Answer answer(HttpExchange exchange, String body) {
                    return myCardInfo(query(exchange).get("customerID"));
                }
            }));
            server.createContext("/payment", handler("POST", new Route() {
                @Override
                public Answer answer(HttpExchange exchange, String body) {
                    return payment(body);
                }
            }));
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "backend-replacement");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            if (cards == null) loadCards();
        }
        // Set on every call: each Robolectric sandbox (class loader) has a server of its own.
        System.setProperty(ApiModule.BASE_URL_SETTING, baseUrl);
        return baseUrl;
    }

    /** Unpaid again, and the cards as in the data file. */
    public static synchronized void reset() {
        paying = false;
        loadCards();
    }

    /** Whether /payment pays (true) or answers unpaid (false, the default). */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    // ---- the calls

    private static Answer resetUserPassword(String body) {
        JsonObject user = object(parse(body), "user");
        String email = string(user, "email");
        if (email == null || !"users".equals(string(user, "type"))) {
            return new Answer(400, message("The request names no user email"));
        }
        final AtomicReference<Boolean> found = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        FirebaseDatabase.getInstance().getReference("users").orderByChild("email").equalTo(email)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        found.set(snapshot.getValue() != null);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        latch.countDown();
                    }
                });
        try {
            latch.await(DATABASE_WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (found.get() == null) {
            return new Answer(503, message("The user store did not answer"));
        }
        if (!found.get()) {
            return new Answer(404, message("No user with the email " + email));
        }
        return new Answer(200, message("A password reset link has been sent to " + email));
    }

    private static synchronized Answer myCardInfo(String customerId) {
        List<Map<String, String>> kept = customerId == null ? null : cards.get(customerId);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", kept == null ? Collections.emptyList() : kept);
        return new Answer(200, answer);
    }

    private static Answer payment(String body) {
        if (!paying) {
            return new Answer(402, message("Your card was declined"));
        }
        JsonObject request = parse(body);
        JsonObject booking = object(request, "booking");
        if (booking == null || !booking.has("bookingId")) {
            return new Answer(400, message("The request holds no booking"));
        }
        String cardId = chargedCard(request);
        Map<String, Object> value = GSON.fromJson(booking, new TypeToken<Map<String, Object>>() { }.getType());
        FirebaseDatabase.getInstance().getReference("booking").child(booking.get("bookingId").getAsString())
                .setValue(value);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("cardId", cardId);
        answer.put("message", "Payment succeeded");
        return new Answer(200, answer);
    }

    private static synchronized String chargedCard(JsonObject request) {
        String named = string(request, "amount");
        if (request.has("regFlag") && request.get("regFlag").getAsBoolean() && named != null) {
            return named;
        }
        String uid = string(request, "uid");
        Map<String, String> card = new LinkedHashMap<>();
        card.put("id", "card_local_new_" + (++newCards));
        card.put("brand", "Visa");
        card.put("last4", "4242");
        if (uid != null) {
            List<Map<String, String>> kept = cards.get(uid);
            if (kept == null) cards.put(uid, kept = new ArrayList<>());
            kept.add(card);
        }
        return card.get("id");
    }

    // ---- plumbing

    private interface Route {
        Answer answer(HttpExchange exchange, String body);
    }

    private static final class Answer {
        final int status;
        final Object body;

        Answer(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private static HttpHandler handler(final String method, final Route route) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Answer answer;
                try {
                    if (!method.equals(exchange.getRequestMethod())) {
                        answer = new Answer(405, message("Use " + method));
                    } else {
                        answer = route.answer(exchange, read(exchange.getRequestBody()));
                    }
                } catch (RuntimeException e) {
                    answer = new Answer(400, message("Bad request: " + e.getMessage()));
                }
                byte[] bytes = GSON.toJson(answer.body).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(answer.status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        };
    }

    private static void loadCards() {
        try (InputStream in = BackendServer.class.getResourceAsStream(CARDS_FILE)) {
            if (in == null) throw new IllegalStateException(CARDS_FILE + " is not on the class path");
            cards = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<HashMap<String, ArrayList<LinkedHashMap<String, String>>>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + CARDS_FILE, e);
        }
        newCards = 0;
    }

    private static String read(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        char[] buffer = new char[4096];
        for (int n; (n = reader.read(buffer)) > 0; ) text.append(buffer, 0, n);
        return text.toString();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return params;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    private static JsonObject parse(String body) {
        JsonElement json = new JsonParser().parse(body);
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject object(JsonObject parent, String name) {
        JsonElement child = parent == null ? null : parent.get(name);
        return child != null && child.isJsonObject() ? child.getAsJsonObject() : null;
    }

    private static String string(JsonObject parent, String name) {
        JsonElement child = parent == null ? null : parent.get(name);
        return child != null && child.isJsonPrimitive() ? child.getAsString() : null;
    }

    private static Map<String, Object> message(String text) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("message", text);
        return answer;
    }
}
