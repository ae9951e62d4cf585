/*
 * Declares a use case that returns birth-year choices, with params choosing standard or
 * first-party age limits.
 */
package app.signup.dataCapture

import core.usecase.UseCaseWithParams

interface GetDataCaptureYearListUseCase :
    UseCaseWithParams<List<Int>, GetDataCaptureYearListUseCase.Params> {

    enum class DataCaptureType {
        STANDARD,
        FIRST_PARTY
    }

    data class Params(
        val dataCaptureType: DataCaptureType,
    )
}
