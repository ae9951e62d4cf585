/*
 * Reports low-bandwidth mode and an optional image quality per connection.
 */
package image.quality

import connectivity.ConnectionState

interface ImageQualityProvider {
    fun isLowBandwidthMode(): Boolean
    fun getImageQuality(networkConnection: ConnectionState? = null): Int?
}
