/*
 * Declares an internal, non-suspending use case parameterised on TvShowSubtitle and HudMetadata.
 */
package com.dortano.player.usecase

import com.dortano.player.model.sessionitem.HudMetadata
import playback.subtitles.TvShowSubtitle
import core.usecase.UseCaseWithParams

internal interface GetHudMetadataUseCase : UseCaseWithParams<TvShowSubtitle, HudMetadata>
