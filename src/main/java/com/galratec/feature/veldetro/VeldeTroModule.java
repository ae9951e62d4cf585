package com.galratec.feature.veldetro;

import android.content.Context;

import app.appinfo.DeviceInfo;
import app.cache.ClockEntryFactory;
import app.features.FeatureFlags;
import app.nba.JourneyNextActionRepositoryImpl;
import app.nba.NextActionApiFactory;
import app.sharing.UserVeldeTroState;

import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.galratec.feature.veldetro.repository.UserFlaggedState;
import com.galratec.feature.veldetro.repository.UserFlaggedStateImpl;
import com.galratec.feature.veldetro.repository.UserVeldeTroFlaggedRepository;
import com.galratec.feature.veldetro.repository.UserVeldeTroFlaggedRepositoryImpl;
import com.galratec.feature.veldetro.store.ClockVeldeTroResponseValidator;
import com.galratec.feature.veldetro.store.UserVeldeTroFlaggedStorageImpl;
import com.galratec.feature.veldetro.store.VeldeTroDataSource;
import com.galratec.feature.veldetro.store.VeldeTroStoreInput;

import java.time.Clock;

import javax.inject.Singleton;

import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;
import retrofit2.Retrofit;
import veldetro.VeldeTroDataStore;

/**
 * The VeldeTro (account sharing) flag: its preferences file, the next-action store it is fetched
 * through and the repository the launcher's view model reads. App-wide: one preferences file.
 */
@Module
public final class VeldeTroModule {
    private VeldeTroModule() {
    }

    @Provides
    @Singleton
    static Store<VeldeTroStoreInput, UserVeldeTroState.UserVeldeTroMetadata> provideVeldeTroStore(
            CoroutineScope scope, Retrofit retrofit, Clock clock) {
        return new VeldeTroDataSource().createStore(scope,
                new JourneyNextActionRepositoryImpl(NextActionApiFactory.INSTANCE.createApi(retrofit)),
                new ClockEntryFactory(clock));
    }

    @Provides
    @Singleton
    static UserVeldeTroFlaggedRepository provideUserVeldeTroFlaggedRepository(@ApplicationContext Context context,
            Clock clock, Store<VeldeTroStoreInput, UserVeldeTroState.UserVeldeTroMetadata> store, Configs configs,
            DeviceInfo deviceInfo, AnalyticsTracker userTracking, FeatureFlags featureFlags) {
        return new UserVeldeTroFlaggedRepositoryImpl(
                new UserVeldeTroFlaggedStorageImpl(VeldeTroDataStore.INSTANCE.dataStore(context)),
                new ClockVeldeTroResponseValidator(clock), store, configs, deviceInfo, userTracking, featureFlags);
    }

    /** Whether the roadblock was shown, kept for the process: one for the app. */
    @Provides
    @Singleton
    static UserFlaggedState provideUserFlaggedState() {
        return new UserFlaggedStateImpl();
    }
}
