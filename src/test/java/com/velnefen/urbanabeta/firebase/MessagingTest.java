/*
 * Checks push delivery in two steps. First, the package manager resolves a MESSAGING_EVENT intent
 * scoped to this package to exactly one service, UrbanaFirebaseMessagingService. Second, that
 * service, once created and handed the intent, returns START_NOT_STICKY and stops itself.
 */
package com.velnefen.urbanabeta.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A push message reaches the app's messaging service through the manifest's MESSAGING_EVENT filter. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    @Test
    public void pushMessageIsDeliveredToTheDeclaredService() {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own manifest, so exactly one match is
        // expected.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName())
                .putExtra("title", "Parkiranje").putExtra("body", "Parkirnina poteče čez 10 minut");
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(push, 0);
        assertEquals(1, services.size());
        assertEquals(UrbanaFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);

        UrbanaFirebaseMessagingService service = Robolectric.buildService(UrbanaFirebaseMessagingService.class, push).create().get();
        // onStartCommand is called directly with flags 0 and start id 1.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(push, 0, 1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
