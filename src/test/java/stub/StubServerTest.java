package stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.velnefen.urbanabeta.requests.BikeStationRequest;
import com.velnefen.urbanabeta.requests.GearTransferSSRequest;
import com.velnefen.urbanabeta.requests.HistoryRequest;
import com.velnefen.urbanabeta.requests.LoginRequest;
import com.velnefen.urbanabeta.requests.MapRequest;
import com.velnefen.urbanabeta.requests.MonetaRegisterConfirmRequest;
import com.velnefen.urbanabeta.requests.MonetaRegisterRequest;
import com.velnefen.urbanabeta.requests.MonetaTopupSSRequest;
import com.velnefen.urbanabeta.requests.ParkingPaymentSSRequest;
import com.velnefen.urbanabeta.requests.ParkingZonesRequest;
import com.velnefen.urbanabeta.requests.RegisterSSRequest;
import com.velnefen.urbanabeta.requests.Request;
import com.velnefen.urbanabeta.requests.SearchPOIRequest;
import com.velnefen.urbanabeta.requests.StationRequest;
import com.velnefen.urbanabeta.requests.StationsOnRouteRequest;
import com.velnefen.urbanabeta.requests.ToogleFavPOIRequest;
import com.velnefen.urbanabeta.responses.LoginResponse;
import com.velnefen.urbanabeta.responses.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.concurrent.TimeUnit;

import app.ui.AddTask;
import app.ui.BikeStationTask;
import app.ui.DialogCallbacks;
import app.ui.FavPoiNetworkTask;
import app.ui.FavouritePoiTask;
import app.ui.GarageDetailsTask;
import app.ui.GearTransferTask;
import app.ui.HistoryTask;
import app.ui.LoginTask;
import app.ui.MapNetworkTask;
import app.ui.MonetaRegisterTask;
import app.ui.MonetaResendTask;
import app.ui.MonetaTopupCode;
import app.ui.MonetaTopupTask;
import app.ui.ParkingZonesTask;
import app.ui.PaymentTask;
import app.ui.ReceiptDownloadTask;
import app.ui.RegisterConfirmTask;
import app.ui.RegisterTask;
import app.ui.RequestTask;
import app.ui.ResponseStatus;
import app.ui.SearchPoiTask;
import app.ui.SecureKeyHelper;
import app.ui.StationTask;
import app.ui.StationsOnRouteTask;

