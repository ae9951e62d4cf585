/*
 * Contract for checking a possibly null DrareLiaDto and reporting its problems under a tile id.
 */
package app.drarelia

import browse.dto.DrareLiaDto

interface DrareLiaDtoHandler {

    fun reportDto(dto: DrareLiaDto?, tileId: String)

}
