/*
 * Picks the string id of a label for a content availability state.
 */
package app.labels

import auth.verify.ContentAvailability
import com.dortano.ui.labels.LabelStringIds

/**
 * The six listed states all share the contentAvailability id, and any other subtype falls to
 * defaultLabel.
 */
internal fun ContentAvailability.availabilityLabel(): Int = when (this) {
    is ContentAvailability.Available,
    is ContentAvailability.Expired,
    is ContentAvailability.Scheduled,
    is ContentAvailability.Unavailable,
    is ContentAvailability.Geoblocked,
    is ContentAvailability.Pending -> LabelStringIds.contentAvailability
    else -> LabelStringIds.defaultLabel
}
