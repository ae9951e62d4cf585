/*
 * Implements widget loading by passing the slug unchanged to the widget repository and returning
 * its Result as is; the return type is inferred from that call.
 */
package com.galratec.feature.veldetro.usecase

import com.galratec.feature.veldetro.repository.VeldeTroWidgetRepository
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class VeldeTroWidgetUseCaseImpl(
    private val veldeTroWidgetRepository: VeldeTroWidgetRepository
) : VeldeTroWidgetUseCase {
    override suspend fun invoke(params: VeldeTroWidgetUseCase.Params) =
        veldeTroWidgetRepository.fetchWidget(params.slug)
}
