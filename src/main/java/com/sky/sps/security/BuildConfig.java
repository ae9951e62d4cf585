package com.sky.sps.security;

/**
 * The build's constants for the signing library. The client identities are not part of the
 * sources, so both stay empty.
 */
public final class BuildConfig {
    /** The identity of the production key set. */
    public static final HmacClient HMAC_CLIENT = new HmacClient("", "");

    /** The identity of the stage key set. */
    public static final HmacClient HMAC_CLIENT_STAGE = new HmacClient("", "");

    private BuildConfig() {
    }
}
