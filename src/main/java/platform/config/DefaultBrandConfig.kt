/*
 * Brand config whose id is read from BrandAssets on each access and whose domain is fixed.
 */
package platform.config

import brandassets.BrandAssets
import branding.BrandConfig

class DefaultBrandConfig : BrandConfig {
    override val id: Int
        get() = BrandAssets.id
    override val domain: String
        get() = "streaming.example"
}
