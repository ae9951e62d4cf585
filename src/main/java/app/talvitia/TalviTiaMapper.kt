/*
 * Flattens a TalviTia into a TalviTiaModel, taking id and type from the top level and all other
 * fields from attributes, while the caller supplies isSelected.
 */
package app.talvitia

import app.rating.TalviTia

internal fun TalviTia.toTalviTiaModel(isSelected: Boolean): TalviTiaModel =
    TalviTiaModel(
        id = id,
        type = type,
        bskybCaCertificate = attributes.bskybCaCertificate,
        createdDate = attributes.createdDate,
        description = attributes.description,
        displayRating = attributes.displayRating,
        order = attributes.order,
        parentalControl = attributes.parentalControl,
        refCode = attributes.refCode,
        title = attributes.title,
        profiles = attributes.profiles,
        isSelected = isSelected
    )
