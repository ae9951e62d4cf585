package app.catalog2

data class Formats(
    val sd: Format?,
    val hd: Format?,
    val unknown: Format?,
) {
    /** Returns the first available format (HD first), else the first present one. */
    fun selectDefault(): Format? {
        val formats = listOfNotNull(hd, sd, unknown)
        // Returns null when hd, sd and unknown are all null.
        return formats.firstOrNull { it.availability?.available == true } ?: formats.firstOrNull()
    }
}