/** Each kind of the stub server's answers, reached through the app's own task classes. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private final Context context = RuntimeEnvironment.getApplication();
    private final Object[] result = new Object[1];
    private final DialogCallbacks.DialogListener<Object> listener = (answer, name) -> result[0] = answer;



    @SuppressWarnings("unchecked")
    private <T> T run(DialogCallbacks<?, ?> task) throws Exception {
        result[0] = null;
        ((DialogCallbacks<Object, ?>) task).execute(task.params);
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return (T) result[0];
    }

    private static int status(Object answer) {
        return ((Response) answer).status;
    }

    private String registeredToken(String cuid) throws Exception {
        LoginResponse login = run(new LoginTask(context, new LoginRequest(cuid, "", "device", "2.0.0"), (DialogCallbacks.DialogListener) listener));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        SecureKeyHelper.privateKey = keys.getPrivate();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP).substring(32);
        com.velnefen.urbanabeta.responses.RegisterSSResponse registered = run(new RegisterTask(context,
                new RegisterSSRequest(login.token, "a@b.si", cuid, 2, "d", "2.0.0", "N/A", "N/A", publicKey), (DialogCallbacks.DialogListener) listener));
        assertEquals(0, registered.status);
        assertTrue(new String(SecureKeyHelper.decrypt(registered.ss)).contains("balance=1000"));
        return login.token;
    }

    @Test
    public void loginAnswersByTheDevicesState() throws Exception {
        LoginResponse fresh = run(new LoginTask(context, new LoginRequest("c1", "", "d", "2.0.0"), (DialogCallbacks.DialogListener) listener));
        assertEquals(ResponseStatus.OK.code, fresh.status);
        assertNotNull(fresh.token);
        StubServer.blocked.add("c2");
        assertEquals(ResponseStatus.ERROR_LOGIN_BLOCK.code, status(run(new LoginTask(context, new LoginRequest("c2", "", "d", "2.0.0"), (DialogCallbacks.DialogListener) listener))));
        assertEquals(ResponseStatus.ERROR_LOGIN_APP_NOT_UP_TO_DATE.code, status(run(new LoginTask(context, new LoginRequest("c3", "", "d", "1.9"), (DialogCallbacks.DialogListener) listener))));
        StubServer.askForEmail.add("c1");
        assertEquals(ResponseStatus.OK_LOGIN_REGISTER.code, status(run(new LoginTask(context, new LoginRequest("c1", "", "d", "2.0.0"), (DialogCallbacks.DialogListener) listener))));
    }

    @Test
    public void phoneNumberIsConfirmedWithTheTextedCodeAndTopUpIsRefusedUntilPaid() throws Exception {
        String token = registeredToken("c4");
        assertEquals(0, status(run(new MonetaRegisterTask(context, new MonetaRegisterRequest(token, "38640123456"), (DialogCallbacks.DialogListener) listener))));
        assertEquals(ResponseStatus.ERROR.code, status(run(new RegisterConfirmTask(context, new MonetaRegisterConfirmRequest(token, "x"), (DialogCallbacks.DialogListener) listener))));
        for (int i = 0; i < 3; i++) {
            assertEquals(0, status(run(new MonetaResendTask(context, new Request(token), (DialogCallbacks.DialogListener) listener))));
        }
        assertEquals(ResponseStatus.ERROR_MONETA_RESEND_OVERUSED.code, status(run(new MonetaResendTask(context, new Request(token), (DialogCallbacks.DialogListener) listener))));
        String code = stub.server.account(token).smsCode;
        assertEquals(0, status(run(new RegisterConfirmTask(context, new MonetaRegisterConfirmRequest(token, code), (DialogCallbacks.DialogListener) listener))));

        com.velnefen.urbanabeta.responses.MonetaSSResponse refused = run(new MonetaTopupTask(context, new MonetaTopupSSRequest(token, "", 500, 1000, 0, ""), (DialogCallbacks.DialogListener) listener));
        assertEquals(ResponseStatus.ERROR_MONETA_TOPUP_ERROR.code, refused.status);
        com.velnefen.urbanabeta.responses.MonetaSSResponse tooMuch = run(new MonetaTopupTask(context, new MonetaTopupSSRequest(token, "", 9000, 1000, 0, ""), (DialogCallbacks.DialogListener) listener));
        assertEquals(MonetaTopupCode.ERROR_AMMOUNT_LIMIT_EXCEEDED, MonetaTopupCode.fromResponse(tooMuch.monetaResponse));
        StubServer.operatorPays = true;
        com.velnefen.urbanabeta.responses.MonetaSSResponse paid = run(new MonetaTopupTask(context, new MonetaTopupSSRequest(token, "", 500, 1000, 0, ""), (DialogCallbacks.DialogListener) listener));
        assertEquals(MonetaTopupCode.OK, MonetaTopupCode.fromResponse(paid.monetaResponse));
        assertTrue(new String(app.ui.AppUtils.hexToBytes(paid.ss)).contains("balance=1500"));
        assertEquals(1500, ((com.velnefen.urbanabeta.responses.GetBalanceResponse) run(new RequestTask(context, new Request(token), (DialogCallbacks.DialogListener) listener))).balance);
    }

    @Test
    public void parkingIsPaidFromTheBalanceWithItsErrors() throws Exception {
        String token = registeredToken("c5");
        com.velnefen.urbanabeta.responses.ParkingZonesResponse zones = run(new ParkingZonesTask(context, new ParkingZonesRequest(token), (DialogCallbacks.DialogListener) listener));
        assertEquals(3, zones.zones.size());
        assertEquals(ResponseStatus.ERROR_NO_PARKING_PAYMENT_INVALID_DATA.code, status(run(new PaymentTask(context, new ParkingPaymentSSRequest(token, 0, 60, "", "A", 0, ""), (DialogCallbacks.DialogListener) listener))));
        assertEquals(ResponseStatus.ERROR_NO_PARKING_PAYMENT_INVALID_DATA2.code, status(run(new PaymentTask(context, new ParkingPaymentSSRequest(token, 0, 180, "LJAB123", "A", 0, ""), (DialogCallbacks.DialogListener) listener))));
        assertEquals(ResponseStatus.ERROR_NO_PARKING_PAYMENT_UNREGISTERED.code, status(run(new PaymentTask(context, new ParkingPaymentSSRequest(token, 1, 60, "LJAB123", "A", 0, ""), (DialogCallbacks.DialogListener) listener))));
        com.velnefen.urbanabeta.responses.ParkingPaymentSSResponse paid = run(new PaymentTask(context, new ParkingPaymentSSRequest(token, 0, 90, "LJAB123", "A", 0, ""), (DialogCallbacks.DialogListener) listener));
        assertEquals(180, paid.amount);
        assertTrue(new String(app.ui.AppUtils.hexToBytes(paid.ss)).contains("balance=820"));
        assertEquals(ResponseStatus.ERROR_PARKING_TOO_SOON.code, status(run(new PaymentTask(context, new ParkingPaymentSSRequest(token, 0, 60, "LJAB123", "A", 0, ""), (DialogCallbacks.DialogListener) listener))));
        assertEquals(0, status(run(new PaymentTask(context, new ParkingPaymentSSRequest(token, 0, 240, "KP1", "B", 0, ""), (DialogCallbacks.DialogListener) listener))));
        assertEquals(0, status(run(new PaymentTask(context, new ParkingPaymentSSRequest(token, 0, 240, "KP2", "B", 0, ""), (DialogCallbacks.DialogListener) listener))));
        assertEquals(ResponseStatus.ERROR_NO_PARKING_PAYMENT_INVALID_CREDITS.code, status(run(new PaymentTask(context, new ParkingPaymentSSRequest(token, 0, 240, "KP3", "B", 0, ""), (DialogCallbacks.DialogListener) listener))));

        com.velnefen.urbanabeta.responses.HistoryResponse history = run(new HistoryTask(context, new HistoryRequest(token, 0), (DialogCallbacks.DialogListener) listener));
        assertEquals(-320, history.lines.get(0).amount);
        LoginResponse watch = run(new LoginTask(context, new LoginRequest("W1", "W1", "ura", "1.0"), (DialogCallbacks.DialogListener) listener));
        assertEquals(0, status(run(new GearTransferTask(context, new GearTransferSSRequest(token, watch.token, 100, ""), (DialogCallbacks.DialogListener) listener))));
        assertEquals(100, ((com.velnefen.urbanabeta.responses.RegisterResponse) run(new RegisterTask(context,
                new com.velnefen.urbanabeta.requests.RegisterRequest(watch.token, "", "", "", "", "", ""), (DialogCallbacks.DialogListener) listener))).balance);
        Object[] receipt = new Object[1];
        ReceiptDownloadTask download = new ReceiptDownloadTask(new ReceiptDownloadTask.DownloadListener() {
            public void OnDownloadComplete(byte[] bytes) { receipt[0] = new String(bytes); }
            public void OnDownloadError() { receipt[0] = "error"; }
        }, new String[]{history.lines.get(2).routeName});
        download.execute(download.params);
        download.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((String) receipt[0]).contains("Parkiranje LJAB123"));
    }

    @Test
    public void cityDataIsSearchedByTextTypePlaceAndBounds() throws Exception {
        com.velnefen.urbanabeta.responses.SearchPOIResponse bikes = run(new SearchPoiTask(context, new SearchPOIRequest("t", "", 4, 46051442, 14506206, 0), (DialogCallbacks.DialogListener) listener));
        assertEquals(5, bikes.pois.size());
        assertEquals("Bikes Center", bikes.pois.get(0).name);
        com.velnefen.urbanabeta.responses.SearchPOIResponse market = run(new SearchPoiTask(context, new SearchPOIRequest("t", "market", 0, 46051442, 14506206, 0), (DialogCallbacks.DialogListener) listener));
        assertEquals(3, market.pois.size());
        assertEquals(ResponseStatus.ERROR_POI_SEARCH_NO_RESULTS.code, ((com.velnefen.urbanabeta.responses.SearchPOIResponse) run(new SearchPoiTask(context, new SearchPOIRequest("t", "nowhere", 0, 46051442, 14506206, 0), (DialogCallbacks.DialogListener) listener))).status);
        com.velnefen.urbanabeta.responses.SearchPOIResponse inside = run(new MapNetworkTask(context, new MapRequest("t", 0, 46050000, 14500000, 46053000, 14510000), (DialogCallbacks.DialogListener) listener));
        assertTrue(inside.pois.size() > 0 && inside.pois.size() < 36);

        String token = registeredToken("c6");
        assertEquals(0, status(run(new FavPoiNetworkTask(context, new ToogleFavPOIRequest(token, 1, 3, 1), (DialogCallbacks.DialogListener) listener))));
        com.velnefen.urbanabeta.responses.SearchPOIResponse favourites = run(new FavouritePoiTask(context, new SearchPOIRequest(token, "", 0, 46051442, 14506206, 0), (DialogCallbacks.DialogListener) listener));
        assertEquals(1, favourites.pois.size());
        assertEquals(3, favourites.pois.get(0).id);

        com.velnefen.urbanabeta.responses.StationResponse arrivals = run(new StationTask(context, new StationRequest("t", "600"), (DialogCallbacks.DialogListener) listener));
        assertTrue(arrivals.arrivals.size() > 0);
        assertEquals(ResponseStatus.ERROR_NO_STATION_ARRIVALS.code, status(run(new StationTask(context, new StationRequest("t", "999"), (DialogCallbacks.DialogListener) listener))));
        com.velnefen.urbanabeta.responses.StationsOnRouteResponse route = run(new StationsOnRouteTask(context, new StationsOnRouteRequest("t", 3), (DialogCallbacks.DialogListener) listener));
        assertEquals(16, route.stations.size());
        com.velnefen.urbanabeta.responses.BikeStationResponse bike = run(new BikeStationTask(context, new BikeStationRequest("t", "21"), (DialogCallbacks.DialogListener) listener));
        assertEquals(bike.bikeStation.total, bike.bikeStation.available + bike.bikeStation.free);
        assertEquals(0, status(run(new GarageDetailsTask(context, new StationRequest("t", "2"), (DialogCallbacks.DialogListener) listener))));
        assertEquals(2, ((com.velnefen.urbanabeta.responses.AddResponse) run(new AddTask(context, new Request("t"), (DialogCallbacks.DialogListener) listener))).ads.size());
    }
}
