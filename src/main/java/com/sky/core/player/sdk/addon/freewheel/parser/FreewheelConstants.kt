/*
 * Names the XML element and attribute strings that the Freewheel parsing code matches against;
 * parseTrackings in BaseFreewheelXMLParser takes its default container and item tags and its event
 * attribute from here.
 */
package com.sky.core.player.sdk.addon.freewheel.parser

// XML Tags
internal object FreewheelConstants {
    // Common Tags
    const val NAME_ATTRIBUTE_XML_TAG = "name"

    // Tracking Tags
    const val TRACKING_EVENTS_XML_TAG = "TrackingEvents"
    /**
     * Default itemTag for parseTrackings: each matching element's trimmed text becomes one
     * Tracking entry.
     */
    const val TRACKING_XML_TAG = "Tracking"

    // Specific Tags
    const val MARKET_UNIFIED_AD_ID_XML_TAG = "MarketUnifiedAdId"

    // Creative Parameters Tags
    const val CREATIVE_PARAMETERS_XML_TAG = "CreativeParameters"
    const val CREATIVE_PARAMETER_LIST_XML_TAG = "CreativeParameter"

    // Programmatic Tag
    const val PROGRAMMATIC_XML_TAG = "Programmatic"

    // Extension Tags
    const val EXTENSION_XML_TAG = "Extension"
    const val EXTENSION_XML_TYPE_ATTR = "type"
    const val EXTENSIONS_XML_TAG = "Extensions"
    /**
     * Holds the same string as TRACKING_EVENTS_XML_TAG, so either constant matches the same
     * element name.
     */
    const val EXTENSIONS_XML_TRACKING_EVENTS_TAG = "TrackingEvents"
    const val EXTENSIONS_XML_AD_VERIFICATIONS_TAG = "AdVerifications"
    const val EXTENSIONS_XML_VERIFICATION_TAG = "Verification"
    const val EXTENSIONS_XML_VERIFICATION_VENDOR_ATTR = "vendor"
    const val EXTENSIONS_XML_VERIFICATION_PARAMETERS_TAG = "VerificationParameters"
    const val EXTENSIONS_XML_VERIFICATION_JAVASCRIPT_RESOURCE_TAG = "JavaScriptResource"
    const val EXTENSIONS_XML_VERIFICATION_RESOURCE_FRAMEWORK_ATTR = "apiFramework"
    const val EXTENSIONS_XML_VERIFICATION_RESOURCE_BROWSER_OPT_ATTR = "browserOptional"

    // Other Attribute Tags
    const val TRACKING_EVENT_ATTR = "event"
}
