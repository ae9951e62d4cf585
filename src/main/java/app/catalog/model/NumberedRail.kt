package app.catalog.model

/**
 * True if the rail's render hint marks it as a numbered rail and the rail has a description.
 */
val CollectionRail.isNumberedRail: Boolean
    get() {
        // A rail with no render hint, or one whose hint is not set, is treated as not numbered.
        if (metadata.renderHint?.numberedRail == true && description != null) {
            return true
        }
        return false
    }
