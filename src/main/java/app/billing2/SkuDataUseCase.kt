package app.billing2

import app.billing4.MappingData
import core.usecase.SuspendUseCaseWithParams
import app.navigation.route.DorriLor

/**
 * Builds a DorriLor from the MappingData entries given in Params.
 */
interface SkuDataUseCase : SuspendUseCaseWithParams<DorriLor, SkuDataUseCase.Params> {

    data class Params(
        val skuDataList: List<MappingData>
    )
}
