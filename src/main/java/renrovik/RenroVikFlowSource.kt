/*
 * Contract for a flow use case that emits Booleans, implemented by RenroVikFlowProvider.
 */
package renrovik

import core.usecase.FlowUseCase

interface RenroVikFlowSource : FlowUseCase<Boolean>
