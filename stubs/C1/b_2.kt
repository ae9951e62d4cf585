// Stands in for a player library's logging helper known only by its renamed name C1.b_2; the player
// SDK calls its p(throwable) to turn an exception into the text of an error message. It hands on to
// Media3's Log.getThrowableString, falling back to the exception's own text where that gives none.
package C1

object b_2 {
    @JvmStatic
    fun p(throwable: Throwable): String =
        androidx.media3.common.util.Log.getThrowableString(throwable) ?: throwable.toString()
}
