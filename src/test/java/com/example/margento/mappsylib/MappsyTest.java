/*
 * Walks the payment library through one flow. A payment made before the wallet package is
 * installed throws MappsyUnavailableException. After that package is installed in the shadow
 * package manager, a REGISTRATION intent handed straight to a receiver subclass reports the
 * account and leaves the library bound. A second payment then goes out as a PAYMENT broadcast
 * carrying the Amount, and an UNBIND intent ends the binding.
 */
package com.example.margento.mappsylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.example.margento.mappsylib.common.Amount;
import com.example.margento.mappsylib.exception.MappsyUnavailableException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The README's example: a receiver that gets the wallet app's callbacks, and a payment. */
@RunWith(RobolectricTestRunner.class)
public class MappsyTest {
    /**
     * Records only the account id passed to registrationCredentials, so the test can check that
     * onReceive routed the REGISTRATION extras to this callback.
     */
    static final class ExampleReceiver extends MappsyReceiver {
        String registeredAccount;

        @Override
        public void registrationCredentials(Context context, String accountId, String msisdn) {
            registeredAccount = accountId;
        }
    }

    @Test
    public void registrationBindsAndPaymentIsSentToTheWalletApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Amount amount = new Amount(2.5);
        // Shown with the library's decimal sign, whatever the device's currency format uses.
        assertTrue(amount.getAmount(), amount.getAmount().contains("2,50"));
        try {
            Mappsy.makePayment(context, "acc-1", amount);
            fail("paid without the wallet app");
        } catch (MappsyUnavailableException expected) {
            // the wallet app is not installed yet
        }

        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "si.telekom.valu";
        shadowOf(context.getPackageManager()).installPackage(wallet);
        ExampleReceiver receiver = new ExampleReceiver();
        // onReceive is called directly instead of through a broadcast. PACKAGE is set to this
        // app's own package name, together with the account and number extras.
        receiver.onReceive(context, new Intent(Mappsy.REGISTRATION)
                .putExtra(Mappsy.PACKAGE, context.getPackageName()).putExtra(Mappsy.ACCOUNT_ID, "acc-1").putExtra(Mappsy.MSISDN, "40123456"));
        assertEquals("acc-1", receiver.registeredAccount);
        assertTrue(Mappsy.isBound(context));

        Mappsy.makePayment(context, "acc-1", amount);
        // The shadow application records every broadcast sent so far; the payment is taken to be
        // the last one.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent payment = sent.get(sent.size() - 1);
        assertEquals(Mappsy.PAYMENT, payment.getAction());
        // A delta of 0 asks for exact equality, which holds because 2.5 is exactly representable
        // as a double.
        assertEquals(2.5, ((Amount) payment.getSerializableExtra(Mappsy.AMOUNT)).getValue(), 0);

        receiver.onReceive(context, new Intent(Mappsy.UNBIND).putExtra(Mappsy.PACKAGE, context.getPackageName()));
        // After UNBIND, isBound is expected to report false for the same context.
        assertFalse(Mappsy.isBound(context));
    }
}
