/*
 * A process-wide user agent. It is built from build properties and the default locale taken when
 * this object is first initialized, and each read is delegated to that provider.
 */
package com.sky.core.player.sdk.util

import java.util.Locale
import java.util.Objects

object UserAgent : UserAgentProvider {
    private val provider = UserAgentProviderImpl(
        buildProps = BuildPropProviderImpl(),
        locale = Objects.requireNonNull(Locale.getDefault()),
        uaSource = UserAgentSource(0)
    )

    override val userAgent get() = provider.userAgent
}
