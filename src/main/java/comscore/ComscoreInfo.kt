package comscore

/**
 * The app's Comscore account: the broadcaster ("auditel" selects the Auditel setup), the app
 * version reported to Comscore, and the customer (publisher) id and secret the addon signs in with.
 */
data class ComscoreInfo(
    val broadcaster: String,
    val appVersion: String,
    val customerId: String,
    val publisherSecret: String,
)
