package com.dortano.legacy.monolith.deeplink

import android.content.Intent
import android.net.Uri
import app.main.R
import app.root.PeacockApplication
import com.dortano.core.restart.ProcessRecreationState
import com.dortano.feature.bootstrap.repository.BootstrapStatusRepository
import com.dortano.legacy.deeplinks.models.DeeplinkActionType
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.legacy.deeplinks.models.DeeplinkDataType
import kotlinx.serialization.json.Json
import launch.DeviceKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.Backend
import java.lang.reflect.ParameterizedType
import java.util.concurrent.TimeUnit

/**
 * A link to play a stand-in movie, opened after the start-up by a user who is not signed in: the
 * deeplink screen gets its view model, whose outcome is to launch the app first (the link is not
 * processed for a signed-out user), and the screen opens the app's landing and finishes.
 */
@RunWith(RobolectricTestRunner::class)
class DeeplinkAfterStartupTest {

    @Test
    fun aLinkAfterTheStartUpFromASignedOutUserLaunchesTheApp() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        val component = (app as PeacockApplication).generatedComponent()
        // The start-up has run: the launcher's start-up marks the process and the bootstrap so as it ends.
        ProcessRecreationState.markInitialized()
        provided<BootstrapStatusRepository>(component).markBootstrapReady()

        val data = Json.encodeToString(
            DeeplinkData.serializer(),
            DeeplinkData(pvid = "PV-MOVIE-0001", type = DeeplinkDataType.PROGRAMME, action = DeeplinkActionType.Play),
        )
        val address = Uri.Builder()
            .scheme(app.getString(R.string.deeplink_scheme))
            .authority(app.getString(R.string.deeplink_host))
            .path(app.getString(R.string.deeplink_path_prefix))
            .appendQueryParameter("deeplinkData", data)
            .build()
        val activity = Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, address)).setup().get()
        val end = System.currentTimeMillis() + 60_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }

        val viewModel = activity.javaClass.getDeclaredMethod("getViewModel").apply { isAccessible = true }
            .invoke(activity) as DeeplinkViewModel
        assertEquals(DeeplinkState.PendingAction.Launch, viewModel.deeplinkState.value?.pendingAction)
        assertTrue(activity.isFinishing)
        assertTrue(shadowOf(app).nextStartedActivity?.component != null)
    }

    private inline fun <reified T> provided(component: Any): T {
        val field = component.javaClass.declaredFields.firstOrNull {
            (it.genericType as? ParameterizedType)?.actualTypeArguments?.singleOrNull() == T::class.java
        } ?: error("no provider of ${T::class.java} in ${component.javaClass}")
        field.isAccessible = true
        val provider = field.get(component)
        return provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as T
    }
}
