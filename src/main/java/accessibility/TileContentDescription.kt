package accessibility

/**
 * What a screen reader announces for a tile titled with this text: the title, then the category
 * when there is one, e.g. "Final, Football".
 */
fun String.tileContentDescription(category: String? = null): String =
    listOfNotNull(this, category?.takeIf { it.isNotBlank() }).joinToString(", ")
