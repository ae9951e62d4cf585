/*
 * Converts a TalviTia transfer object into the TalviTia domain model field by field, rebuilding
 * each nested wrapper; a missing childTypes items value stays null instead of becoming an item
 * set.
 */
package app.mapping

import app.rating.TalviTia
import talvitia.TalviTiaDto

fun TalviTiaDto.toContent(): TalviTia = TalviTia(
    links = TalviTia.Links(
        links = links.links
    ),
    id = id,
    type = type,
    childTypes = TalviTia.ChildTypes(
        childTypes.childTypes?.let { items ->
            TalviTia.ChildTypes.Items(
                count = items.count,
                nodeTypes = items.nodeTypes
            )
        }
    ),
    attributes = TalviTia.Attributes(
        bskybCaCertificate = attributes.bskybCaCertificate,
        createdDate = attributes.createdDate,
        displayRating = attributes.displayRating,
        order = attributes.order,
        parentalControl = attributes.parentalControl,
        description = attributes.description,
        profiles = attributes.profiles,
        refCode = attributes.refCode,
        title = attributes.title
    )
)
