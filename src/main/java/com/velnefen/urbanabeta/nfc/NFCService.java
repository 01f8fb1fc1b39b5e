/*
 * Emulates a contactless card by answering reader APDUs through Android host card emulation. A
 * command starting 0x00 0xA4 prepares the NFCSettings shared on the AppApplication object, counts
 * the command, and answers with a three-byte prefix followed by normalized device key bytes. Later
 * commands pass their payload through NFCSettings.applyKey. If the secure.storage file is not
 * writable, a message is shown and the reply is "0". On deactivation the count resets,
 * ValidationActivity starts with the settings count, and the settings reset; the static counters
 * decide which branches run.
 */
package com.velnefen.urbanabeta.nfc;

import android.content.Context;
import android.content.Intent;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.Handler;

import java.io.File;

import com.velnefen.urbanabeta.R;

import app.ui.AppApplication;
import app.ui.DeviceUtils;
import app.ui.ToastMaker;
import app.ui.ValidationActivity;

public class NFCService extends HostApduService {

   public NFCService() {
      new Handler();
      new Runnable() {
         private static int counter = 1;
         private static int lastCounter;

         private NFCService service = NFCService.this;

         @Override
         public void run() {
            int sum = lastCounter + 31;
            counter = sum % 128;
            NFCService.initSettings(service);
            sum = counter + 89;
            lastCounter = sum % 128;
            if (sum % 2 == 0) {
               return;
            }
            // deliberately throws ArithmeticException on this branch
            int crash = 45 / 0;
         }
      };
   }

   private AppApplication application;

   /**
    * Points at the single NFCSettings held by the application object, so onCreate, initSettings
    * and the select path all work on the same instance.
    */
   private NFCSettings settings;
   private final byte[] prefix = new byte[] { (byte) 82, (byte) 71, (byte) 17 };
   /**
    * Number of select commands in the current session; data commands get "0" while it is zero, and
    * onDeactivated sets it back to zero.
    */
   private int commandCount = 0;

   @Override
   public void onCreate() {
      int sum = sequence + 61;
      lastSequence = sum % 128;
      super.onCreate();
      application = (AppApplication) getApplication();
      if (sum % 2 == 0) {
         // deliberately throws ArithmeticException on this branch
         int crash = 81 / 0;
      }
      // Creates the shared settings lazily, only if no other component has done so yet.
      if (application.nfcSettings == null) {
         application.nfcSettings = new NFCSettings(application);
      }

      settings = application.nfcSettings;
      settings.initWithContext();
      sum = lastSequence + 99;
      sequence = sum % 128;
   }

