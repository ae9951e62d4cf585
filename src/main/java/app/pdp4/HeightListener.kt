/*
 * Callback that receives the new height; it can be written as a lambda.
 */
package app.pdp4

fun interface HeightListener {
    fun onHeightChanged(height: Int)
}
