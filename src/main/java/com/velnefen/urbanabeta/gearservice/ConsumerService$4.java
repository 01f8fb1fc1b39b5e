package com.velnefen.urbanabeta.gearservice;

import com.velnefen.urbanabeta.fragments.FragmentGear;

class ConsumerService$4 implements Runnable {
   final ConsumerService service;
   final String strToUI;

   ConsumerService$4(ConsumerService service, String strToUI) {
      this.service = service;
      this.strToUI = strToUI;
   }

   private static int index = 1;
   private static int lastIndex;

   public void run() {
      int sum = index + 35;
      lastIndex = sum % 128;
      if (sum % 2 != 0) {
         FragmentGear.addMessage(this.strToUI);
         // calls through a null reference and therefore throws
         ((ConsumerService$4) null).superHashCode();
      } else {
         FragmentGear.addMessage(this.strToUI);
      }

      index = (lastIndex + 39) % 128;
   }

   private int superHashCode() {
      return super.hashCode();
   }
}
