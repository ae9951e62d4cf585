// Stand-in for com.amazon.device.iap.model.ProrationMode of the Amazon Appstore SDK's newer releases
// (the served com.amazon.device:amazon-appstore-sdk:3.0.3 has no such type): when a subscription
// change takes effect. Only the constants the app names are here.
package com.amazon.device.iap.model;

public enum ProrationMode {
    IMMEDIATE,
    DEFERRED
}
