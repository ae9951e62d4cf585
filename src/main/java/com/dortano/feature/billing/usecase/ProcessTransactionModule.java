/*
 * Two chains meet in the transaction use case. Processing runs from TransactionUseCase through
 * BillingRepository to the singleton process-transaction store, then its data source, then the
 * Retrofit API. Saving runs through SaveBillingTransactionUseCase to BillingTransactionRepository
 * and then the vault-backed store. Most links are unscoped and rebuilt per injection. The session
 * store and the process-transaction store are singletons, so their state is shared. The
 * IapResiliencyEventListener, a singleton in BillingUseCaseModule, is injected both into the use
 * case and into the data source.
 */
package com.dortano.feature.billing.usecase;

import app.billing3.BillingTransactionMapper;
import app.partner.transactions.PartnerTransaction;
import app.partner.transactions.ProcessTransactionResult;
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener;
import com.dortano.backend.products.processTransaction.ProcessTransactionApi;
import com.dortano.backend.products.processTransaction.ProcessTransactionApiFactory;
import com.dortano.backend.products.processTransaction.ProcessTransactionDataSource;
import com.dortano.backend.products.processTransaction.ProcessTransactionDataSourceImpl;
import com.dortano.feature.billing.BillingClient;
import com.dortano.feature.billing.BillingSessionStore;
import com.dortano.feature.billing.BillingSessionStoreImpl;
import com.dortano.feature.billing.repository.BillingRepository;
import com.dortano.feature.billing.repository.BillingRepositoryImpl;
import com.dortano.feature.billing.repository.BillingTransactionRepository;
import com.dortano.feature.billing.repository.BillingTransactionRepositoryImpl;
import com.dortano.feature.billing.store.BillingTransactionStore;
import com.dortano.feature.billing.store.BillingTransactionStoreImpl;
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2;
import com.dortano.feature.billing.store.ProcessTransactionStoreFactory;
import com.dortano.persistence.vault.VaultStore;
import com.dortano.store.amazon.billing.AmazonTransactionMapper;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;
import retrofit2.Retrofit;

/**
 * Binds the processing of a store transaction on the backend: the use case, the billing
 * repository over the process-transaction store (the "productsProcessTransactions" call through
 * the app's Retrofit), the Amazon store's transaction mapper, the post-purchase session, and the
 * saving of a transaction whose acknowledgement failed (per profile, in the app's vault).
 */
@Module
public final class ProcessTransactionModule {
    /**
     * The module is never instantiated; Dagger calls its static providers directly.
     */
    private ProcessTransactionModule() {
    }

    @Provides
    static TransactionUseCase provideTransactionUseCase(BillingClient storeBillingClient,
            SaveBillingTransactionUseCase saveBillingTransactionUseCase, BillingRepository billingRepository,
            IapResiliencyEventListener iapResiliencyTracker, BillingSessionStore postPurchaseBehaviourManager) {
        // The use case gets both the store client and the save path, so a transaction can be sent
        // to the backend or saved through the same object.
        return new ProcessTransactionUseCaseImpl(storeBillingClient, saveBillingTransactionUseCase, billingRepository,
                iapResiliencyTracker, postPurchaseBehaviourManager);
    }

    /** Singleton: the post-purchase behaviours and order id are kept for the purchase session. */
    @Provides
    @Singleton
    static BillingSessionStore provideBillingSessionStore() {
        // Every injector of BillingSessionStore gets this one instance. Behaviours set while a
        // purchase is processed are therefore visible to any later reader.
        return new BillingSessionStoreImpl();
    }

    @Provides
    static BillingRepository provideBillingRepository(
            Store<PartnerTransaction, ProcessTransactionResult> processTransactionStore,
            BillingTransactionMapper billingTransactionToPartnerTransactionMapper) {
        // The store is keyed by PartnerTransaction, and the mapper is the repository's second
        // input. The repository is unscoped, but every instance wraps the same singleton store.
        return new BillingRepositoryImpl(processTransactionStore, billingTransactionToPartnerTransactionMapper);
    }

    /** The app's store is Amazon's, so its transactions are the ones sent to the backend. */
    @Provides
    static BillingTransactionMapper provideBillingTransactionMapper() {
        // A new mapper is built per injection.
        return new AmazonTransactionMapper();
    }

    /** Singleton: one store for the app. */
    @Provides
    @Singleton
    static Store<PartnerTransaction, ProcessTransactionResult> provideProcessTransactionStore(CoroutineScope scope,
            ProcessTransactionDataSource processTransactionDataSource) {
        // A singleton, so every unscoped BillingRepository shares this one store instance and
        // whatever it holds.
        return new ProcessTransactionStoreFactory().createProcessTransactionStore(scope, processTransactionDataSource);
    }

    @Provides
    static ProcessTransactionDataSource provideProcessTransactionDataSource(ProcessTransactionApi processTransactionApi,
            IapResiliencyEventListener iapResiliencyTracker) {
        // The resiliency listener passed here is the same singleton the use case receives, so one
        // tracker sees both the backend call and the use case's steps.
        return new ProcessTransactionDataSourceImpl(processTransactionApi, iapResiliencyTracker);
    }

    @Provides
    static ProcessTransactionApi provideProcessTransactionApi(Retrofit retrofit) {
        // The API is built on the app's shared Retrofit, so it uses that instance's base URL and
        // HTTP client.
        return ProcessTransactionApiFactory.INSTANCE.createApi(retrofit);
    }

    @Provides
    static SaveBillingTransactionUseCase provideSaveBillingTransactionUseCase(
            GetPublicProfileUseCase2 getPublicProfileUseCase, BillingTransactionRepository repository) {
        // The public profile use case supplies which profile a saved transaction is filed under
        // before the repository stores it.
        return new SaveBillingTransactionUseCaseImpl(getPublicProfileUseCase, repository);
    }

    @Provides
    static BillingTransactionRepository provideBillingTransactionRepository(BillingTransactionStore store) {
        // The repository is a thin layer over the store passed in. A new pair is built per
        // injection.
        return new BillingTransactionRepositoryImpl(store);
    }

    @Provides
    static BillingTransactionStore provideBillingTransactionStore(VaultStore vault) {
        // The vault is the only persistence in the save chain, so data written through one
        // instance is reached through the vault, not through this unscoped object.
        return new BillingTransactionStoreImpl(vault);
    }
}
