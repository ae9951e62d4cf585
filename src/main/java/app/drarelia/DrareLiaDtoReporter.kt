/*
 * Validates a tile's DrareLiaDto and forwards any problems to DrareLiaReportManager. A null dto is
 * reported as NoMetadata and nothing more is checked. Otherwise, every view element of every item
 * is inspected, and each one with an unresolved type or an empty value produces its own
 * InvalidTypeOrValue report. Null item lists and null element lists are simply skipped.
 */
package app.drarelia

import app.catalog.model.DrareLia
import browse.dto.DrareLiaDto
import browse.dto.DrareLiaItemDto

class DrareLiaDtoReporter(
    private val drareLiaReportManager: DrareLiaReportManager,
) : DrareLiaDtoHandler {
    override fun reportDto(dto: DrareLiaDto?, tileId: String) {
        if (dto == null) {
            drareLiaReportManager.reportInformation(tileId, DrareLiaInformationType.NoMetadata)
            return
        }
        dto.items?.forEach { item ->
            reportItemErrors(item, tileId)
        }
    }

    private fun reportItemErrors(item: DrareLiaItemDto, tileId: String) {
        item.viewElements?.forEach { element ->
            val type = DrareLia.DrareLiaItem.ViewElements.ViewElementType.fromValue(element.type ?: "")
            val typeString = type?.value ?: ""
            val valueString = element.value ?: ""
            // A null type from fromValue becomes "", and so does a null value. For example, a
            // known type with a null value reports itemType equal to that type and itemValue "".
            if (typeString.isEmpty() || valueString.isEmpty()) {
                drareLiaReportManager.reportInformation(
                    tileId,
                    DrareLiaInformationType.InvalidTypeOrValue(
                        itemType = typeString,
                        itemValue = valueString,
                    ),
                )
            }
        }
    }
}
