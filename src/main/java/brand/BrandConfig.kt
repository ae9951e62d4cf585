/*
 * Supplies this brand's store, build, package and version identifiers to BuildInfo.
 */
package brand

import app.appinfo.BuildInfo

class BrandConfig : BuildInfo {
    override val storeName = "Lumora"
    override val buildId = "LMRA"
    override val packageName = "LMRAOTT"
    override val appVersion = "lumora"
}
