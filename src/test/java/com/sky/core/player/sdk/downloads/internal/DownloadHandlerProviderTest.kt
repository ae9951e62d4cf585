package com.sky.core.player.sdk.downloads.internal

import android.app.NotificationManager
import com.dortano.feature.downloads.ui.notification.DownloadsConfigurationHandler
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DownloadHandlerProviderTest {

    // The download service's handler is the class that the manifest names: the app's handler, whose
    // notifications go on the app's own downloads channel.
    @Test
    fun theDownloadServiceTakesTheAppsHandlerAndItsNotificationChannel() {
        val app = RuntimeEnvironment.getApplication()

        val handler = provider.invoke(app)

        assertTrue(handler is DownloadsConfigurationHandler)
        assertNotNull(handler.downloadNotificationsHandler)
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(notifications.getNotificationChannel(DownloadsConfigurationHandler.NOTIFICATION_CHANNEL))
    }
}
