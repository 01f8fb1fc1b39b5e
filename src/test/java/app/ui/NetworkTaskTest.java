/*
 * Tests network tasks against a local JDK HttpServer. The app reaches that server through the
 * urbana.server.url system property, which serve sets. serve records each request's path and
 * parsed JSON body in the shared paths and bodies lists, and answers every request with one fixed
 * body. tearDown stops the server and clears the property so nothing leaks into the next test.
 * Each test builds a task with a listener that copies what it receives into an array, executes it,
 * waits through finish, then checks both what was sent and what the listener got.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.velnefen.urbanabeta.requests.LoginRequest;
import com.velnefen.urbanabeta.requests.StationRequest;
import com.velnefen.urbanabeta.responses.LoginResponse;
import com.velnefen.urbanabeta.responses.StationResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetworkTaskTest {
    private HttpServer server;
    private final List<String> paths = new ArrayList<>();
    private final List<JsonObject> bodies = new ArrayList<>();

    private void serve(final String answer) throws Exception {
        // Port 0 lets the OS choose a free port; the real port is read back from getAddress when
        // the URL is built below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            // Each request body is parsed as a JSON object, so tests can read its fields directly
            // from bodies.
            bodies.add(JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, which is what the client reads, not the
            // string's character count.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("urbana.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("urbana.server.url");
    }

    /**
     * Waits up to 10 seconds for the task's background result, throwing if it does not arrive.
     * Idling the main looper afterwards lets callbacks posted to the main thread run before the
     * asserts.
     */
    private static <T> void finish(DialogCallbacks<?, T> task) throws Exception {
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void securedTaskSendsEnvelopeAndListenerGetsParsedAnswer() throws Exception {
        // This answer nests the real response as a JSON string under res. The listener should
        // receive it already parsed, with token T1.
        serve("{\"res\":\"{\\\"status\\\":0,\\\"token\\\":\\\"T1\\\"}\"}");
        final Object[] got = new Object[2];
        LoginTask task = new LoginTask(RuntimeEnvironment.getApplication(),
                new LoginRequest("cuid", "imei", "device", "2.0.0"),
                (result, name) -> { got[0] = result; got[1] = name; });
        task.execute(task.params);
        finish(task);

        assertEquals("/api/Login", paths.get(0));
        // This request carries its payload as a string under req, so the body is parsed a second
        // time to reach cuid.
        JsonObject request = JsonParser.parseString(bodies.get(0).get("req").getAsString()).getAsJsonObject();
        assertEquals("cuid", request.get("cuid").getAsString());
        assertEquals("T1", ((LoginResponse) got[0]).token);
        // The listener's second argument is the task's name.
        assertEquals("LoginTask", got[1]);
    }

    @Test
    public void plainTaskPostsJsonAsIs() throws Exception {
        // Status 21 is mapped by ResponseStatus.fromCode to ERROR_NO_STATION_ARRIVALS in the
        // assert below.
        serve("{\"status\":21}");
        final Object[] got = new Object[1];
        StationTask task = new StationTask(RuntimeEnvironment.getApplication(),
                new StationRequest("tok", "104"), (result, name) -> got[0] = result);
        task.execute(task.params);
        finish(task);

        assertEquals("/api/Station", paths.get(0));
        // This task posts the request's fields at the top level of the body, with no req wrapper.
        assertEquals("104", bodies.get(0).get("id").getAsString());
        assertEquals(ResponseStatus.ERROR_NO_STATION_ARRIVALS, ResponseStatus.fromCode(((StationResponse) got[0]).status));
    }

    @Test
    public void refusedConnectionReachesListenerAsNull() throws Exception {
        serve("{}");
        // The property still names the port, but nothing listens there now. Setting server to null
        // keeps tearDown from stopping it a second time.
        server.stop(0);
        server = null;
        final boolean[] called = new boolean[1];
        // got starts non-null, so assertNull proves the listener wrote null rather than never
        // running; called checks the same from the other side.
        final Object[] got = {"not called"};
        StationTask task = new StationTask(RuntimeEnvironment.getApplication(),
                new StationRequest("tok", "104"), (result, name) -> { called[0] = true; got[0] = result; });
        task.execute(task.params);
        finish(task);

        assertTrue(called[0]);
        assertNull(got[0]);
    }
}
