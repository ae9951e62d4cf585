package com.dortano.feature.downloads.usecase;

import com.dortano.feature.downloads.DownloadRepository;

import dagger.Module;
import dagger.Provides;

/** Whether the device holds downloads, as the settings screen asks before signing out. */
@Module
public final class HasDownloadsModule {
    private HasDownloadsModule() {
    }

    @Provides
    static HasDownloadsUseCase provideHasDownloadsUseCase(DownloadRepository downloadManager) {
        return new HasDownloadsUseCaseImpl(downloadManager);
    }
}
