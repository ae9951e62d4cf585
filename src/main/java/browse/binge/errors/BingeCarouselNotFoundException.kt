/*
 * Signals missing binge carousel items, naming the asset's runtime class and id.
 */
package browse.binge.errors

import dto.AssetDto

class BingeCarouselNotFoundException(asset: AssetDto) : Exception("Binge carousel items not found for ${asset::class.simpleName}, id=${asset.id}")
