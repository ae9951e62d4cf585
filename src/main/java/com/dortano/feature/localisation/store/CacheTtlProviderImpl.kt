/*
 * Maps each cached entity to a TTL from the app's cache configuration, choosing the mobile-data
 * TTL when the current connection is mobile data. The TTL config is read once, lazily, and reused.
 * The connection state is sampled again on every call. The fallback TTL ignores connection type.
 */
package com.dortano.feature.localisation.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase
import appconfig.AppConfig
import configs.Configs
import connectivity.ConnectionState
import connectivity.isMobileDataConnected
import kotlinx.coroutines.flow.first

@Instrumented
internal class CacheTtlProviderImpl(
    private val configs: Configs,
    private val getNetworkConnectionUseCase: NetworkStatusFlowUseCase,
) : CacheTtlProvider {

    /**
     * configs.get() runs only on first access, so later config changes are not seen by this
     * instance.
     */
    private val lazyTtlConfig: Lazy<AppConfig.CacheConfig.TtlConfig> = lazy { createTtlConfig() }

    private fun createTtlConfig(): AppConfig.CacheConfig.TtlConfig {
        return configs.get().cacheConfig.ttlConfig
    }

    private fun getTtlConfig(): AppConfig.CacheConfig.TtlConfig {
        return lazyTtlConfig.value
    }

    private fun getFallbackTtl(): Long = getTtlConfig().fallbackTtl

    private suspend fun getTerritoryTtl(): Long {
        return if (isMobileData()) {
            getTtlConfig().territoryMobileDataTtl
        } else {
            getTtlConfig().territoryTtl
        }
    }

    private suspend fun getBouquetTtl(): Long {
        return if (isMobileData()) {
            getTtlConfig().bouquetMobileDataTtl
        } else {
            getTtlConfig().bouquetTtl
        }
    }

    /**
     * Localisation depends on both territory and bouquet, so it uses the shorter TTL; for example,
     * territory 60000 and bouquet 30000 gives 30000.
     */
    private suspend fun getLocalisationTtl(): Long {
        return if (isMobileData()) {
            minOf(
                getTtlConfig().territoryMobileDataTtl,
                getTtlConfig().bouquetMobileDataTtl,
            )
        } else {
            minOf(getTtlConfig().territoryTtl, getTtlConfig().bouquetTtl)
        }
    }

    private suspend fun isMobileData(): Boolean = getNetworkConnection().isMobileDataConnected()

    /**
     * first() suspends until the status flow emits, and throws if the flow completes without
     * emitting.
     */
    private suspend fun getNetworkConnection(): ConnectionState = getNetworkConnectionUseCase().first()

    override suspend fun getTtl(cachedEntity: CachedEntity): Long {
        // The when is exhaustive, so a new CachedEntity value needs a branch here.
        return when (cachedEntity) {
            CachedEntity.FALLBACK -> getFallbackTtl()
            CachedEntity.TERRITORY -> getTerritoryTtl()
            CachedEntity.BOUQUET -> getBouquetTtl()
            CachedEntity.LOCALISATION -> getLocalisationTtl()
        }
    }
}
