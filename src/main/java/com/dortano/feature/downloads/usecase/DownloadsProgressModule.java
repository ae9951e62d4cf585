package com.dortano.feature.downloads.usecase;

import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource;
import com.dortano.feature.downloads.DownloadRepository;
import dagger.Module;
import dagger.Provides;

/**
 * The downloads' overall progress, which the main screen's downloads tab shows.
 */
@Module
public final class DownloadsProgressModule {
    private DownloadsProgressModule() {
    }

    @Provides
    static GetDownloadsProgressStatusUseCase provideGetDownloadsProgressStatusUseCase(GetDownloadsUseCase getDownloadsUseCase) {
        return new GetDownloadsProgressStatusUseCaseImpl(getDownloadsUseCase);
    }

    @Provides
    static GetDownloadsUseCase provideGetDownloadsUseCase(DownloadRepository downloadManager, CurrentPersonaSource observeCurrentPersonaUseCase) {
        return new GetDownloadsUseCaseImpl(downloadManager, observeCurrentPersonaUseCase);
    }
}
