/*
 * Declares a parameterless suspend call that returns an optional DorriLor.
 */
package com.dortano.feature.template.usecase

import core.usecase.SuspendUseCase
import app.navigation.route.DorriLor

internal interface FallbackBraviLorUseCase : SuspendUseCase<DorriLor?>
