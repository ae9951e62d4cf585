package com.dortano.player.ui.hud.pictureinpicture;

import javax.inject.Singleton;

import com.dortano.feature.pictureinpicture.usecase.PictureInPictureClickUseCase;
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureClickUseCaseImpl;

import dagger.Module;
import dagger.Provides;
import repository.PictureInPictureRepository;
import repository.PictureInPictureRepositoryImpl;

/**
 * Binds what PictureInPictureActionClickBroadcastReceiver needs: the click use case, which hands
 * taps to the app-wide picture-in-picture repository.
 */
@Module
public final class PictureInPictureReceiverModule {
    private PictureInPictureReceiverModule() {
    }

    /** One repository for the whole app: the receiver sends the clicks that the player's HUD reads. */
    @Provides
    @Singleton
    static PictureInPictureRepository providePictureInPictureRepository() {
        return new PictureInPictureRepositoryImpl();
    }

    @Provides
    static PictureInPictureClickUseCase providePictureInPictureClickUseCase(
        PictureInPictureRepository repository) {
        return new PictureInPictureClickUseCaseImpl(repository);
    }
}
