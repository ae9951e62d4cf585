package com.dortano.ui.image.compose;

import android.content.Context;

import app.features.FeatureFlags;
import app.imageloading.ImageAnalyticsReporter;
import app.imageloading.ImageCacheEvents;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.cryptography.Sha256HashService;
import com.dortano.persistence.image.ImageDiskStorage;
import com.dortano.persistence.image.ImageDiskStorageImpl;
import com.dortano.ui.image.urltransformer.DimensionUrlTransformer;
import com.dortano.ui.image.urltransformer.ImageUrlTransformer;
import com.dortano.ui.image.urltransformer.UrlTransformer;
import compose.glide.ComposableImageGlideImpl;
import compose.glide.ImageLoadReporter;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Singleton;

import kotlinx.coroutines.CoroutineScope;

/**
 * What Compose image composables read through LocalImageDependencies: the same url transformers as
 * the view loader, Glide's Compose loader reporting to the shared load events and analytics, and the
 * on-disk image store.
 */
@Module
public final class ImageDependenciesModule {
    private ImageDependenciesModule() {
    }

    @Provides
    @Singleton
    static ImageDependencies provideImageDependencies(
            DimensionUrlTransformer sizeUrlTransformer,
            ImageUrlTransformer qualityUrlTransformer,
            UrlTransformer formatUrlTransformer,
            ImageCacheEvents imageCacheEvents,
            ImageAnalyticsReporter analyticsReporter,
            ImageDiskStorage imageDiskStorage) {
        return ImageDependenciesFactory.INSTANCE.create(
                sizeUrlTransformer,
                qualityUrlTransformer,
                formatUrlTransformer,
                new ComposableImageGlideImpl(new ImageLoadReporter(imageCacheEvents, analyticsReporter)),
                imageDiskStorage);
    }

    /** One store: saves run on the application scope; files are named by the SHA-256 of the url. */
    @Provides
    @Singleton
    static ImageDiskStorage provideImageDiskStorage(
            @ApplicationContext Context context,
            CoroutineScope scope,
            DispatcherProvider dispatcherProvider,
            FeatureFlags featureFlags) {
        return new ImageDiskStorageImpl(context, scope, dispatcherProvider, new Sha256HashService(), featureFlags);
    }
}
