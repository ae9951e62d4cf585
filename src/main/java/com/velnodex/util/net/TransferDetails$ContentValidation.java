/*
 * Content validation outcomes; NO_ERROR is the value that results carry.
 */
package com.velnodex.util.net;

public enum TransferDetails$ContentValidation {
    NO_ERROR,
    NON_NUMERIC_MSN,
    NON_NUMERIC_DSN,
    EXT_INF_MISSING,
    KEY_REGEX,
    KEY_URL_REGEX,
    URL_REGEX
}
