package com.dortano.feature.search.repository

import app.catalog2.ChannelLinearResult
import app.search.contextmenu.ContextMenuAvailability
import app.tiles3.VodTile169UiModel
import app.tiles3.VodTileUiModel
import com.dortano.feature.bellero.usecase.GetBelleRoUseCase
import com.dortano.feature.channels.repository.ChannelsRepository
import com.dortano.feature.channels.usecase.DefaultChannelsInputUseCase
import com.dortano.feature.search.ui.mappers.UniqueModelToUiModelMapperImpl
import app.catalog2.Programme
import app.catalog2.Series
import app.features.FeatureFlags
import app.profile2.UserDetails
import app.root.PeacockApplication
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.search.usecase.SearchQueryUseCase
import com.galratec.core.asset.usecase.GetFreshAsset
import configs.Configs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import launch.Device
import launch.DeviceKeyStore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import search.ContentFormat
import search.SearchOutcome
import standin.Backend
import java.time.Clock

// A search as the search screen's view model asks for it (the search use case over the results
// repository, its store and the search API, as SearchRepositoryModule joins them, over the app's
// Retrofit and settings) against the stand-in backend's search of its catalogue. The account's
// segments and persona are given (a signed-out user without a persona).
@RunWith(RobolectricTestRunner::class)
class SearchResultsTest {

    private lateinit var search: SearchQueryUseCase
    private lateinit var tiles: UniqueModelToUiModelMapperImpl

    @Before
    fun start() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
        val component = (app as PeacockApplication).generatedComponent()
        fun <T> binding(name: String): T {
            val field = component.javaClass.getDeclaredField(name).apply { isAccessible = true }
            val provider = field.get(component)
            @Suppress("UNCHECKED_CAST")
            return provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as T
        }
        val scope = binding<CoroutineScope>("provideApplicationScopeProvider")
        val configs = binding<Configs>("provideConfigsProvider")
        val featureFlags = binding<FeatureFlags>("featureFlagsProvider")
        val cache = SearchRepositoryModule.provideSearchCache(scope)
        val repository = SearchRepositoryModule.provideSearchResultRepository(
            binding<Retrofit>("provideRetrofitProvider"), configs, featureFlags, cache, scope,
        )
        val noSegments = object : GetContentSegmentsUseCase, AccountContentSegmentsUseCase {
            override suspend fun invoke() = emptyList<String>()
        }
        search = SearchRepositoryModule.provideSearchQueryUseCase(
            repository,
            object : GetCurrentPersonaUseCase {
                override suspend fun invoke(validateExpiration: Boolean) = null
            },
            noSegments,
            object : GetDiscoveryContentSegmentsUseCase {
                override suspend fun invoke(): List<String>? = null
            },
            noSegments,
            object : ObserveUserDetailsUseCase {
                override fun invoke() = flowOf<UserDetails?>(null)
            },
            object : GetFreshAsset {
                override fun execute(getAssetInput: app.asset.AssetSelector) = error("no live events are polled")
            },
            Clock.systemUTC(),
            featureFlags,
            configs,
        )
        // The search screen's tile mapper; channels are not asked for (no channel among the
        // mapped matches) and no rating logos are given.
        tiles = UniqueModelToUiModelMapperImpl(
            scope,
            object : ObserveUserDetailsUseCase {
                override fun invoke() = flowOf<UserDetails?>(null)
            },
            object : DefaultChannelsInputUseCase {
                override suspend fun invoke() = error("no channel is mapped")
            },
            ContextMenuAvailability(featureFlags),
            object : GetBelleRoUseCase {
                override fun invoke() = flowOf(null)
            },
            object : ChannelsRepository {
                override fun observeChannels(channelsInput: com.dortano.feature.channels.ChannelsInput) =
                    error("no channel is mapped")
            },
            featureFlags,
            { configs.get() },
            Clock.systemUTC(),
        )
    }

    // The search screen's tile mapper makes a match a result tile with its title.
    @Test
    fun aMatchBecomesAResultTileWithItsTitle() = runBlocking {
        val matches = (find("harbour") as SearchOutcome.Results).collection
        val tile = withTimeout(30_000) { tiles.mapTiles(matches, null).first() }.single()
        val title = when (tile) {
            is VodTile169UiModel -> tile.title
            is VodTileUiModel -> tile.title
            else -> tile.toString()
        }
        assertEquals("Harbour Lights", title)
    }

    // A query that the catalogue's titles hold gives those assets as the catalogue's models (a
    // series, a programme, a channel); one that nothing holds gives no results (the no-results
    // rail's outcome).
    @Test
    fun aQueryGivesTheCataloguesMatchesOrNoResults() = runBlocking {
        val series = (find("harbour") as SearchOutcome.Results).collection.single() as Series
        assertEquals(listOf("harbour-lights", "Harbour Lights", "Crime", "title"),
            listOf(series.id, series.title, series.genres?.single()?.title, series.matchReason))
        assertEquals(1, series.seasonCount)
        val movie = (find("long night") as SearchOutcome.Results).collection.single() as Programme
        assertEquals(listOf("The Long Night", 5880L), listOf(movie.title, movie.duration?.durationSeconds))
        val found = find("stand-in") as SearchOutcome.Results
        assertEquals(listOf("4001"), found.collection.map { (it as ChannelLinearResult).serviceKey })
        assertEquals(SearchOutcome.NoResults, find("no such title"))
    }

    // A search the server refuses (a blank term) is an error, not "no results".
    @Test
    fun aFailedSearchIsAnError() = runBlocking {
        assertEquals(SearchOutcome.Error, find("  "))
    }

    private suspend fun find(query: String) = withTimeout(30_000) {
        search(SearchQueryUseCase.Params(query, ContentFormat.LongForm)).first()
    }
}
