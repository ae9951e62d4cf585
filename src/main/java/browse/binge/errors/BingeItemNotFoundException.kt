/*
 * Signals no matching binge item; message lists the item count and comma-joined type names.
 */
package browse.binge.errors

import binge.dto.BingeAssetDto

class BingeItemNotFoundException(bingeItems: List<BingeAssetDto>) : Exception(
    "Binge item not found from items size: ${bingeItems.size}, content: ${bingeItems.joinToString(", ") { it.type.name }}",
)
