package com.dortano.feature.profiles.avatars.store

import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import avatars.Avatar
import avatar.AvatarMapper
import kotlinx.coroutines.CoroutineScope
import elrotor.AvatarsRepository as AvatarsNetworkDataSource
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

class GetAvatarsStoreModule {

    fun provideGetAvatarsStore(
        avatarsNetworkDataSource: AvatarsNetworkDataSource,
        storeScope: CoroutineScope,
    ): Store<AvatarsStoreKey, List<Avatar>> {
        // Builds a store keyed by AvatarsStoreKey whose fetcher loads avatars from the key's url and
        // maps them to Avatar; a failed fetch or mapping stays a failure instead of throwing.
        return StoreBuilder
            .from(
                fetcher = Fetcher.ofResult { key: AvatarsStoreKey ->
                    avatarsNetworkDataSource
                        .fetchByUrl(key.url)
                        .toResult()
                        .map { response -> response.avatarList.map(AvatarMapper::toAvatarFromDto) }
                        .fromResult()
                },
            )
            .scope(storeScope)
            .build()
    }
}
