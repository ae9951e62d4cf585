// Stand-in for the Fire TV Integration SDK's customer list receiver (the SDK is a jar that no
// registry serves), written from the app's service: the device side's answer channel for a
// customer list request, which takes the entries one by one and then the request's result code.
package com.amazon.tv.developer.sdk.personalization;

public interface AmazonCustomerListReceiver {

    /** Takes one entry of the requested list. */
    void sendEntry(AmazonCustomerListEntry entry);

    /** Ends the request with the given result code. */
    void onRequestComplete(int resultCode);
}
