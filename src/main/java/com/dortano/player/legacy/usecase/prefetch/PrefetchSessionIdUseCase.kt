/*
 * Declares a FlowUseCase typed on PrefetchSession, with no members of its own.
 */
package com.dortano.player.legacy.usecase.prefetch

import core.usecase.FlowUseCase
import prefetch.PrefetchSession

interface PrefetchSessionIdUseCase : FlowUseCase<PrefetchSession>
