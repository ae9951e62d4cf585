package brand

import app.appinfo.BuildInfo

/**
 * Fixed brand values returned through the BuildInfo contract; every getter is a constant.
 */
class BrandConfig : BuildInfo {
    override fun getStoreName() = "Lumora"
    override fun getBuildId() = "LMRA"
    override fun getPackageName() = "LMRAOTT"
    override fun getAppVersion() = "lumora"
}
