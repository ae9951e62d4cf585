/*
 * Reports Amazon as the brand for the BrandInfo contract.
 */
package identity.provider

import app.appinfo.BrandInfo

class AmazonProviderSource : BrandInfo {

    override val brand: BrandInfo.Brand
        get() = BrandInfo.Brand.Amazon

}
