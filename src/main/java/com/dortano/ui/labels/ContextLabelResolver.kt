/*
 * Builds label strings from Android string resources, optionally adding a suffix or a secondary
 * suffix after a comma and a space. The suffix strings are read once from the context when the
 * object is constructed.
 */
package com.dortano.ui.labels

import android.content.Context

internal class ContextLabelResolver(
    private val context: Context
): LabelResolver {
    private val suffix = context.getString(R.string.suffix)
    private val alternateSuffix = context.getString(R.string.alternate_suffix)
    private val secondarySuffix = context.getString(R.string.secondary_suffix)

    override fun resolveResIdWithSuffix(resId: Int): String = appendSuffix(context.getString(resId))

    /**
     * Returns the resource string as it is, with no suffix added.
     */
    override fun resolveResId(resId: Int): String = passThrough(context.getString(resId))

    override fun appendSuffixToChars(resValue: CharSequence): String = appendSuffix(resValue.toString())

    /**
     * For example, "Play" with a suffix of "button" gives "Play, button".
     */
    override fun appendSuffix(resValue: String): String = "$resValue, $suffix"

    override fun appendSecondarySuffixToChars(resValue: CharSequence): String = appendSecondarySuffix(resValue.toString())

    fun passThrough(resValue: String): String = resValue

    fun appendSecondarySuffix(resValue: String): String = "$resValue, $secondarySuffix"
}
