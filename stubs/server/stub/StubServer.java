/*
 * Stand-in for the app's server (which cannot be had here): a small working replacement that
 * answers every address the app's tasks call, with state it keeps while it runs, and the city
 * data of the made-up file city.json beside it. The SMS gateway and the mail are the console: the
 * code a real server would text, and the message it would mail, are printed. Receipts are PDFs.
 * The mobile operator's charge is a billing stand-in that answers unpaid; only test code may set
 * operatorPays.
 *
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stub.StubServer -Dexec.args=8080
 */
package stub;

import app.ui.MonetaTopupCode;
import app.ui.ResponseStatus;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

public final class StubServer {
    /** The secured addresses: the request comes as {"req": json} and the answer goes as {"res": json}. */
    private static final Set<String> SECURED = new HashSet<>(List.of("GearTransferSS", "GetBalance", "History", "Login",
            "MonetaRegister", "MonetaRegisterConfirm", "MonetaResend", "MonetaTopupSS", "ParkingPaymentSS", "ParkingZones",
            "Register", "RegisterSS", "TransferMail"));
    /** The SubjectPublicKeyInfo header of a 2048-bit RSA key, which the app leaves off the key it sends. */
    private static final String RSA_2048_HEADER = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8A";
    private static final int PAGE = 15;
    private static final int MAX_TOPUP = 5000;
    private static final int MAX_RESENDS = 3;
    private static final int START_CREDIT = 1000;

    /** The operator's charge: false answers unpaid. Only tests set it. */
    public static volatile boolean operatorPays = false;
    /** The lowest app version that may log in. */
    public static volatile String minVersion = "2.0.0";
    /** Devices (by cuid) that are refused. */
    public static final Set<String> blocked = ConcurrentHashMap.newKeySet();
    /** Devices (by cuid) whose card is to be moved to an e-mail account at their next login. */
    public static final Set<String> askForEmail = ConcurrentHashMap.newKeySet();

    private final Gson gson = new Gson();
    private final JsonObject city;
    private final Map<String, Account> byToken = new ConcurrentHashMap<>();
    private final Map<String, String> tokenByDevice = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    /** A device's account: its card state, its phone number registration and its history. */
    public static final class Account {
        String cuid;
        public String email;
        String securityCode;
        String publicKey;
        boolean registered;
        int balance = START_CREDIT;
        int revision = 1;
        String msisdn = "";
        public int monetaStatus = -1;
        public String smsCode;
        int resends;
        final Set<Integer> favourites = new HashSet<>();
        final List<JsonObject> history = new ArrayList<>();
        final List<JsonObject> parkings = new ArrayList<>();
    }

