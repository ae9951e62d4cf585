/*
 * Holds the host, port and scheme for remote configuration, defaulting to HTTPS on port 443.
 */
package com.sky.core.player.sdk.data

public data class RemoteConfigSettings(
    public val hostname: String,
    internal val port: Int = 443,
    internal val scheme: Scheme = Scheme.HTTPS,
) {
    public enum class Scheme(internal val raw: String) {
        HTTP(raw = "http"),
        HTTPS(raw = "https"),
    }
}
