/*
 * Declares a suspending, parameterless contract that recomputes and returns the user's current
 * UserVeldeTroState.
 */
package com.galratec.feature.veldetro.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import app.sharing.UserVeldeTroState
import core.usecase.SuspendUseCase

@Instrumented
interface RevalidateVeldeTroStateUseCase : SuspendUseCase<UserVeldeTroState>
