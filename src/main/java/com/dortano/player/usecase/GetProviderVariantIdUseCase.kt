package com.dortano.player.usecase

import core.usecase.UseCase

/** The provider variant id of the current session item, if it has one. */
interface GetProviderVariantIdUseCase : UseCase<String?>
