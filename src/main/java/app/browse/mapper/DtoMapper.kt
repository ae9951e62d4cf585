/*
 * Declares how a DorriLorDto is turned into a DorriLor.
 */
package app.browse.mapper

import app.widget.template.DorriLorDto
import app.navigation.route.DorriLor

interface DtoMapper {
    fun map(dto: DorriLorDto) : DorriLor
}
