/*
 * Persists the user's subscription status and partner as two string preferences in a DataStore.
 * Each write goes through edit, which sets both keys in one transaction. Reads wrap the preference
 * flow in a custom flow whose collector turns each snapshot into a UserSubscriptionStatus, and
 * only the first mapped value is returned. A missing status falls back to the Active title.
 */
package com.dortano.feature.account.store

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.newrelic.agent.android.instrumentation.Instrumented
import account.entity.UserSubscriptionStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import app.profile2.SubscriptionStatus

@Instrumented
class UserSubscriptionStatusDataStoreImpl(
    private val dataStore: DataStore<Preferences>,
) : UserSubscriptionStatusStore {
    override suspend fun getSubscriptionStatus(): UserSubscriptionStatus {
        // first stops collecting after one mapped snapshot, so this returns the currently stored
        // value rather than observing later changes.
        return dataStore.data.StatusFlow().first()
    }

    override suspend fun reset() {
        dataStore.edit {
            it[USER_SUBSCRIPTION_STATUS_KEY] = SubscriptionStatus.Active.title
            // The partner is set to an empty string rather than removed, so later reads return ""
            // instead of null.
            it[USER_SUBSCRIPTION_PARTNER_KEY] = ""
        }
    }

    override suspend fun setSubscriptionStatus(userSubscriptionStatusEntity: UserSubscriptionStatus) {
        dataStore.edit {
            it[USER_SUBSCRIPTION_STATUS_KEY] = userSubscriptionStatusEntity.status
            // A null partner is also stored as "", so reads return a null partner only when the
            // key was never written.
            it[USER_SUBSCRIPTION_PARTNER_KEY] = userSubscriptionStatusEntity.partner.orEmpty()
        }
    }

    // Maps the stored preferences to a subscription status, falling back to Active.
    private fun Flow<Preferences>.StatusFlow(): Flow<UserSubscriptionStatus> {
        // The receiver is captured here because inside the object expression this would refer to
        // the new Flow, not the upstream preferences flow.
        val inFlow = this
        return object : Flow<UserSubscriptionStatus> {
            override suspend fun collect(collector: FlowCollector<UserSubscriptionStatus>) {
                inFlow.collect(StatusMappingCollector(collector))
            }
        }
    }

    private class StatusMappingCollector(
        private val collector: FlowCollector<UserSubscriptionStatus>,
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            val status = value[USER_SUBSCRIPTION_STATUS_KEY] ?: SubscriptionStatus.Active.title
            collector.emit(
                UserSubscriptionStatus(
                    status = status,
                    partner = value[USER_SUBSCRIPTION_PARTNER_KEY],
                ),
            )
        }
    }

    companion object {
        private val USER_SUBSCRIPTION_STATUS_KEY = stringPreferencesKey("user_subscription_status")
        private val USER_SUBSCRIPTION_PARTNER_KEY = stringPreferencesKey("user_subscription_partner")
    }
}
