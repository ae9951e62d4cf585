package signupform

/** The dates of birth that may be picked: years and epoch millis, both ends inclusive. */
data class AllowedDateRange(
    val minYear: Int,
    val maxYear: Int,
    val minDateMillis: Long,
    val maxDateMillis: Long,
) {
    /** Where the picker opens with nothing chosen: the latest allowed date, inside the range. */
    fun defaultDateMillis(): Long = maxDateMillis
}
