/*
 * Declares the contract for a use case that runs without arguments and returns nothing.
 */
package com.dortano.feature.bootstrap.usecase

import core.usecase.UseCase

interface ClearCacheUseCase : UseCase<Unit>
