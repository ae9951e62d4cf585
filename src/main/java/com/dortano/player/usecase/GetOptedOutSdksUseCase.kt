/*
 * Declares a public suspending use case that returns a set of AddonName values.
 */
package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.session.AddonName
import core.usecase.SuspendUseCase

@Instrumented
interface GetOptedOutSdksUseCase : SuspendUseCase<Set<AddonName>>
