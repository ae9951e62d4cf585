package com.dortano.player.usecase

import core.usecase.UseCase

/** Whether the current item's bookmark is kept on the device only (a downloaded item). */
interface ShouldSaveBookmarkLocallyOnlyUseCase : UseCase<Boolean>
