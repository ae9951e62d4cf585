package inputfilter

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops control characters and other-symbol characters (such as emoji) from what is typed or
 * pasted into a profile name field, as the compose name step does; the other characters are kept.
 */
class NameInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        val input = source.subSequence(start, end)
        val filtered = input.replace(Regex("[\\p{Cc}\\p{So}]"), "")
        // Null keeps the input as it is.
        return if (filtered.length == input.length) null else filtered
    }
}
