package com.selnelix.domain.common

/**
 * Declared in no file; written from its implementation and callers: the access right an asset's
 * content segments give the current user.
 */
interface GetAccessRightsUseCase {
    suspend operator fun invoke(request: GetAccessRightsRequest): AssetAccessRight

    data class GetAccessRightsRequest(val contentSegments: List<String>)
}
