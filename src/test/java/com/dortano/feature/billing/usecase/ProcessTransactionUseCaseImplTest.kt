/*
 * Builds the transaction use case and its saving chain through ProcessTransactionModule. The
 * inputs are a backend that always returns an order, a store client whose acknowledgement can
 * fail, no-op tracking and a fixed profile. After one transaction is processed, the test reads the
 * pending transactions of profile-1 from an in-memory vault. A failed acknowledgement leaves the
 * purchase there, and a successful one leaves the list empty. Each run builds a fresh vault, so
 * the two cases share no state.
 */
package com.dortano.feature.billing.usecase

import app.billing4.ProcessTransactionError
import app.billing4.ProcessTransactionResponse
import app.profile2.PublicProfile
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEvent
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventName
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2
import com.dortano.feature.billing.BillingClient
import com.dortano.feature.billing.BillingClientException
import com.dortano.feature.billing.models.BillingTransaction
import com.dortano.feature.billing.repository.BillingRepository
import com.dortano.persistence.vault.VaultStore
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A purchase the backend processed but the store did not acknowledge is saved for the signed-in
 * profile, where the pending-transactions check finds it again; the use case and the saving chain
 * are made as ProcessTransactionModule makes them.
 */
@RunWith(RobolectricTestRunner::class)
class ProcessTransactionUseCaseImplTest {

    /** The app's vault writes each value as JSON through its serializer; this one keeps the JSON in memory. */
    private class JsonMemoryVault : VaultStore {
        /**
         * Maps each key to the JSON text of its value.
         */
        private val values = mutableMapOf<String, String>()

        /**
         * Every value type passed in is cast to SerializableType, so any other kind fails at the
         * call.
         */
        @Suppress("UNCHECKED_CAST")
        private fun <T> serializer(type: VaultStore.ValueType<T>) =
            (type as VaultStore.ValueType.SerializableType<T>).serializer as KSerializer<T>

        override suspend fun <T> put(type: VaultStore.ValueType<T>, key: String, value: T?) {
            // A null value removes the key, so a later get on that key returns null.
            if (value == null) values.remove(key) else values[key] = Json.encodeToString(serializer(type), value)
        }

        override suspend fun remove(key: String) {
            values.remove(key)
        }

        /**
         * Decodes with the serializer of the given type, and a missing key gives null.
         */
        override suspend fun <T> get(type: VaultStore.ValueType<T>, key: String): T? =
            values[key]?.let { Json.decodeFromString(serializer(type), it) }

        /**
         * Any call to observe throws and would fail the test.
         */
        override fun <T> observe(type: VaultStore.ValueType<T>, key: String): Flow<T?> =
            throw UnsupportedOperationException()
    }

    /**
     * Every store call succeeds except acknowledgePurchase, which fails when acknowledges is
     * false.
     */
    private class StoreClient(private val acknowledges: Boolean) : BillingClient {
        private val ok: Result<Unit, BillingClientException> = Result.Success(Unit)
        override suspend fun querySkuDetails(skus: List<String>) = ok
        override suspend fun queryProduct(sku: String) = ok
        override suspend fun launchPurchaseFlow(sku: String) = ok
        override suspend fun consumePurchase(sku: String) = ok
        override suspend fun purchase(purchaseToken: String) = ok
        /**
         * The failing branch returns a BillingClientException result and does not throw, so the
         * use case sees it as a normal failure result.
         */
        override suspend fun acknowledgePurchase(purchaseToken: String): Result<Unit, BillingClientException> =
            if (acknowledges) ok else Result.Failure(BillingClientException.IllegalArgumentException("not acknowledged"))
    }

    /**
     * The backend always succeeds with order-1, so only the acknowledgement decides whether
     * anything stays pending.
     */
    private val backendProcessesIt = object : BillingRepository {
        override suspend fun processTransaction(params: BillingRepository.ProcessTransactionInput) =
            Result.Success<ProcessTransactionResponse, ProcessTransactionError>(ProcessTransactionResponse(orderId = "order-1"))
    }

    private val noTracking = object : IapResiliencyEventListener {
        override fun trackEvent(iapResiliencyEvent: IapResiliencyEvent) = Unit
        override fun trackEventName(iapResiliencyEventName: IapResiliencyEventName) = Unit
    }

    /**
     * Only profileId matters for the check: the pending transaction is found again under
     * "profile-1".
     */
    private val signedInProfile = object : GetPublicProfileUseCase2 {
        override suspend fun invoke() = PublicProfile(
            profileId = "profile-1", trackingId = null, velnoDex = null, conviva = null, freewheel = null,
            adobeAnalytics = null, braze = null, mParticle = null, newRelic = null, algolia = null,
            inAppPurchaseId = null, emailInfo = null, mobileInfo = null, homepageContentSegment = null,
            optOutPreferences = null, verificationData = null, consentManagement = null, serviceName = null,
            globalAccess = false, privacyPromptRequired = false,
        )
    }

    /**
     * The list read back is decoded from JSON, so the assertion relies on BillingTransaction's
     * equals and not on identity.
     */
    private val purchase = BillingTransaction.Amazon(userId = "amazon-user", receiptIds = listOf("receipt-1"))

    /**
     * Returns what is pending for profile-1 after one processing run.
     */
    private fun pendingAfterProcessing(acknowledges: Boolean): List<BillingTransaction> = runBlocking {
        // The repository sits on a store over a new vault, so each call starts with nothing
        // pending.
        val pending = ProcessTransactionModule.provideBillingTransactionRepository(
            ProcessTransactionModule.provideBillingTransactionStore(JsonMemoryVault()),
        )
        // The save use case shares the pending repository, which lets the read below see what
        // processing saved.
        val processTransaction = ProcessTransactionModule.provideTransactionUseCase(
            StoreClient(acknowledges),
            ProcessTransactionModule.provideSaveBillingTransactionUseCase(signedInProfile, pending),
            backendProcessesIt,
            noTracking,
            ProcessTransactionModule.provideBillingSessionStore(),
        )
        // The use case's own result is ignored, and only what was saved is checked.
        processTransaction(TransactionUseCase.Params(purchase))
        pending.getTransactions("profile-1")
    }

    @Test
    fun aTransactionWhoseAcknowledgementFailedIsKeptForALaterRetry() {
        // Exactly the processed purchase is pending when acknowledgement fails.
        assertEquals(listOf(purchase), pendingAfterProcessing(acknowledges = false))
        // An acknowledged purchase leaves nothing pending.
        assertEquals(emptyList<BillingTransaction>(), pendingAfterProcessing(acknowledges = true))
    }
}