    public StubServer(Path cityFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(cityFile), StandardCharsets.UTF_8)) {
            city = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(Paths.get("stubs/server/city.json"));
        server.start(port);
        System.out.println("Stub server on http://127.0.0.1:" + server.port() + "/ ; run the app with -Durbana.server.url=http://127.0.0.1:" + server.port() + "/");
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public Account account(String token) {
        return byToken.get(token);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String address = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (address.equals("Receipt")) {
                body = receipt(exchange.getRequestURI().getQuery());
                type = "application/pdf";
            } else {
                JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                boolean secured = SECURED.contains(address);
                if (secured) {
                    request = JsonParser.parseString(request.get("req").getAsString()).getAsJsonObject();
                }
                Answer reply = answer(address, request);
                if (reply == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                JsonObject answer = reply.json;
                if (secured) {
                    JsonObject envelope = new JsonObject();
                    envelope.addProperty("res", gson.toJson(answer));
                    answer = envelope;
                }
                body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Answer answer(String address, JsonObject q) {
        switch (address) {
            case "Login": return login(q);
            case "RegisterSS": return registerDevice(q);
            case "Register": return registerWatch(q);
            case "GetBalance": return withAccount(q, a -> status(ResponseStatus.OK).tap("balance", a.balance));
            case "MonetaRegister": return monetaRegister(q);
            case "MonetaResend": return monetaResend(q);
            case "MonetaRegisterConfirm": return monetaConfirm(q);
            case "MonetaTopupSS": return topUp(q);
            case "ParkingZones": return status(ResponseStatus.OK).tap("zones", city.get("zones"));
            case "ParkingPaymentSS": return parkingPayment(q);
            case "GearTransferSS": return gearTransfer(q);
            case "History": return history(q);
            case "TransferMail": return transferMail(q);
            case "SearchPOI": return search(q, false);
            case "FavouritePOI": return search(q, true);
            case "ToogleFavPOI": return toggleFavourite(q);
            case "Map": return map(q);
            case "Station": return arrivals(q);
            case "StationsOnRoute": return stationsOnRoute(q);
            case "BikeStation": return bikeStation(q);
            case "GarageDetails": return garage(q);
            case "Add": return status(ResponseStatus.OK).tap("ads", city.get("apps"));
            default: return null;
        }
    }

    // ---- devices, accounts and the card state ----

    private Answer login(JsonObject q) {
        String cuid = str(q, "cuid");
        if (blocked.contains(cuid)) {
            return status(ResponseStatus.ERROR_LOGIN_BLOCK);
        }
        // The watch ("ura") logs in with its own version.
        if (!"ura".equals(str(q, "device")) && compareVersions(str(q, "version"), minVersion) < 0) {
            return status(ResponseStatus.ERROR_LOGIN_APP_NOT_UP_TO_DATE);
        }
        String token = tokenByDevice.computeIfAbsent(cuid, c -> {
            String t = newToken();
            Account created = new Account();
            created.cuid = cuid;
            // A watch starts with nothing; its credit is moved to it from the phone.
            created.balance = "ura".equals(str(q, "device")) ? 0 : START_CREDIT;
            byToken.put(t, created);
            return t;
        });
        Account account = byToken.get(token);
        if (askForEmail.remove(cuid)) {
            return status(ResponseStatus.OK_LOGIN_REGISTER).tap("token", token).tap("card_status", account.registered ? 1 : 0);
        }
        return status(ResponseStatus.OK).tap("token", token).tap("mkl_data", "R" + account.revision);
    }

    private Answer registerDevice(JsonObject q) {
        return withAccount(q, a -> {
            a.email = str(q, "email");
            a.publicKey = str(q, "publicKey");
            a.registered = true;
            String ss;
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                        new X509EncodedKeySpec(Base64.getDecoder().decode(RSA_2048_HEADER + a.publicKey)));
                cipher.init(Cipher.ENCRYPT_MODE, key);
                ss = Base64.getEncoder().encodeToString(cipher.doFinal(cardState(a)));
            } catch (Exception e) {
                ss = "";
            }
            return status(ResponseStatus.OK).tap("monetaStatus", a.monetaStatus).tap("msisdn", a.msisdn).tap("ss", ss);
        });
    }

    /** The watch logs in as a device of its own; its account holds the credit moved to it. */
    private Answer registerWatch(JsonObject q) {
        return withAccount(q, watch -> {
            watch.registered = true;
            JsonArray products = new JsonArray();
            products.add("day-ticket");
            return status(ResponseStatus.OK).tap("balance", watch.balance).tap("klipkey", Integer.toHexString(str(q, "token").hashCode())).tap("products", products);
        });
    }

    /** The card state as the app keeps it (NFCSettings): key=value lines. */
    private static byte[] cardState(Account a) {
        return cardState(a, new Properties());
    }

    /**
     * The card state the app sent (ssr, in hex), which holds what the card paid offline, such as
     * rides: the account takes its balance and revision from it. With none sent, the account's own
     * balance and revision stand.
     */
    private static Properties sentCard(JsonObject q, Account a) {
        Properties card = new Properties();
        try {
            card.load(new StringReader(new String(HexFormat.of().parseHex(str(q, "ssr")), StandardCharsets.UTF_8)));
        } catch (IOException | IllegalArgumentException e) {
            // an unreadable state counts as none
        }
        a.balance = Integer.parseInt(card.getProperty("balance", Integer.toString(a.balance)));
        a.revision = Integer.parseInt(card.getProperty("revision", Integer.toString(a.revision)));
        return card;
    }

    /** The card state to send back: the one the app sent (its check-in and tickets kept), with the account's balance and revision. */
    private static byte[] cardState(Account a, Properties card) {
        card.setProperty("balance", Integer.toString(a.balance));
        card.setProperty("revision", Integer.toString(a.revision));
        StringBuilder text = new StringBuilder();
        for (String key : card.stringPropertyNames()) {
            text.append(key).append('=').append(card.getProperty(key)).append('\n');
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }

    // ---- phone number registration and the operator's top-up ----

    private Answer monetaRegister(JsonObject q) {
        return withAccount(q, a -> {
            String msisdn = str(q, "msisdn");
            if (msisdn.isEmpty()) {
                a.msisdn = "";
                a.monetaStatus = -1;
                return status(ResponseStatus.OK);
            }
            if (!msisdn.matches("[0-9]{8,15}")) {
                return status(ResponseStatus.ERROR);
            }
            a.msisdn = msisdn;
            a.monetaStatus = 2;
            a.resends = 0;
            sendSms(a);
            return status(ResponseStatus.OK);
        });
    }

    private Answer monetaResend(JsonObject q) {
        return withAccount(q, a -> {
            if (a.smsCode == null) {
                return status(ResponseStatus.ERROR);
            }
            if (++a.resends > MAX_RESENDS) {
                return status(ResponseStatus.ERROR_MONETA_RESEND_OVERUSED);
            }
            sendSms(a);
            return status(ResponseStatus.OK);
        });
    }

    private Answer monetaConfirm(JsonObject q) {
        return withAccount(q, a -> {
            if (a.smsCode == null || !a.smsCode.equals(str(q, "code"))) {
                return status(ResponseStatus.ERROR);
            }
            a.smsCode = null;
            a.monetaStatus = 1;
            return status(ResponseStatus.OK);
        });
    }

    private void sendSms(Account a) {
        a.smsCode = String.format("%06d", random.nextInt(1000000));
        System.out.println("SMS to " + a.msisdn + ": code " + a.smsCode);
    }

    private Answer topUp(JsonObject q) {
        return withAccount(q, a -> {
            if (a.monetaStatus != 1) {
                return status(ResponseStatus.ERROR_NO_PARKING_PAYMENT_UNREGISTERED);
            }
            Properties card = sentCard(q, a);
            int amount = q.get("amount").getAsInt();
            if (amount > MAX_TOPUP) {
                return status(ResponseStatus.OK).tap("monetaResponse", MonetaTopupCode.ERROR_AMMOUNT_LIMIT_EXCEEDED.code);
            }
            if (!operatorPays) {
                return status(ResponseStatus.ERROR_MONETA_TOPUP_ERROR).tap("monetaResponse", MonetaTopupCode.ERROR_PAYMENT_REFUSED.code);
            }
            a.balance += amount;
            a.revision++;
            record(a, 15, "Polnitev", "", "", amount);
            return status(ResponseStatus.OK).tap("monetaResponse", MonetaTopupCode.OK.code).tap("ss", hex(cardState(a, card)));
        });
    }

    // ---- parking and the watch ----

    private Answer parkingPayment(JsonObject q) {
        return withAccount(q, a -> {
            JsonObject zone = null;
            for (JsonElement z : city.getAsJsonArray("zones")) {
                if (z.getAsJsonObject().get("name").getAsString().equals(str(q, "zone"))) {
                    zone = z.getAsJsonObject();
                }
            }
            int minutes = q.get("time").getAsInt();
            String plate = str(q, "register");
            if (zone == null) {
                return status(ResponseStatus.ERROR_NO_PARKING_ZONES);
            }
            if (plate.length() < 2 || minutes <= 0) {
                return status(ResponseStatus.ERROR_NO_PARKING_PAYMENT_INVALID_DATA);
            }
            if (minutes > zone.get("timelimit").getAsInt() * 60) {
                return status(ResponseStatus.ERROR_NO_PARKING_PAYMENT_INVALID_DATA2);
            }
            if (q.get("type").getAsInt() == 1 && a.monetaStatus != 1) {
                return status(ResponseStatus.ERROR_NO_PARKING_PAYMENT_UNREGISTERED);
            }
            long now = System.currentTimeMillis();
            for (JsonObject p : a.parkings) {
                if (p.get("register").getAsString().equals(plate) && p.get("until").getAsLong() > now) {
                    return status(ResponseStatus.ERROR_PARKING_TOO_SOON);
                }
            }
            // The price as the parking screen computes and shows it: hours times euros an hour, to the cent.
            double euros = (minutes / 60 + minutes % 60 / 60.0) * (zone.get("price").getAsInt() / 100.0);
            int price = (int) Math.round(Double.parseDouble(String.format(Locale.ROOT, "%.2f", euros)) * 100);
            Properties card = sentCard(q, a);
            if (a.balance < price) {
                return status(ResponseStatus.ERROR_NO_PARKING_PAYMENT_INVALID_CREDITS);
            }
            a.balance -= price;
            a.revision++;
            long until = now + minutes * 60_000L;
            JsonObject parking = new JsonObject();
            parking.addProperty("register", plate);
            parking.addProperty("until", until);
            a.parkings.add(parking);
            record(a, 5, "Parkiranje", "Cona " + str(q, "zone"), plate, -price);
            return status(ResponseStatus.OK).tap("ss", hex(cardState(a, card))).tap("amount", price).tap("time", minutes)
                    .tap("validity", new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ROOT).format(new Date(until)));
        });
    }

    private Answer gearTransfer(JsonObject q) {
        return withAccount(q, a -> {
            int amount = q.get("amount").getAsInt();
            Account watch = byToken.get(str(q, "tokenGear"));
            if (watch == null) {
                return status(ResponseStatus.ERROR);
            }
            Properties card = sentCard(q, a);
            if (amount <= 0 || amount > a.balance) {
                return status(ResponseStatus.ERROR_NO_PARKING_PAYMENT_INVALID_CREDITS);
            }
            a.balance -= amount;
            watch.balance += amount;
            a.revision++;
            record(a, 4, "Prenos na uro", "", "", -amount);
            return status(ResponseStatus.OK).tap("ss", hex(cardState(a, card)));
        });
    }

    /** Keeps the address on the token's account and mails it the card's ID and a security code (the console stands in for the mail). */
    private Answer transferMail(JsonObject q) {
        return withAccount(q, a -> {
            String email = str(q, "email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return status(ResponseStatus.ERROR);
            }
            a.email = email;
            a.securityCode = String.format("%06d", random.nextInt(1000000));
            System.out.println("Mail to " + email + ": card ID " + a.cuid + ", security code " + a.securityCode);
            return status(ResponseStatus.OK);
        });
    }

    // ---- history and receipts ----

    /** A history line; typeId as the app shows it: 15 top-up, 5 parking, 4 transfer. Its reservation code is routeName. */
    private void record(Account a, int typeId, String typeName, String station, String ticket, int amount) {
        JsonObject line = new JsonObject();
        line.addProperty("typeId", typeId);
        line.addProperty("typeName", typeName);
        line.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date()));
        line.addProperty("posName", "Mobilna aplikacija");
        line.addProperty("stationName", station);
        line.addProperty("routeName", "R" + a.history.size() + "-" + a.revision);
        line.addProperty("ticketName", ticket);
        line.addProperty("amount", amount);
        line.addProperty("walletBalance", a.balance);
        a.history.add(0, line);
    }

    private Answer history(JsonObject q) {
        return withAccount(q, a -> {
            int offset = q.get("offset").getAsInt();
            if (a.history.isEmpty()) {
                return status(ResponseStatus.ERROR_HISTORY_EMPTY);
            }
            JsonArray lines = new JsonArray();
            for (int i = offset; i < Math.min(offset + PAGE, a.history.size()); i++) {
                lines.add(a.history.get(i));
            }
            return status(ResponseStatus.OK).tap("lines", lines);
        });
    }

    private byte[] receipt(String query) throws IOException {
        String code = query == null ? "" : java.net.URLDecoder.decode(query.replaceFirst("^code=", ""), StandardCharsets.UTF_8);
        for (Account a : byToken.values()) {
            for (JsonObject line : a.history) {
                if (line.get("routeName").getAsString().equals(code)) {
                    return pdf("RACUN " + code, line.get("typeName").getAsString() + " " + line.get("ticketName").getAsString(), line.get("timestamp").getAsString(),
                            "Znesek: " + line.get("amount").getAsInt() / 100.0 + " EUR");
                }
            }
        }
        return null;
    }

    /** A one-page PDF of the given lines (PDFBox, with a standard font). */
    private static byte[] pdf(String... lines) throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(document, page)) {
                text.beginText();
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                text.setLeading(16);
                text.newLineAtOffset(72, 720);
                for (String line : lines) {
                    text.showText(line);
                    text.newLine();
                }
                text.endText();
            }
            document.save(out);
            return out.toByteArray();
        }
    }

    // ---- city data ----

    private Answer search(JsonObject q, boolean favouritesOnly) {
        Account account = byToken.get(str(q, "token"));
        String text = str(q, "query").toLowerCase(Locale.ROOT);
        int type = q.get("type").getAsInt();
        int lat = q.get("latitude").getAsInt();
        int lon = q.get("longitude").getAsInt();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : city.getAsJsonArray("pois")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject poi = item.getAsJsonObject("poi");
            boolean favourite = account != null && account.favourites.contains(poi.get("id").getAsInt());
            if ((type == 0 || item.get("type").getAsInt() == type)
                    && (text.isEmpty() || poi.get("name").getAsString().toLowerCase(Locale.ROOT).contains(text)
                    || poi.get("nameNumber").getAsString().toLowerCase(Locale.ROOT).contains(text))
                    && (!favouritesOnly || favourite)) {
                found.add(item);
            }
        }
        found.sort((x, y) -> Double.compare(distance(x, lat, lon), distance(y, lat, lon)));
        int offset = favouritesOnly ? 0 : q.get("offset").getAsInt();
        if (found.size() <= offset) {
            return status(ResponseStatus.ERROR_POI_SEARCH_NO_RESULTS);
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < (favouritesOnly ? found.size() : Math.min(offset + PAGE, found.size())); i++) {
            page.add(found.get(i));
        }
        return status(ResponseStatus.OK).tap("pois", page);
    }

    private static double distance(JsonObject item, int lat, int lon) {
        JsonObject poi = item.getAsJsonObject("poi");
        return Math.hypot(poi.get("latitude").getAsInt() - lat, poi.get("longitude").getAsInt() - lon);
    }

    private Answer toggleFavourite(JsonObject q) {
        return withAccount(q, a -> {
            int id = q.get("id").getAsInt();
            if (q.get("favourite").getAsInt() == 1) {
                a.favourites.add(id);
            } else {
                a.favourites.remove(id);
            }
            return status(ResponseStatus.OK);
        });
    }

    private Answer map(JsonObject q) {
        int type = q.get("type").getAsInt();
        int south = Math.min(q.get("lat1").getAsInt(), q.get("lat2").getAsInt());
        int north = Math.max(q.get("lat1").getAsInt(), q.get("lat2").getAsInt());
        int west = Math.min(q.get("lon1").getAsInt(), q.get("lon2").getAsInt());
        int east = Math.max(q.get("lon1").getAsInt(), q.get("lon2").getAsInt());
        JsonArray inside = new JsonArray();
        for (JsonElement e : city.getAsJsonArray("pois")) {
            JsonObject poi = e.getAsJsonObject().getAsJsonObject("poi");
            int lat = poi.get("latitude").getAsInt();
            int lon = poi.get("longitude").getAsInt();
            if ((type == 0 || e.getAsJsonObject().get("type").getAsInt() == type)
                    && lat >= south && lat <= north && lon >= west && lon <= east) {
                inside.add(e);
            }
        }
        return inside.size() == 0 ? status(ResponseStatus.ERROR_POI_SEARCH_NO_RESULTS) : status(ResponseStatus.OK).tap("pois", inside);
    }

    private JsonObject poi(int type, String id) {
        for (JsonElement e : city.getAsJsonArray("pois")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject poi = item.getAsJsonObject("poi");
            if (item.get("type").getAsInt() == type && (poi.get("nameNumber").getAsString().equals(id) || poi.get("id").getAsString().equals(id))) {
                return poi;
            }
        }
        return null;
    }

    /** The next three arrivals of each route at a station, 7 + route id minutes apart from now. */
    private Answer arrivals(JsonObject q) {
        JsonObject station = poi(1, str(q, "id"));
        if (station == null) {
            return status(ResponseStatus.ERROR_NO_STATION_ARRIVALS);
        }
        String routes = station.get("routes").getAsString();
        JsonArray arrivals = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement r : city.getAsJsonArray("routes")) {
            JsonObject route = r.getAsJsonObject();
            if (!List.of(routes.split(",\\s*")).contains(route.get("number").getAsString())) {
                continue;
            }
            JsonObject arrival = new JsonObject();
            arrival.addProperty("routeId", route.get("id").getAsInt());
            arrival.addProperty("routenumber", route.get("number").getAsString());
            arrival.addProperty("routename", route.get("name").getAsString());
            int every = 7 + route.get("id").getAsInt();
            int first = (int) ((now / 60_000L + station.get("id").getAsInt()) % every) + 1;
            for (int i = 1; i <= 3; i++) {
                int minutes = first + (i - 1) * every;
                arrival.addProperty("minutes" + i, String.valueOf(minutes));
                arrival.addProperty("arrival" + i, new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date(now + minutes * 60_000L)));
            }
            arrivals.add(arrival);
        }
        return arrivals.size() == 0 ? status(ResponseStatus.ERROR_NO_STATION_ARRIVALS) : status(ResponseStatus.OK).tap("arrivals", arrivals);
    }

    private Answer stationsOnRoute(JsonObject q) {
        int routeId = q.get("routeId").getAsInt();
        String number = null;
        for (JsonElement r : city.getAsJsonArray("routes")) {
            if (r.getAsJsonObject().get("id").getAsInt() == routeId) {
                number = r.getAsJsonObject().get("number").getAsString();
            }
        }
        JsonArray stations = new JsonArray();
        for (JsonElement e : city.getAsJsonArray("pois")) {
            JsonObject poi = e.getAsJsonObject().getAsJsonObject("poi");
            if (number != null && e.getAsJsonObject().get("type").getAsInt() == 1
                    && List.of(poi.get("routes").getAsString().split(",\\s*")).contains(number)) {
                stations.add(poi);
            }
        }
        return stations.size() == 0 ? status(ResponseStatus.ERROR_NO_STATIONS_ON_ROUTE) : status(ResponseStatus.OK).tap("stations", stations);
    }

    private Answer bikeStation(JsonObject q) {
        JsonObject station = poi(4, str(q, "id"));
        if (station == null) {
            return status(ResponseStatus.ERROR_NO_BIKE_STATION_INFO);
        }
        int total = station.get("total").getAsInt();
        int available = station.get("available").getAsInt();
        JsonObject info = new JsonObject();
        info.addProperty("total", total);
        info.addProperty("available", available);
        info.addProperty("free", total - available);
        info.addProperty("ticket", 1);
        info.addProperty("open", station.get("bikeStatus").getAsInt());
        return status(ResponseStatus.OK).tap("bikeStation", info);
    }

    private Answer garage(JsonObject q) {
        JsonObject poi = poi(7, str(q, "id"));
        if (poi == null) {
            return status(ResponseStatus.ERROR_NO_GARAGE_INFO);
        }
        JsonObject garage = new JsonObject();
        garage.addProperty("id", poi.get("id").getAsInt());
        garage.addProperty("name", poi.get("name").getAsString());
        garage.addProperty("garagestatus", 1);
        garage.addProperty("stationsall", poi.get("all").getAsInt());
        garage.addProperty("stationsfree", poi.get("free").getAsInt());
        garage.addProperty("stationsdisabled", poi.get("disabled").getAsInt());
        garage.addProperty("worktime", poi.get("worktime").getAsString());
        garage.addProperty("tariffs", poi.get("tariffs").getAsString());
        return status(ResponseStatus.OK).tap("garage", garage);
    }

    // ---- helpers ----

    private interface AccountAnswer {
        Answer apply(Account account);
    }

    private Answer withAccount(JsonObject q, AccountAnswer then) {
        Account account = byToken.get(str(q, "token"));
        return account == null ? status(ResponseStatus.ERROR) : then.apply(account);
    }

    /** A JSON answer that is built field by field. */
    static final class Answer {
        final JsonObject json = new JsonObject();

        Answer tap(String name, Object value) {
            if (value instanceof JsonElement) {
                json.add(name, (JsonElement) value);
            } else if (value instanceof Number) {
                json.addProperty(name, (Number) value);
            } else {
                json.addProperty(name, String.valueOf(value));
            }
            return this;
        }
    }

    private static Answer status(ResponseStatus status) {
        return new Answer().tap("status", status.code);
    }

    private static String str(JsonObject q, String name) {
        return q.has(name) && !q.get(name).isJsonNull() ? q.get(name).getAsString() : "";
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int r = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != r) {
                return Integer.compare(p, r);
            }
        }
        return 0;
    }
}
