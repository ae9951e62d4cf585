/*
 * Implements the mapper by passing every DTO straight to mapPage.
 */
package app.browse.mapper

import app.widget.template.DorriLorDto
import app.navigation.route.DorriLor

class DtoMapperImpl: DtoMapper {
    override fun map(dto: DorriLorDto): DorriLor =
        mapPage(dto)
}
