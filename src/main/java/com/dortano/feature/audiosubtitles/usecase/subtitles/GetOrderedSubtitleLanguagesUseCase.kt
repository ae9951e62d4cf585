package com.dortano.feature.audiosubtitles.usecase.subtitles

import app.language.Language
import core.usecase.SuspendUseCase

/**
 * Fetch the list of languages available for subtitles, or an empty list if there are none.
 */
public interface GetOrderedSubtitleLanguagesUseCase : SuspendUseCase<List<Language>>
