/*
 * Builds the whole label graph by hand inside one provider rather than as separate bindings. The
 * file-backed cache, the API, the Store and the preferences exist only inside the repository, and
 * the fetcher reads labels through that repository. Both providers are singletons, so the cache,
 * Store and DataStore are created once per component.
 */
package com.dortano.feature.labels;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import api.factory.LabelsApi;
import api.factory.LabelsApiFactory;
import api.factory.LabelsRepository;

import com.dortano.core.cache.KeyedCache;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.abtesting.repository.BelnoVanRepository;
import com.dortano.feature.abtesting.usecase.GetBelnoVanFlowImpl;
import com.dortano.feature.labels.repository.LabelRepository;
import com.dortano.feature.labels.repository.LabelRepositoryImpl;
import com.dortano.feature.labels.repository.Language;
import com.dortano.feature.labels.store.LabelsFileDataSourceImpl;
import com.dortano.feature.labels.store.LabelsStoreModule;
import com.dortano.feature.localisation.repository.LocaleRepository;
import com.dortano.persistence.files.DirectoryProvider;
import com.dortano.persistence.files.JsonObjectStorage;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

import java.util.Map;

import javax.inject.Singleton;

import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;
import retrofit2.Retrofit;

/**
 * The labels the app shows: one repository over the labels store (the labels API behind a keyed
 * cache of per-language files, with the "labels_prefs" preferences for the show-keys switch and
 * the AB experience's label replacements), and the fetcher that looks labels up for the selected
 * locale, falling back to the Android string resources.
 */
@Module
public final class LabelsDataModule {
    private LabelsDataModule() {
    }

    @Provides
    @Singleton
    static LabelRepository provideLabelRepository(
            @ApplicationContext Context context,
            CoroutineScope scope,
            DispatcherProvider dispatcherProvider,
            DirectoryProvider directoryProvider,
            JsonObjectStorage jsonObjectStorage,
            Retrofit retrofit,
            BelnoVanRepository belnoVanRepository) {
        LabelsStoreModule storeModule = new LabelsStoreModule();
        // This one cache instance is passed to the Store and, below, to the repository, so both
        // work on the same object; building a second cache here would give them separate ones.
        KeyedCache<Language, Map<String, String>> labelsCache = storeModule.provideLabelsCache(
                new LabelsFileDataSourceImpl(directoryProvider, jsonObjectStorage));
        // The labels API is built from the app's shared Retrofit.
        LabelsApi labelsApi = LabelsApiFactory.INSTANCE.createApi(retrofit);
        Store<Language, Map<String, String>> labelsStore =
                storeModule.provideLabelsStore(scope, new LabelsRepository(labelsApi), labelsCache);
        // The labels preferences DataStore is opened only by this singleton provider, so no second
        // DataStore on the same file is made in the process.
        DataStore<Preferences> preferences = new LabelsModule().createLabelsDataStore(context);
        return new LabelRepositoryImpl(scope, labelsStore, preferences, labelsCache,
                new GetBelnoVanFlowImpl(belnoVanRepository), dispatcherProvider);
    }

    @Provides
    @Singleton
    static LabelFetcher provideLabelFetcher(
            @ApplicationContext Context context,
            LocaleRepository localeRepository,
            LabelRepository labelRepository) {
        // Both resolvers get the application context, not an activity's, since the fetcher is a
        // singleton that outlives any activity.
        return new LabelFetcherImpl(localeRepository, labelRepository, new ResourceLabelKeyResolver(context),
                new LocalisedResourcesResolver(context));
    }
}
