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

    /** Whether the whole of [value] matches the regular expression [pattern]; false for a null value. */
    @JvmStatic
    fun matches(value: String?, pattern: String, ignoreCase: Boolean = false): Boolean =
        value != null && (if (ignoreCase) Regex(pattern, RegexOption.IGNORE_CASE) else Regex(pattern)).matches(value)
}
