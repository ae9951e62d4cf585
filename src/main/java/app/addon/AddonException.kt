/*
 * Exception carrying a string code, an optional message and a fatality flag, which defaults to
 * fatal.
 */
package app.addon

import dev.drewhamilton.poko.Poko

@Poko
public class AddonException(
    public val code: String,
    override val message: String? = null,

    public val isFatal: Boolean = true,
) : Exception(message)
