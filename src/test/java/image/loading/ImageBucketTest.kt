package image.loading

import appconfig.AppConfig
import configs.Configs
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Image widths the loader requests: reduced by the allowed loss, then rounded up to the configured
 * buckets, through the mapper the module builds from the app config.
 */
class ImageBucketTest {

    private val mapper = ImageLoaderModule.provideThresholdMapper(
        ImageLoaderModule.provideThresholdConfigs(object : Configs {
            override fun get() = AppConfig()
        })
    )

    @Test
    fun widthIsReducedByTheAllowedLossThenRoundedUpToABucket() {
        // 5% loss: 750 is matched as 712.5, 1000 as 950.
        assertEquals(720, mapper.mapValue(750))
        assertEquals(1080, mapper.mapValue(1000))
    }

    @Test
    fun widthAboveEveryBucketGetsTheLargest() {
        assertEquals(2960, mapper.mapValue(5000))
    }
}
