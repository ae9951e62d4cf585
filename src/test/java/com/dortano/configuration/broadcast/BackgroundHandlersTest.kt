package com.dortano.configuration.broadcast

import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.work.WorkManager
import com.dortano.framework.adm.AdmMessageBroadcastReceiver
import com.dortano.framework.adm.AdmMessageHandlerJobService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import launch.DeviceKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackgroundHandlersTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startProviders() {
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
    }

    private fun upgradeWork() =
        runBlocking {
        WorkManager.getInstance(app).getWorkInfosForUniqueWorkFlow("UpdateConfigurationOnUpgradeWorker").first()
    }

    // The system tells the app that its package was replaced: the manifest's receiver takes the
    // upgrade task from the app's component and enqueues the config refresh for the new version.
    @Test
    fun anAppUpdateEnqueuesTheConfigRefresh() {
        val before = upgradeWork().map { it.id }
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(upgradeWork().single().id in before)
    }

    // Any other action that reaches the receiver is ignored (WorkManager is one per process, so the
    // work that other tests enqueued stays as it was).
    @Test
    fun anotherActionEnqueuesNothing() {
        val before = upgradeWork().map { it.id }
        val receiver = Class.forName(receiverName(AppUpdatedBroadcastReceiver::class.java)).getDeclaredConstructor()
            .newInstance() as BroadcastReceiver
        receiver.onReceive(app, Intent(Intent.ACTION_PACKAGE_ADDED))

        assertEquals(before, upgradeWork().map { it.id })
    }

    // A push message that reaches the manifest's receiver becomes a job of the handler job service
    // (the messaging SDK's stand-in delivers none on its own).
    @Test
    fun aPushMessageBecomesAHandlerJob() {
        val receiver = Class.forName(receiverName(AdmMessageBroadcastReceiver::class.java)).getDeclaredConstructor()
            .newInstance() as BroadcastReceiver
        receiver.onReceive(app, Intent().putExtra("message", "hello"))

        val job = app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.single()
        assertEquals(1324124, job.id)
        assertEquals(AdmMessageHandlerJobService::class.java.name, job.service.className)
        assertEquals("hello", job.extras.getString("message"))
        assertEquals(AdmMessageHandlerJobService::class.java.name,
            app.packageManager.getServiceInfo(job.service, 0).name)
    }

    private fun receiverName(type: Class<*>): String =
        app.packageManager.getReceiverInfo(ComponentName(app, type), 0).name
}
