package com.dortano.feature.browse;

import androidx.work.WorkManager;
import configs.Configs;
import dagger.Lazy;
import dagger.Module;
import dagger.Provides;

/** Binds the browse and vertical-video database clean-up schedulers; each looks the work manager up on first use. */
@Module
public final class BrowseCleanupModule {
    private BrowseCleanupModule() {
    }

    @Provides
    static BrowseCleanupSchedulable provideBrowseCleanupSchedulable(Lazy<WorkManager> workManager, Configs configs) {
        return new BrowseDatabaseCleanupScheduler(workManager::get, configs);
    }

    @Provides
    static DatabaseCleanupScheduler provideDatabaseCleanupScheduler(Lazy<WorkManager> workManager, Configs configs) {
        return new VerticalVideoDatabaseCleanupScheduler(workManager::get, configs);
    }
}
