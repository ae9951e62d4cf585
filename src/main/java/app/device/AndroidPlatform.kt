/*
 * Supplies a fixed platform label whose flag always reports disabled.
 */
package app.device

import app.appinfo.FlaggedLabel

internal class AndroidPlatform : FlaggedLabel {
    override val label: String
        get() = "ANDROID"

    override val isEnabled: Boolean
        get() = false
}
