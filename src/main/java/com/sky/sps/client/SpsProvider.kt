/*
 * Maps each provider constant to its value string; seven equal the constant name, two do not.
 */
package com.sky.sps.client

enum class SpsProvider(val value: String) {
    SKY("SKY"),
    SBO("SBO"),
    NOWTV("NOWTV"),
    JV("JV"),
    SKYSHOWTIME("SKYSHOWTIME"),
    SHOWMAX("SHOWMAX"),
    NBCU("NBCU"),
    VIRGIN("DzbEJIBv"),
    UPC("ewr7834u")
}
