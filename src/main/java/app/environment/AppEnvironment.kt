/*
 * Fixed-name environment whose production status is the inverse of the injected build flag's
 * isEnabled.
 */
package app.environment

import app.appinfo.FlaggedLabel
import environment.Environment

class AppEnvironment(
    private val buildInfo: FlaggedLabel,
) : Environment {
    override val environmentName: String = "prod"

    override val isProduction: Boolean
        get() = !buildInfo.isEnabled
}
