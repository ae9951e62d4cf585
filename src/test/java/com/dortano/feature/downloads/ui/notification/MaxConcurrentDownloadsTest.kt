package com.dortano.feature.downloads.ui.notification

import appconfig.AppConfig
import configs.Configs
import org.junit.Assert.assertEquals
import org.junit.Test

/** The download limit the module hands the SDK comes from the app config, and never drops below one. */
class MaxConcurrentDownloadsTest {

    private fun limitFor(maxDownloads: Int): Int {
        val configs = object : Configs {
            override fun get() = AppConfig(downloads = AppConfig.Downloads(maxDownloads = maxDownloads))
        }
        return DownloadsNotificationModule.maxConcurrentDownloads(configs).invoke()
    }

    @Test
    fun configuredLimitIsUsedAndAZeroLimitStillAllowsOneDownload() {
        assertEquals(3, limitFor(3))
        assertEquals(1, limitFor(0))
    }
}
