/*
 * Provides the app version as a fixed string literal.
 */
package app.device

import app.appinfo.VersionProvider

internal class VersionInfo : VersionProvider {
    override val version: String
        get() = "7.4.30"
}
