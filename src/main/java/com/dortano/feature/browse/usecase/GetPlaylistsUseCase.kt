package com.dortano.feature.browse.usecase

import menu.DeeplinkMenuItem
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase

/**
 * Emits the playlists as a list of [DeeplinkMenuItem]s.
 */
@Instrumented
public interface GetPlaylistsUseCase : FlowUseCase<List<DeeplinkMenuItem>>
