package com.dortano.player.usecase

import core.usecase.UseCase

/** Whether the current session item keeps a bookmark (on-demand playback, not from the channels screen). */
interface IsAssetWithBookmarkingUseCase : UseCase<Boolean>
