package com.galratec.core.asset

import app.asset.AssetSelector
import app.asset.GetSeasonInput
import app.catalog2.Programme
import app.catalog2.Series
import app.channel.events.ActionError
import app.channel.events.AssetId
import app.root.PeacockApplication
import result.Result
import content2.ContentReader
import datastore.DataResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import launch.Device
import launch.DeviceKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mobilenativefoundation.store.store5.StoreReadRequest
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.Backend
import java.lang.reflect.ParameterizedType

// The asset, season and node stores read the catalogue through the atom network data source, over
// the app's Retrofit (the endpoint keys of the app's settings) from the stand-in backend's atom
// service, as the app's component joins them (its asset repository, which the details page and the
// single-live-event checks read).
@RunWith(RobolectricTestRunner::class)
class AtomReadsTest {

    private lateinit var reader: ContentReader

    @Before
    fun start() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
        val component = (app as PeacockApplication).generatedComponent()
        // The repository is one for the app: the component holds its provider.
        val field = component.javaClass.declaredFields.first {
            (it.genericType as? ParameterizedType)?.actualTypeArguments?.singleOrNull() == ContentReader::class.java
        }
        field.isAccessible = true
        val provider = field.get(component)
        reader = provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as ContentReader
    }

    // A movie by its provider variant id, a series with its free episodes' count and a season with
    // its episodes, each read fresh and mapped onto the app's catalogue models.
    @Test
    fun assetsSeriesAndSeasonsAreReadFromTheAtomService() = runBlocking {
        val movie = read(AssetSelector.AssetByProviderVariantId(AssetId.ProviderVariantId("PV-MOVIE-0001"), listOf("FREE")))
        assertEquals("The Long Night", ((movie as DataResult.Data).value as Programme).title)

        val series = read(AssetSelector.SeriesAsset(AssetId.ProviderSeriesId("harbour-lights"), listOf("PREMIUM"),
            additionalContent = AssetSelector.SeriesAsset.SeriesAdditionalContent.FreeEpisodesAdditionalContent))
        val seriesValue = (series as DataResult.Data).value as Series
        assertEquals("Harbour Lights", seriesValue.title)
        assertEquals(0, seriesValue.freeEpisodesCount)

        val season = withTimeout(30_000) {
            reader.readChannel(StoreReadRequest.fresh(GetSeasonInput("harbour-lights-season-1", listOf("PREMIUM")))).first()
        }
        val episodes = (season as Result.Success).value.episodes.orEmpty()
        assertEquals(listOf("Low Tide", "High Water"), episodes.map { it.title })
    }

    // An id that the atom service does not know answers 404: the store gives the caller a network
    // error, not data.
    @Test
    fun anUnknownAssetIsAnError() = runBlocking {
        val result = read(AssetSelector.AssetByProviderVariantId(AssetId.ProviderVariantId("PV-NONE"), listOf("FREE")))
        assertTrue(result is DataResult.Error && result.error is ActionError.NetworkError)
    }

    private suspend fun read(selector: AssetSelector) = withTimeout(30_000) {
        reader.readContent(StoreReadRequest.fresh(selector)).first()
    }
}
