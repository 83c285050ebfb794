package app.billing;

import android.content.Intent;

/**
 * Builds the intent that binds the store's in-app billing service.
 */
public class BillingIntentFactory {

    public static Intent createBindIntent() {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Pins the bind to the store app; Android rejects implicit service intents.
        intent.setPackage("com.android.vending");
        return intent;
    }
}
