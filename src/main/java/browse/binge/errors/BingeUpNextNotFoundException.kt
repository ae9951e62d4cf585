/*
 * Signals a missing binge up-next entry, naming the asset's runtime class and id.
 */
package browse.binge.errors

import dto.AssetDto

class BingeUpNextNotFoundException(asset: AssetDto) : Exception("Binge up next not found for ${asset::class.simpleName}, id=${asset.id}")
