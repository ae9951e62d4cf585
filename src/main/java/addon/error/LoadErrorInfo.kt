/*
 * Pairs the exception behind a load failure with string attributes describing it.
 */
package addon.error

data class LoadErrorInfo(
    private val exception: Exception,
    private val attribitues: Map<String, String>,
)
