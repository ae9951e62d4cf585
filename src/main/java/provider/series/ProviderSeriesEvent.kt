/*
 * Marker contract fixing SuspendUseCase's type argument to Unit, adding no members.
 */
package provider.series

import core.usecase.SuspendUseCase

interface ProviderSeriesEvent : SuspendUseCase<Unit>
