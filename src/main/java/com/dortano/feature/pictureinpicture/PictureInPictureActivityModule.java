/*
 * Dagger module that builds an activity's PictureInPictureView from the activity itself and the
 * shared picture-in-picture use cases. Its single provider hands the activity, the dispatchers,
 * the device-support flag, and the use cases for finish events, mode state, player exit action and
 * enter eligibility to PictureInPictureIntegrationImpl. Callers get that integration under the
 * PictureInPictureView type.
 */
package com.dortano.feature.pictureinpicture;

import androidx.activity.ComponentActivity;

import app.appinfo.ActiveFlag;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.pictureinpicture.usecase.ObserveCanEnterPictureInPictureModeUseCase;
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureFlowUseCase;
import com.dortano.feature.pictureinpicture.usecase.SetPictureInPictureStateUseCase;
import com.dortano.player.usecase.SetPlayerExitActionUseCase;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.scopes.ActivityScoped;

/**
 * An activity's picture-in-picture integration: it observes that activity's lifecycle and
 * picture-in-picture mode changes.
 */
@Module
public final class PictureInPictureActivityModule {
    /**
     * No instances are needed, because every provider here is static.
     */
    private PictureInPictureActivityModule() {
    }

    /** Activity-scoped: one integration, and one lifecycle observer, per activity. */
    @Provides
    @ActivityScoped
    static PictureInPictureView providePictureInPictureView(ComponentActivity activity,
            DispatcherProvider dispatcherProvider, ActiveFlag deviceFeaturesInfo,
            PictureInPictureFlowUseCase observeFinishPictureInPictureEventUseCase,
            SetPictureInPictureStateUseCase setIsInPictureInPictureModeUseCase,
            SetPlayerExitActionUseCase setPlayerExitActionUseCase,
            ObserveCanEnterPictureInPictureModeUseCase observeCanEnterPictureInPictureModeUseCase) {
        // Arguments go in the order they are declared. The concrete integration is returned as
        // PictureInPictureView, so anything injecting that type depends only on the interface and
        // never on this implementation class.
        return new PictureInPictureIntegrationImpl(activity, dispatcherProvider, deviceFeaturesInfo,
                observeFinishPictureInPictureEventUseCase, setIsInPictureInPictureModeUseCase,
                setPlayerExitActionUseCase, observeCanEnterPictureInPictureModeUseCase);
    }
}
