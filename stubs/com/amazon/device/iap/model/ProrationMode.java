// Stands in for the Amazon in-app purchasing SDK (com.amazon.device.iap), not served in a buildable
// form: the served amazon-appstore-sdk 3.0.3 declares a class com.amazon.a.a where the program has
// its own package of that name. Only the values the store billing gateway uses.
package com.amazon.device.iap.model;

public enum ProrationMode {
    IMMEDIATE,
    DEFERRED
}
