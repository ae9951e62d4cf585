package com.dortano.feature.binge.impl.store

import app.binge3.GetBingeUpNextInput
import app.catalog2.Episode
import app.root.PeacockApplication
import bingenetwork.BingeNetworkDataSource
import browse.binge.errors.BingeUpNextNotFoundException
import common.result.Result
import content.repository.CarouselRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import launch.Device
import launch.DeviceKeyStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mobilenativefoundation.store.store5.StoreReadRequest
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import standin.Backend

// The binge up-next stores read the binge service through the binge network data source, over the
// app's Retrofit (the endpoint keys of the app's settings) from the stand-in backend, and the
// repository the up-next use case reads (RelatedStore) gives an episode's next episode.
@RunWith(RobolectricTestRunner::class)
class BingeUpNextReadsTest {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var repository: CarouselRepositoryImpl

    @Before
    fun start() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
        val component = (app as PeacockApplication).generatedComponent()
        // The app's Retrofit is one for the app: the component holds its provider.
        val field = component.javaClass.declaredFields.first { it.name.startsWith("provideRetrofitProvider") }
        field.isAccessible = true
        val provider = field.get(component)
        val retrofit = provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as Retrofit
        val dataSource = BingeNetworkDataSource(retrofit)
        val stores = BingeUpNextStoreModule()
        repository = CarouselRepositoryImpl(
            stores.provideGetBingeUpNextStore(scope, dataSource),
            stores.provideGetBingeCarouselItemsStore(scope, dataSource),
        )
    }

    @After
    fun stop() = scope.cancel()

    // The first episode's up next is the second; after the last episode of the series there is none.
    @Test
    fun anEpisodesUpNextIsTheNextEpisodeOfItsSeries() = runBlocking {
        val upNext = read("harbour-lights-1-1")
        assertEquals("High Water", ((upNext as Result.Success).value as Episode).title)

        val afterLast = read("harbour-lights-1-2")
        assertTrue((afterLast as Result.Failure).error is BingeUpNextNotFoundException)
    }

    private suspend fun read(id: String) = withTimeout(30_000) {
        repository.fetchRelated(StoreReadRequest.fresh(GetBingeUpNextInput(id, listOf("PREMIUM")))).first()
    }
}
