package fonts

/**
 * Finds pseudo runtime names for the font resource ids.
 */
interface FontNames {
    /**
     * Returns a name in the form "font/regular", built from the resource type and entry.
     */
    fun regularFontName(): String
    fun boldFontName(): String
}
