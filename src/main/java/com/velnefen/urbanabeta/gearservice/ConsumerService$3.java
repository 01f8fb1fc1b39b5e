package com.velnefen.urbanabeta.gearservice;

import com.velnefen.urbanabeta.fragments.FragmentGear;

class ConsumerService$3 implements Runnable {
   final ConsumerService service;

   ConsumerService$3(ConsumerService service) {
      this.service = service;
   }

   private static int counter = 1;

   private static int lastCounter;

   public void run() {
      int sum = lastCounter + 3;
      counter = sum % 128;
      boolean odd;
      if (sum % 2 == 0) {
         odd = false;
      } else {
         odd = true;
      }

      if (odd) {
         FragmentGear.onlyHelp();
      } else {
         FragmentGear.onlyHelp();
         // calls through a null reference and therefore throws
         ((ConsumerService$3) null).superHashCode();
      }

   }

   private int superHashCode() {
      return super.hashCode();
   }
}
