package com.dortano.analytics.api

/**
 * Content type for channels that support LINEAR / SLE / VOD
 */
public enum class ContentType2(public open val value: String) {
    /**
     * The value is the lowercase form reported for each content type.
     */
    SLE("sle"),
    LINEAR("linear"),
    VOD("vod"),
    SHORTFORM("shortform")
}
