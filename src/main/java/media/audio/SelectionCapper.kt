/*
 * Maps renderer, group and track indices to one Int and back, and the companion delegates to a
 * fixed AudioSelectionCapper so calls can go through SelectionCapper directly.
 */
package media.audio

import b5.t_2

interface SelectionCapper {

    fun encodeIndex(
            uncappedRendererIndex: Int,
            uncappedGroupIndex: Int,
            uncappedDefinition: t_2.a_2
    ): Int?

    fun decodeIndex(type: Int): Triple<Int, Int, Int>?

    companion object : SelectionCapper by AudioSelectionCapper(100, 200, 100, 10000, 1000)

}
