package stub;

import com.velnefen.urbanabeta.requests.LoginRequest;
import com.velnefen.urbanabeta.responses.LoginResponse;

import org.junit.rules.ExternalResource;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import app.ui.AppApplication;
import app.ui.LoginTask;

/** A stub server for one test, with the app pointed at it. */
public final class StubServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Exception {
        server = new StubServer(Paths.get("stubs/server/city.json"));
        server.start(0);
        System.setProperty("urbana.server.url", "http://127.0.0.1:" + server.port() + "/");
    }

    @Override
    protected void after() {
        server.stop();
        StubServer.operatorPays = false;
        StubServer.blocked.clear();
        StubServer.askForEmail.clear();
        System.clearProperty("urbana.server.url");
    }

    /** Logs the device in through the app's LoginTask and keeps the token as the app does. */
    public String login(AppApplication app, String cuid) throws Exception {
        LoginTask login = new LoginTask(app, new LoginRequest(cuid, "", "d", "2.0.0"), null);
        login.execute(login.params);
        String token = ((LoginResponse) login.get(10, TimeUnit.SECONDS)).token;
        app.prefs.editor.putString("TOKEN", token).commit();
        return token;
    }
}
