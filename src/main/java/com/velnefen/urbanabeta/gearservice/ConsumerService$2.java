package com.velnefen.urbanabeta.gearservice;

import com.velnefen.urbanabeta.fragments.FragmentGear;

class ConsumerService$2 implements Runnable {
   final ConsumerService service;
   final String str;

   ConsumerService$2(ConsumerService service, String str) {
      this.service = service;
      this.str = str;
   }

   private static int counter = 1;
   private static int lastCounter;

   public void run() {
      try {
         int sum = counter + 123;
         lastCounter = sum % 128;
         byte odd;
         if (sum % 2 != 0) {
            odd = 1;
         } else {
            odd = 0;
         }

         if (odd != 0) {
            FragmentGear.updateTextView(this.str);
            // calls through a null reference and therefore throws
            ((ConsumerService$2) null).superHashCode();
         } else {
            FragmentGear.updateTextView(this.str);
         }

      } catch (Exception e) {
         throw e;
      }
   }

   private int superHashCode() {
      return super.hashCode();
   }
}
