package chromecast;

import cast.ObserveCastStateUseCase;
import dagger.Module;
import dagger.Provides;
import feature.downloads.usecase.ObserveCastPlaybackStateUseCase;

/**
 * Whether a cast session is playing media, which shows the main screen's cast drawer.
 */
@Module
public final class ChromecastPlayingModule {
    private ChromecastPlayingModule() {
    }

    @Provides
    static IsChromecastPlayingMediaUseCase provideIsChromecastPlayingMediaUseCase(ObserveCastStateUseCase observeCastStateUseCase, ObserveCastPlaybackStateUseCase observeCastPlaybackStateUseCase) {
        return new IsChromecastPlayingMediaUseCaseImpl(observeCastStateUseCase, observeCastPlaybackStateUseCase);
    }

    /** No Cast SDK is in the build: its stand-in reports no session playing (stubs/feature/downloads/usecase). */
    @Provides
    static ObserveCastPlaybackStateUseCase provideObserveCastPlaybackStateUseCase() {
        return new feature.downloads.usecase.NoCastPlaybackStateUseCase();
    }
}
