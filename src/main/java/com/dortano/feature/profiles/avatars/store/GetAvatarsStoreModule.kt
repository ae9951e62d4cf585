package com.dortano.feature.profiles.avatars.store

import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import k40.Avatar
import kotlinx.coroutines.CoroutineScope
import m40.AvatarMapper
import elrotor.AvatarsNetworkDataSource
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

class GetAvatarsStoreModule {

    fun provideGetAvatarsStore(
        avatarsNetworkDataSource: AvatarsNetworkDataSource,
        storeScope: CoroutineScope,
    ): Store<AvatarKey, List<Avatar>> {
        // Builds a store keyed by AvatarKey whose fetcher loads avatars from the key's url and
        // maps them to Avatar; a failed fetch or mapping stays a failure instead of throwing.
        return StoreBuilder
            .from(
                fetcher = Fetcher.ofResult { key ->
                    avatarsNetworkDataSource
                        .fetchByUrl(key.url)
                        .toResult()
                        .map { AvatarMapper.map(it) }
                        .fromResult()
                },
            )
            .c()
            .a(storeScope)
            .build()
    }
}
