/*
 * Returns the fixed StreamingService.Peacock value whenever getPeacockType is called.
 */
package priririo

import fenbeto.StreamingService

object PeacockTypeHolder {

    fun getPeacockType(): StreamingService = StreamingService.Peacock
}
