/*
 * Builds a Store5 store keyed by Unit that fetches user details from the network source and
 * persists them through the database source. Reads come from the database flow, whose UserProfile2
 * values the nested flow and collector pair map one by one to UserDetails, and read errors are
 * logged. Each network result is converted to a catalog model, saved, handed to the entitlements
 * tracker and logged, while deleteAll clears the database source. The class keeps no state of its
 * own, so each call to provideUserDetailsStore builds a separate store.
 */
package com.dortano.feature.account.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.repository.extensions.fromResult
import com.dortano.feature.account.UserEntitlementsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import logging.Log2
import mapper.toCatalogModel
import mapper.toProductDetails
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.profile.UserProfile2
import app.profile2.UserDetails
import app.report.ErrorReport
import app.account.userdetails.UserDetailsRepository
import app.userdetails2.UserDetailsEntityInput
import app.userdetails3.UserDetailsDto
import app.userdetails3.UserDetailsRepository as UserDetailsRepository2

@Instrumented
public class UserDetailsStoreModule(
) {

    /**
     * Wraps the database flow so a thrown error is logged and ends the stream instead of reaching
     * the store's collector; a null value still passes through as null.
     */
    private fun readUserDetailsFromDatabase(
        userDetailsDatabaseDataSource: UserDetailsRepository,
        key: Unit
    ): Flow<UserDetails?> {
        return MappedUserDetailsFlow(userDetailsDatabaseDataSource.get()).catch { cause ->
            Log2.log(ErrorReport(), cause) { errorMessage() }
        }
    }

    /**
     * With Unit as the key, the store holds a single user-details entry, and storeScope bounds the
     * coroutines the store launches.
     */
    fun provideUserDetailsStore(
        userDetailsDatabaseDataSource: UserDetailsRepository,
        userDetailsNetworkDataSource: UserDetailsRepository2,
        userEntitlementsTracker: UserEntitlementsTracker,
        storeScope: CoroutineScope
    ): Store<Unit, UserDetails> {
        // Fetcher.ofResult expects its lambda to return a fetcher result, which the toResult then
        // fromResult chain builds from the network response.
        return StoreBuilder
            .from<Unit, UserDetailsDto, UserDetails>(
                fetcher = Fetcher.ofResult { _: Unit ->
                    userDetailsNetworkDataSource.getUserDetails()
                        .toResult().fromResult()
                },
                sourceOfTruth = SourceOfTruth.of(
                    reader = { key ->
                        readUserDetailsFromDatabase(
                            userDetailsDatabaseDataSource,
                            key
                        )
                    },
                    writer = { _, entity ->
                        val model = entity.toCatalogModel()
                        try {
                            // A failed save is only logged, so the tracker update and summary log
                            // below still run with this model even though the database may still
                            // hold the older data.
                            userDetailsDatabaseDataSource.saveUserDetails(model)
                        } catch (e: Exception) {
                            Log2.log(ErrorReport(), e) { saveErrorMessage() }
                        }
                        userEntitlementsTracker.setUserDetails(model)
                        Log2.log(ErrorReport()) { summarizeSavedUserDetails(model) }
                    },
                    deleteAll = {
                        userDetailsDatabaseDataSource.clearUserDetails()
                        Log2.log(ErrorReport()) { clearedMessage() }
                    }
                )
            )
            .scope(storeScope)
            .build()
    }

    private fun saveErrorMessage(): String {
        return "Error on saving userDetails"
    }

    private fun errorMessage(): String {
        return "Error on getting userDetails"
    }

    private fun clearedMessage(): String {
        return "Cleared userDetails"
    }

    /**
     * Only segment names are listed; discoverySegments is nullable, so when it is absent the text
     * reads discoveryContentSegments=null, while an empty list reads [].
     */
    private fun summarizeSavedUserDetails(entity: UserDetailsEntityInput): String {
        val providerTerritory = entity.userDetails.providerTerritory
        val homeTerritory = entity.userDetails.homeTerritory
        val playoutContentSegments = entity.contentSegments.map { it.name }
        val discoveryContentSegments = entity.discoverySegments?.map { it.name }
        return "Saved userDetails: (providerTerritory=" +
            "$providerTerritory, homeTerritory=$homeTerritory, playoutContentSegments=" +
            "$playoutContentSegments, discoveryContentSegments=$discoveryContentSegments)"
    }

    /**
     * Maps a Flow of [UserProfile2] to a Flow of [UserDetails]; null entries stay null.
     */
    private class MappedUserDetailsFlow(
        private val source: Flow<UserProfile2?>
    ) : Flow<UserDetails?> {

        /**
         * Each collection of this flow starts a fresh collection of source, so the mapping runs
         * once per element for every collector.
         */
        override suspend fun collect(collector: FlowCollector<UserDetails?>) {
            source.collect(MappedUserDetailsCollector(collector))
        }

        private class MappedUserDetailsCollector(
            private val delegate: FlowCollector<UserDetails?>
        ) : FlowCollector<UserProfile2?> {

            override suspend fun emit(data: UserProfile2?) {
                // A null profile stays null instead of being mapped, so the store sees no stored
                // value for that emission.
                val mapped = data?.toProductDetails()
                delegate.emit(mapped)
            }

        }

    }

}
