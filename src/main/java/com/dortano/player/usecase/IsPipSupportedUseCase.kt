/*
 * Declares a functional use case with a Boolean result, so it can be supplied as a lambda.
 */
package com.dortano.player.usecase

import core.usecase.UseCase

fun interface IsPipSupportedUseCase : UseCase<Boolean>
