/*
 * Decides whether the app's rank meets the configured minimum version; true means no forced update
 * is needed.
 */
package appupdate

import app.appinfo.DeviceIdentity
import configs.Configs as AppConfigsProvider
import logging.Log2
import app.report.ErrorReport
import api.callbacks.BooleanCallback

class ForceUpdateChecker(
    private val configs: AppConfigsProvider,
    private val applicationInfo: DeviceIdentity,
) : BooleanCallback {

    override fun invoke(): Boolean {
        val minimum = configs.get().forceUpdateMinimumVersion
        val current = applicationInfo.rank

        // A zero minimum only logs a warning; the comparison still runs, so any non-negative rank
        // passes.
        if (minimum == 0L)
            Log2.w(ErrorReport(), tag = "ForceUpdate") { "ForceUpdate: Minimum version is 0, this should not happen" }

        return minimum <= current
    }
}
