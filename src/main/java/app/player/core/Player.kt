/*
 * Declares the view side of the player: controller visibility and use, attaching, removing and
 * clearing the subtitle view, the video surface, the resize mode, and a video scale that can be
 * set and read back.
 */
package app.player.core

import android.view.View
import exo.wrapper.SubtitleViewHolder

internal interface Player {

    fun isControllerShown(): Boolean

    fun isControllerVisible(): Boolean

    fun clearSubtitles()

    fun showController()

    fun hideController()

    fun setVideoSurface(view: View)

    val subtitleView: SubtitleViewHolder?

    fun removeSubtitleView(view: SubtitleViewHolder)

    fun setSubtitleView(view: SubtitleViewHolder)

    val resizeMode: Int

    val videoSurface: View

    fun setUseController(useController: Boolean)

    /**
     * Sets the video's scale.
     */
    fun setVideoScale(scale: Float)

    fun getVideoScale(): Float
}
