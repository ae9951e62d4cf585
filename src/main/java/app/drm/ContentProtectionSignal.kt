/*
 * Signal wrapping content protections; each instance defaults to a fresh random id.
 */
package app.drm

import signal.Signal
import java.util.UUID

internal data class ContentProtectionSignal(
    override val id: String = UUID.randomUUID().toString(),
    val data: Set<ContentProtection>,
) : Signal
