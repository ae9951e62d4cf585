package com.dortano.player.analytics.rsn

import com.dortano.player.legacy.model.session.CoreSessionItem
import core.usecase.SuspendUseCaseWithParams

/**
 * Use case that triggers showing the RSN dialog.
 */
public interface RsnDialogUseCase : SuspendUseCaseWithParams<Unit, RsnDialogUseCase.Params> {

    /**
     * Represents the parameters required to display the RSN dialog.
     *
     * @property errorCode The error code associated with the RSN.
     * @property errorMessage The error message describing the RSN.
     * @property coreSessionItem An optional session item containing additional playback context.
     */
    public data class Params(
        val errorCode: String,
        val errorMessage: String,
        val coreSessionItem: CoreSessionItem?,
    )
}
