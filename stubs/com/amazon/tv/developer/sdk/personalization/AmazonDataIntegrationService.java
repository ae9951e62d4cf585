// Stand-in for the Fire TV Integration SDK's data integration service base (the SDK is a jar that
// no registry serves), written from the app's service that extends it. The device's content
// service would bind to it and ask for the app's data; no such service is here, so nothing binds:
// onBind answers null and the four requests are only ever made by a direct call.
package com.amazon.tv.developer.sdk.personalization;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class AmazonDataIntegrationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Asks for the playback events since the given time (milliseconds), sent to the receiver. */
    public abstract void getRecentPlaybackEventsSince(AmazonPlaybackReceiver playbackReceiver, long since);

    /** Asks for every entry of the customer list of the given type, sent to the receiver. */
    public abstract void getAllCustomerListEntries(AmazonCustomerListReceiver customerListReceiver, int customerListType);

    /** Asks for the customer's content entitlements. */
    public abstract void getAllContentEntitlements(AmazonEntitlementReceiver contentEntitlementReceiver);

    /** Asks for the customer's subscription entitlements. */
    public abstract void getAllSubscriptionEntitlements(AmazonEntitlementReceiver subscriptionEntitlementReceiver);
}
