package app.catalog.model

data class Formats(
    val sd: Format?,
    val hd: Format?,
    val unknown: Format?,
) {
    fun selectFormat(): Format =
        // Return the first available format, otherwise the last one present
        listOfNotNull(hd, sd, unknown).let {
            // When hd, sd and unknown are all null, last() throws NoSuchElementException, so at
            // least one format must be set.
            it.firstOrNull { it.availability?.available == true } ?: it.last()
        }
}
