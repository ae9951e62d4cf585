/*
 * Declares a use case whose call takes no arguments and yields a BelriLioForm.
 */
package com.dortano.feature.auth.usecase

import belrilio.BelriLioForm
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCase

@Instrumented
public interface BelriLioUseCase2 : UseCase<BelriLioForm>
