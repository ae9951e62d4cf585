package com.dortano.feature.audiosubtitles.usecase.audio

import app.language.Language
import core.usecase.SuspendUseCase

/**
 * Fetch the list of languages available for audio, or an empty list if there are none.
 */
public interface GetOrderedAudioLanguagesUseCase : SuspendUseCase<List<Language>>
