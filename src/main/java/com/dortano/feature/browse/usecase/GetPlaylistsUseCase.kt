package com.dortano.feature.browse.usecase

import app.deeplink.model.DeeplinkMenuItem
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase

/**
 * Emits the playlists as a list of [DeeplinkMenuItem]s.
 */
@Instrumented
public interface GetPlaylistsUseCase : FlowUseCase<List<DeeplinkMenuItem>>
