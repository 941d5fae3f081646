/*
 * Drives one progress HUD shared by the whole app through a static field, so every caller of
 * loading works on the same dialog. The two-argument form shows a pie-style HUD or dismisses it.
 * The three-argument form also sets progress, on a scale of 100, on a HUD that is already showing.
 */
package com.zenvirex.tmarket.Utils;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

public class GlobalSettings {
   /**
    * Because the field is static, it keeps a reference to the Context it was created with until it
    * is replaced.
    */
   public static KProgressHUD kProgressHUD;

   public static void loading(Context context, boolean show_hide) {

      if (show_hide) {
         // A new HUD is built only when none exists or the old one has stopped showing, so
         // repeated show calls don't stack dialogs.
         if (kProgressHUD == null) {
            kProgressHUD = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.PIE_DETERMINATE)
                    .setLabel("Please wait")
                    .setCancellable(true)
                    .setAnimationSpeed(2)

                    .setDimAmount(0.5f)
                    .show();
         } else if (!kProgressHUD.isShowing()) {
            kProgressHUD = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.PIE_DETERMINATE)
                    .setLabel("Please wait")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
         }
      } else if (kProgressHUD != null) {
         // Hiding when nothing is showing does nothing, and the reference is kept for the next
         // show call to check.
         if (kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
         }
      }
   }

   /**
    * progress is applied only when a HUD is already showing. Max progress is 100, so pass a
    * percentage.
    */
   public static void loading(Context context, boolean show_hide,int progress) {

      if (show_hide) {
         if ((kProgressHUD!= null) &&kProgressHUD.isShowing() ) {
            kProgressHUD.setProgress(progress);
         } else  {
            // For example, loading(ctx, true, 40) with no HUD showing opens an empty pie, and only
            // a second call with 40 fills it to 40 percent.
            kProgressHUD = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.PIE_DETERMINATE)
                    .setLabel("Please wait")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setMaxProgress(100)
                    .setDimAmount(0.5f)
                    .show();
         }
      } else if (kProgressHUD != null) {
         // Unlike the two-argument form, this dismisses without first checking isShowing.
         kProgressHUD.dismiss();
      }
   }

}
