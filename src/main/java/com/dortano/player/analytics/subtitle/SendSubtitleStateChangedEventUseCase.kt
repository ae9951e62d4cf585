/*
 * Contract for reporting a subtitle choice, identified by track id and optional language.
 */
package com.dortano.player.analytics.subtitle

import core.usecase.SuspendUseCaseWithParams

interface SendSubtitleStateChangedEventUseCase : SuspendUseCaseWithParams<Unit, SendSubtitleStateChangedEventUseCase.Params> {
    data class Params(val id: Int, val language: String?)
}
