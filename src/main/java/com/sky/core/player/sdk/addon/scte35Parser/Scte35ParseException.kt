package com.sky.core.player.sdk.addon.scte35Parser

/**
 * Signals an error specific to parsing SCTE-35 streams.
 */
class Scte35ParseException : Throwable {
    /**
     * Extends Throwable rather than Exception, so catch blocks for Exception do not catch it.
     */
    constructor(detailMessage: String) : super(detailMessage)

    constructor(detailMessage: String, throwable: Throwable) : super(detailMessage, throwable)
}
