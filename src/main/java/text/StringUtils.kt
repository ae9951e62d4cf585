package text

/**
 * Small string helpers the use cases call as StringUtils.x(...).
 */
object StringUtils {

    /**
     * The number the text holds, or null when it is null or not a whole number (e.g. "PG").
     */
    @JvmStatic
    fun parseIntOrNull(value: String?): Int? = value?.toIntOrNull()

    @JvmStatic
    fun isNullOrEmpty(value: CharSequence?): Boolean = value.isNullOrEmpty()

    @JvmStatic
    fun equals(first: String?, second: String?, ignoreCase: Boolean = false): Boolean =
        first.equals(second, ignoreCase)
}
