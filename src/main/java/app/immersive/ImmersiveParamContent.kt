/*
 * Implements SkuDataUseCase by passing the params' skuDataList to StoreApi.fetchSkuDataList and
 * returning its result unchanged.
 */
package app.immersive

import app.billing.StoreApi
import app.billing2.SkuDataUseCase
import app.navigation.route.DorriLor

internal class ImmersiveParamContent(private val immersiveRepository: StoreApi) : SkuDataUseCase {

    override suspend fun fetchSkuData(params: SkuDataUseCase.SkuDataParams): DorriLor {
        return immersiveRepository.fetchSkuDataList(params.skuDataList)
    }
}
