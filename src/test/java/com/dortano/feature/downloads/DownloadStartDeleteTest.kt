package com.dortano.feature.downloads

import android.app.Service
import auth.signin.SignInCredentials
import com.dortano.feature.auth.usecase.SignInUseCase
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadOptions
import common.result.Result
import app.root.PeacockApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import java.util.concurrent.TimeUnit
import launch.Device
import launch.DeviceKeyStore
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.Backend
import java.lang.reflect.ParameterizedType

// A signed-in user's download goes through the app's download repository to the player SDK's
// download manager (the video platform's download transaction from the stand-in backend, the
// stream's tracks, the media library's download request): it is listed among the downloads, and
// deleting it takes it off the list.
@RunWith(RobolectricTestRunner::class)
class DownloadStartDeleteTest {

    private lateinit var downloads: DownloadRepository
    private val movie = DownloadItem.ContentId("CID-MOVIE-0001")

    @Before
    fun start() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
        // The device's free space (Robolectric's file system reports none): about 2 GB.
        ShadowStatFs.registerStats(app.filesDir, 1_000_000, 500_000, 500_000)
        val component = (app as PeacockApplication).generatedComponent()
        val signIn = provided<SignInUseCase>(component)
        val signedIn = await { signIn.execute(SignInCredentials.PasswordCredentials(userIdentifier = "paid@standin.test", password = "paid-pass-1")) }
        assertTrue(signedIn.toString(), signedIn is Result.Success)
        downloads = provided(component)
    }

    // A started download is listed among the user's downloads.
    @Test
    fun aStartedDownloadIsListed() {
        startDownload()
    }

    // A deleted download is no longer listed.
    @Test
    fun aDeletedDownloadIsNotListed() {
        startDownload()
        val removed = await { downloads.removeDownload(movie) }
        assertTrue(removed.toString(), removed is Result.Success)
        runStartedServices()
        val left = await { withTimeoutOrNull(20_000) { downloads.observeDownloads().first { list -> list.none { it.contentId == movie } } } }
        assertTrue(await { downloads.observeDownloads().first() }.toString(), left != null)
    }

    private fun startDownload() {
        val started = await { downloads.queueDownload(DownloadOptions(movie, preferredBitRate = Int.MAX_VALUE, metaData = null)) }
        assertTrue(started.toString(), started is Result.Success)
        await { downloads.observeDownloads().first { list -> list.any { it.contentId == movie } } }
        runStartedServices()
    }

    /**
     * Runs [block] off the main thread and runs the main thread and the services started meanwhile
     * until it ends (the SDK's and the app's work hands over to the main thread; the media
     * library's requests may reach its service after the call that makes them has returned).
     */
    private fun <T> await(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.Default).async { block() }
        val end = System.currentTimeMillis() + 60_000
        while (!job.isCompleted) {
            check(System.currentTimeMillis() < end) { "still waiting after 60 s" }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            runStartedServices()
            Thread.sleep(10)
        }
        return runBlocking { job.await() }
    }

    /** The device runs the services that the app started (the media library's download service). */
    private fun runStartedServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedService ?: return
            val service = services.getOrPut(intent.component!!.className) {
                Robolectric.buildService(Class.forName(intent.component!!.className).asSubclass(Service::class.java), intent).create().get()
            }
            service.onStartCommand(intent, 0, ++startId)
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        }
    }

    /** The services stop with the test (the media library keeps one service attached per class). */
    @After
    fun stopServices() {
        services.values.forEach { it.onDestroy() }
    }

    private val services = HashMap<String, Service>()
    private var startId = 0

    /** What the app's component provides for [T] (one for the app: the component holds its provider). */
    private inline fun <reified T> provided(component: Any): T {
        val field = component.javaClass.declaredFields.first {
            (it.genericType as? ParameterizedType)?.actualTypeArguments?.singleOrNull() == T::class.java
        }
        field.isAccessible = true
        val provider = field.get(component)
        return provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as T
    }
}
