/*
 * Checks that the downloads configuration, built on the real deeplink builder, turns a movie's
 * download metadata and a notification id into a view intent. That intent carries the id as an
 * extra and a deeplink whose JSON query parameter decodes to a play action from the downloads
 * origin for the metadata's provider variant id. Robolectric's package manager then resolves the
 * intent to the app's deeplink activity.
 */
package com.dortano.legacy.monolith.downloads

import android.app.Application
import android.content.Intent
import app.deeplink2.StringResourceProvider
import com.dortano.feature.collections.usecase.NodePlaybackUseCase
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.legacy.deeplinks.models.DeeplinkActionType
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.legacy.deeplinks.models.DeeplinkOrigin
import com.dortano.legacy.deeplinks.usecase.BuildDeeplinkUseCaseImpl
import com.dortano.legacy.monolith.deeplink.DeeplinkActivity
import java.time.Duration
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadsConfigurationImplTest {

    @Test
    fun aDownloadsNotificationOpensThePlaybackDeeplinkOfItsItem() {
        val context = RuntimeEnvironment.getApplication()
        // A download plays without asking whether a live event is on now.
        val nodeCheck = object : NodePlaybackUseCase {
            // Throwing here fails the test if the builder calls the node check for a downloaded
            // item.
            override suspend fun invoke(params: NodePlaybackUseCase.Params): Boolean =
                error("a download does not ask the node check")
        }
        val tabIntent = object : IntentProvider {
            override fun createIntent(withNotificationId: Int?): Intent = Intent("tab")
        }
        // The same Json object that the builder is given decodes the query parameter below, so
        // both sides use one format.
        val json = Json
        val configuration = DownloadsConfigurationImpl(
            BuildDeeplinkUseCaseImpl(nodeCheck, StringResourceProvider(context), json),
            tabIntent,
        )
        val metadata = DownloadItem.DownloadMetadata.MovieMetadata(
            duration = Duration.ofMinutes(90),
            providerVariantId = "pv-1",
            nodeId = "node-1",
        )

        val intent = configuration.getIntentProvider().getPlaybackDownloadItemIntent(metadata, 7)

        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The default of -1 makes a missing extra fail the check rather than match the id of 7.
        assertEquals(7, intent.getIntExtra("notificationId", -1))
        val uri = intent.data!!
        // Rebuilding scheme, authority and path compares the link's address without its query
        // string.
        assertEquals("dortano://app/deeplink", "${uri.scheme}://${uri.authority}${uri.path}")
        val data = json.decodeFromString(DeeplinkData.serializer(), uri.getQueryParameter("deeplinkData")!!)
        assertEquals("pv-1", data.pvid)
        assertEquals(DeeplinkActionType.Play, data.action)
        assertEquals(DeeplinkOrigin.Downloads, data.origin)
        // The app's deeplink activity receives it.
        assertEquals(
            DeeplinkActivity::class.java.name,
            context.packageManager.resolveActivity(intent, 0)?.activityInfo?.name,
        )
    }
}
