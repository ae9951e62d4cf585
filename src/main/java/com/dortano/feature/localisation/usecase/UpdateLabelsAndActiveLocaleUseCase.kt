package com.dortano.feature.localisation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCaseWithParams

/**
 * Use case to update the labels and the active locale.
 * Active locale is loaded from the given language tag.
 *
 * example of languageTag: "en-US", "en-GB", "it-IT", etc.
 */
@Instrumented
public interface UpdateLabelsAndActiveLocaleUseCase : SuspendUseCaseWithParams<Unit, String?>
