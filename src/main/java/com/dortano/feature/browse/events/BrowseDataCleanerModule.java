package com.dortano.feature.browse.events;

import dagger.Module;
import dagger.Provides;

/** The browse data clean-up that a persona switch runs. */
@Module
public final class BrowseDataCleanerModule {
    private BrowseDataCleanerModule() {
    }

    @Provides
    static BrowseDataCleaner provideBrowseDataCleaner(DeleteBrowseData deleteBrowseData) {
        return new BrowseDataCleanerImpl(deleteBrowseData);
    }
}
