// Stand-in for the Fire TV Integration SDK's entitlement receiver (the SDK is a jar that no
// registry serves): the device side's answer channel for an entitlement request. The app's service
// answers no entitlement request, so it has no members here.
package com.amazon.tv.developer.sdk.personalization;

public interface AmazonEntitlementReceiver {
}
