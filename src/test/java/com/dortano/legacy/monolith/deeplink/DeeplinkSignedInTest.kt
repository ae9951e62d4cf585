package com.dortano.legacy.monolith.deeplink

import android.content.Intent
import android.net.Uri
import app.main.R
import app.root.PeacockApplication
import auth.signin.SignInCredentials
import com.dortano.core.restart.ProcessRecreationState
import com.dortano.feature.auth.usecase.SignInUseCase
import com.dortano.feature.bootstrap.repository.BootstrapStatusRepository
import com.dortano.legacy.deeplinks.models.DeeplinkActionType
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.legacy.deeplinks.models.DeeplinkDataType
import com.dortano.legacy.deeplinks.models.DeeplinkSectionType
import app.navigation5.DeeplinkException
import common.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import launch.Device
import launch.DeviceKeyStore
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.Backend
import java.lang.reflect.ParameterizedType
import java.util.concurrent.TimeUnit

/**
 * Links opened after the start-up by a signed-in paid user: a movie their segments make available
 * reaches its details page and the player, a My Account link reaches the account settings, and a
 * My Account link that names no section is refused as an invalid link.
 */
@RunWith(RobolectricTestRunner::class)
class DeeplinkSignedInTest {

    @Test
    fun aSignedInUsersLinksReachTheirStackAndALinkWithNoTargetIsRefused() {
        // A movie the paid user's segments make available: the start, its details page, the player.
        val movie = open(DeeplinkData(pvid = "PV-MOVIE-0001", type = DeeplinkDataType.PROGRAMME, action = DeeplinkActionType.Play))
        val movieStack = (movie as DeeplinkState.Result.Success).uriList.map { it.toString() }
        assertTrue(movieStack.toString(), movieStack.any { "PdpActivityRoute" in it && "PV-MOVIE-0001" in it })
        assertTrue(movieStack.toString(), movieStack.last().contains("PlayerActivityRoute"))

        // My Account's settings section: home, then the account settings.
        val account = open(DeeplinkData(pvid = "account", action = DeeplinkActionType.MyAccount, sectionId = DeeplinkSectionType.Settings))
        val accountStack = (account as DeeplinkState.Result.Success).uriList.map { it.toString() }
        assertTrue(accountStack.toString(), accountStack.last().contains("MyAccountSettings"))

        // A My Account link naming no section (a non-asset link with no section): an internal error.
        val bare = open(DeeplinkData(action = DeeplinkActionType.MyAccount))
        val refused = bare as DeeplinkState.Result.Failure
        assertTrue(refused.toString(), refused.exception is DeeplinkException.InvalidUriException)
    }

    private fun open(link: DeeplinkData, user: String = "paid@standin.test", password: String = "paid-pass-1"): DeeplinkState.Result? {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
        val component = (app as PeacockApplication).generatedComponent()
        val signedIn = await {
            provided<SignInUseCase>(component).execute(SignInCredentials.PasswordCredentials(userIdentifier = user, password = password))
        }
        assertTrue(signedIn.toString(), signedIn is Result.Success)
        ProcessRecreationState.markInitialized()
        provided<BootstrapStatusRepository>(component).markBootstrapReady()
        val address = Uri.Builder()
            .scheme(app.getString(R.string.deeplink_scheme))
            .authority(app.getString(R.string.deeplink_host))
            .path(app.getString(R.string.deeplink_path_prefix))
            .appendQueryParameter("deeplinkData", Json.encodeToString(DeeplinkData.serializer(), link))
            .build()
        val activity = Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, address)).setup().get()
        // The link's result as the activity rendered it: a later state with no result (the view
        // model's own `Continue` state) may follow it.
        val viewModel = activity.javaClass.getDeclaredMethod("getViewModel").apply { isAccessible = true }
            .invoke(activity) as DeeplinkViewModel
        var rendered: DeeplinkState.Result? = null
        viewModel.deeplinkState.observeForever { state -> state.result?.takeIf { it != DeeplinkState.Result.Loading }?.let { rendered = it } }
        val end = System.currentTimeMillis() + 60_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        return rendered
    }

    private fun <T> await(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.Default).async { block() }
        val end = System.currentTimeMillis() + 60_000
        while (!job.isCompleted) {
            check(System.currentTimeMillis() < end) { "still waiting after 60 s" }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        return runBlocking { job.await() }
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
