/*
 * Builds a single-entry Store5 store for the public profile, keyed by Unit. The fetcher calls
 * getVerificationOptOuts on the account repository and converts the response into a
 * PublicProfileEntity. The store writes that entity through the data source, and reads map the
 * saved entity to PublicProfile.
 */
package com.dortano.feature.account.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.Converter2
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import account.dto.GetPublicProfileResponse
import com.dortano.feature.account.entity.PublicProfileEntity
import kotlinx.coroutines.CoroutineScope
import com.dortano.feature.account.mapper.toPublicProfile
import app.profile2.PublicProfile
import app.account.AccountRepository
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

@Instrumented
internal class PublicProfileStoreProvider {
    /**
     * The network call is wrapped by toResult, mapped to an entity and unwrapped by fromResult
     * into the form Fetcher.ofResult expects. Because the key is Unit, the store holds at most one
     * profile, and a null from nonFlowReader means nothing is cached yet.
     */
    fun createPublicProfileStore(
        scope: CoroutineScope,
        publicProfileDataSource: PublicProfileDataSource,
        accountNetworkDataSource: AccountRepository,
        publicProfileEntityMapper: Converter2<GetPublicProfileResponse, PublicProfileEntity>,
    ): Store<Unit, PublicProfile> =
        StoreBuilder.from(
            Fetcher.ofResult { _: Unit ->
                accountNetworkDataSource.getVerificationOptOuts()
                    .toResult()
                    .map { response ->
                        publicProfileEntityMapper.convert(response)
                    }.fromResult()
            },
            SourceOfTruth.of(
                nonFlowReader = { _: Unit -> publicProfileDataSource.fetchPublicProfile()?.toPublicProfile() },
                writer = { _: Unit, entity: PublicProfileEntity -> publicProfileDataSource.savePublicProfile(entity) },
                deleteAll = publicProfileDataSource::clearPublicProfile,
            ),
        ).scope(scope).build()
}
