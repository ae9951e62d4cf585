package trackingevents

import tracking2.TrackingMarker

/**
 * Performance metrics the app times through the TrackingController: each is a TrackingMarker whose
 * name says what is measured and whose attributes tell its variants apart.
 */
sealed class PerformanceMetric(
    override val name: String,
    override val attributes: Map<String, Any>? = null,
) : TrackingMarker(name, attributes) {

    /** Time taken by navigation in the app's main screens. */
    sealed class Navigation(
        override val attributes: Map<String, Any>?,
    ) : PerformanceMetric(NAVIGATION, attributes) {

        /** A navigation the user started; [type] says by which control. */
        data class Interaction(val type: Type) : Navigation(mapOf(TYPE_KEY to type.value)) {
            enum class Type(val value: String) {
                MenuClick("menuClick"),
            }
        }
    }

    private companion object {
        const val NAVIGATION = "Navigation"
        const val TYPE_KEY = "type"
    }
}
