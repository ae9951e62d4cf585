package com.sky.core.player.common.metadata

/**
 * AdVerification related data holder.
 *
 * Represents data that are suggested approved verification vendor.
 *
 * @property vendor Optional unique vendor ID field required by some verification vendors.
 * @property javaScriptResource [JavaScriptResource] containing the js object that the client should load.
 * @property trackingEvents List of [VerificationEvent] containing a collection of the tracking events as Map of name, uri properties.
 * As we have support only for one type of the event here, it'll always be a list with one object item inside - e.g. [{"eventType": "impression","uri": "https://foo.com/verificationReportImpression"}]
 * @property verificationParams Optional [String] that is typically used to pass data to a verification vendor.
 */
public data class AdVerification(
    var vendor: String?,
    var javaScriptResource: JavaScriptResource?,
    var trackingEvents: List<VerificationEvent>?,
    var verificationParams: String?,
)