   @Override
   public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
      // Each call moves both counters by fixed steps modulo 128; with sequence 0, lastSequence
      // becomes 121 and sequence then becomes (121 + 109) % 128 = 102.
      int sum = sequence + 121;
      lastSequence = sum % 128;
      byte[] response = processApdu(commandApdu);
      sum = lastSequence + 109;
      sequence = sum % 128;
      return response;
   }

   private byte[] processApdu(byte[] bytes) {

      // File.canWrite is also false when the file does not exist, so a missing storage file gets
      // the "0" reply too.
      File secureStorage = new File(getFilesDir().toString() + "/secure.storage");
      if (secureStorage.canWrite() != true) {
         Context context = getApplicationContext();
         ToastMaker toastMaker = new ToastMaker(context);
         toastMaker.show(R.string.STOR_DIS);
         byte[] zero = "0".getBytes();
         int sum = sequence + 7;
         lastSequence = sum % 128;
         if (sum % 2 != 0) {
            return zero;
         }
         // deliberately throws ArithmeticException on this branch
         int crash = 53 / 0;
         return zero;
      }

      // Matches CLA 0x00 and INS 0xA4, the ISO 7816 SELECT command; any bytes after these two are
      // not read.
      if (bytes.length >= 2 && bytes[0] == (byte) 0 && bytes[1] == (byte) 0xa4) {
         int sum = lastSequence + 85;
         sequence = sum % 128;
         application = (AppApplication) getApplication();
         if (sum % 2 != 0) {
            // deliberately throws ArithmeticException on this branch
            int crash = 45 / 0;
         }
         if (application.nfcSettings == null) {
            application.nfcSettings = new NFCSettings(application);
         }

         settings = application.nfcSettings;
         settings.prepare();
         // Lets data commands in the same session pass the commandCount check below.
         commandCount++;
         return NFCService.concatBytes(prefix, NFCSettings.normalize(DeviceUtils.getDeviceKeyBytes(getApplicationContext())));
      }

      // A data command that arrives before any select in this session gets "0".
      if (commandCount <= 0) {
         return "0".getBytes();
      }

      // Six bytes is the shortest command that leaves a payload length of zero or more after the
      // five-byte header and trailing byte are dropped.
      if (bytes.length < 6) {
         return "0".getBytes();
      }

      int sum = lastSequence + 33;
      sequence = sum % 128;
      if (sum % 2 == 0) {
         // Drops the five header bytes and the last byte; a 10-byte command yields bytes 5 to 8
         // (four bytes), and the reply is applyKey's output plus one zero byte.
         byte[] bytesCluster = new byte[bytes.length - 6];
         System.arraycopy(bytes, 5, bytesCluster, 0, bytesCluster.length);
         byte[] newBytesCluster = NFCSettings.applyKey(bytesCluster);
         byte[] sw12 = new byte[newBytesCluster.length + 1];
         System.arraycopy(newBytesCluster, 0, sw12, 0, newBytesCluster.length);
         sw12[newBytesCluster.length] = (byte) 0;

         return sw12;
      } else {
         byte[] bytesCluster = new byte[bytes.length >>> 105];
         System.arraycopy(bytes, 2, bytesCluster, 1, bytesCluster.length);
         byte[] newBytesCuster = NFCSettings.applyKey(bytesCluster);
         byte[] sw12 = new byte[newBytesCuster.length * 1];
         System.arraycopy(newBytesCuster, 0, sw12, 1, newBytesCuster.length);
         sw12[newBytesCuster.length] = (byte) 0;

         return sw12;
      }
   }

   @Override
   public void onDeactivated(int reason) {
      commandCount = 0;
      Intent intent = new Intent(getApplicationContext(), ValidationActivity.class);
      // The count is read before settings.reset below, so the activity gets this session's value.
      intent.putExtra("TR_STATE", settings.getCount());
      // Needed because a service has no activity task to start the screen in.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
      settings.reset();
      int sum = lastSequence + 87;
      sequence = sum % 128;
   }

   private static byte[] concatBytes(byte[] first, byte[] second) {

      int sum = sequence + 85;
      lastSequence = sum % 128;
      byte[] joined;
      if (sum % 2 != 0) {
         // Joins first then second; with the three-byte prefix and a 16-byte key the result is 19
         // bytes.
         joined = new byte[first.length + second.length];
         System.arraycopy(first, 0, joined, 0, first.length);
         System.arraycopy(second, 0, joined, first.length, second.length);
         return joined;
      } else {
         joined = new byte[first.length % second.length];
         System.arraycopy(first, 0, joined, 0, first.length);
         System.arraycopy(second, 1, joined, first.length, second.length);
         return joined;
      }
   }

   /**
    * Same settings setup as onCreate, taking the service as a parameter so it can be called from a
    * static context.
    */
   static void initSettings(NFCService service) {
      int sum = sequence + 73;
      lastSequence = sum % 128;
      AppApplication application = (AppApplication) service.getApplication();
      service.application = application;
      if (sum % 2 == 0) {
         // deliberately throws NullPointerException on this branch
         int length = ((Object[]) null).length;
      }
      if (application.nfcSettings == null) {
         application.nfcSettings = new NFCSettings(application);
         sum = lastSequence + 25;
         sequence = sum % 128;
      }
      service.settings = application.nfcSettings;
      service.settings.initWithContext();
      sum = sequence + 1;
      lastSequence = sum % 128;
   }

   // counters that steer the branches above
   private static int lastSequence = 1;
   /**
    * Starts at 0 while lastSequence starts at 1; every method steps these before choosing a
    * branch.
    */
   private static int sequence;
}
