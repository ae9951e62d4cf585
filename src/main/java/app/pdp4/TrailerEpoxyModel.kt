/*
 * Epoxy model that hosts a player view owned elsewhere inside a trailer item. A background image
 * and a restart control sit in sibling containers. On bind the player view is moved into this
 * holder's container, or removed in player-only mode, and unbind resets the player. The full bind
 * sets every field; the diff bind compares with the previous model and updates only what changed.
 * The holder creates the image and restart views lazily and adds them once, in bindView.
 */
package app.pdp4

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.epoxy.BaseEpoxyHolder
import app.epoxy.BaseHolderModel
import com.airbnb.epoxy.EpoxyModel
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.dortano.legacy.monolith.pdp.epoxy.view.PdpEpoxyBackgroundImageView
import com.dortano.legacy.monolith.pdp.epoxy.view.PdpEpoxyPlayerView
import com.dortano.legacy.monolith.pdp.epoxy.view.PdpEpoxyRestartPlayerView
import ui.legacydialog.R

internal abstract class TrailerEpoxyModel : BaseHolderModel<TrailerEpoxyModel.TrailerHolder>(R.layout.trailer) {
    /**
     * Must be assigned before bind or unbind, because both read it.
     */
    lateinit var playerView: PdpEpoxyPlayerView
    lateinit var onRestartClick: () -> Unit
    var isPlayerOnly: Boolean = false
    /**
     * Width-to-height ratio applied to all three containers.
     */
    var aspectRatio: Float = 0F
    var imageUrl: String? = null
    var isImageVisible: Boolean = false
    var isControlsVisible: Boolean = false

    override fun unbind(holder: TrailerHolder) {
        super.unbind(holder)
        // Reset runs after the base unbind, whether or not the player is still inside this holder.
        playerView.reset()
    }

    override fun bind(holder: TrailerHolder) {
        if (isPlayerOnly) {
            // Player-only mode only detaches the player. The listener, ratio, image and controls
            // keep their previous state.
            holder.removeTrailerView(trailerView = playerView)
        } else {
            holder.setRestartClickListener(onRestartClick)
            holder.addTrailerView(trailerView = playerView)
            holder.setAspectRatio(aspectRatio = aspectRatio)
            holder.bindImage(imageUrl = imageUrl, isVisible = isImageVisible)
            holder.setControlsVisible(isControlsVisible)
        }
    }

    /**
     * Diff bind updates only changed fields; the player view and restart listener are rebound
     * here only when player-only mode changes, and a previous model of another type causes no update.
     */
    override fun bind(holder: TrailerHolder, previouslyBoundModel: EpoxyModel<*>) {
        if (previouslyBoundModel is TrailerEpoxyModel) {
            // A mode switch falls back to the full bind, which attaches or detaches the player;
            // for example, going from false to true removes it.
            if (isPlayerOnly != previouslyBoundModel.isPlayerOnly) {
                bind(holder)
                return
            }
            if (aspectRatio != previouslyBoundModel.aspectRatio) {
                holder.setAspectRatio(aspectRatio = aspectRatio)
            }
            if (isImageVisible != previouslyBoundModel.isImageVisible ||
                imageUrl != previouslyBoundModel.imageUrl
            ) {
                holder.bindImage(imageUrl = imageUrl, isVisible = isImageVisible)
            }
            if (isControlsVisible != previouslyBoundModel.isControlsVisible) {
                holder.setControlsVisible(isVisible = isControlsVisible)
            }
        }
    }

    internal class TrailerHolder : BaseEpoxyHolder() {
        /**
         * Null until setRestartClickListener is called; until then a click only reaches the
         * instrumentation.
         */
        private var restartClickListener: (() -> Unit)? = null

        private val trailerContainer by bind<FrameLayout>(R.id.trailer_container)
        private val backgroundImageContainer by bind<FrameLayout>(R.id.background_image_container)
        private val controlsContainer by bind<FrameLayout>(R.id.controls_container)
        /**
         * Both lazy views are created with itemView's context on first access, which happens in
         * bindView.
         */
        private val imageView by lazy { createImageView() }
        private val restartPlayerView by lazy { createRestartPlayerView() }

        private fun createImageView(): PdpEpoxyBackgroundImageView {
            return PdpEpoxyBackgroundImageView(itemView.context)
        }

        private fun createRestartPlayerView(): PdpEpoxyRestartPlayerView {
            return PdpEpoxyRestartPlayerView(itemView.context)
        }

        override fun bindView(itemView: View) {
            super.bindView(itemView = itemView)
            // Added once per holder; later binds only show, hide or toggle them.
            backgroundImageContainer.addView(imageView)
            controlsContainer.addView(restartPlayerView)
            restartPlayerView.setOnClickListener { view -> handleRestartClick(view) }
        }

        private fun handleRestartClick(view: View) {
            // The click is reported to ViewInstrumentation before the model's callback runs.
            ViewInstrumentation.onClick(view)
            restartClickListener?.invoke()
        }

        fun addTrailerView(trailerView: View?) {
            if (trailerView == null) return
            // If the view is already a child here, it stays where it is and nothing else happens.
            if (trailerContainer.indexOfChild(trailerView) != -1) return

            // A view can have only one parent, and addView throws otherwise, so the player is
            // detached from any other container first.
            trailerView.parent?.let { (it as ViewGroup).removeView(trailerView) }

            val lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Index 0 puts the player under any other children of the trailer container.
            trailerContainer.addView(trailerView, 0, lp)
        }

        fun removeTrailerView(trailerView: View?) {
            if (trailerView != null) {
                // The membership check makes removal a no-op once the player has moved to another
                // holder.
                if (trailerView in trailerContainer.children) {
                    trailerContainer.removeView(trailerView)
                }
            }
        }

        fun setRestartClickListener(callback: (() -> Unit)?) {
            restartClickListener = callback
        }

        fun setAspectRatio(aspectRatio: Float) {
            // dimensionRatio takes a string: 1.7777778f becomes "1.7777778", which
            // ConstraintLayout reads as width divided by height. Reassigning layoutParams requests
            // a new layout.
            val layoutParams = (backgroundImageContainer.layoutParams as ConstraintLayout.LayoutParams)
                .apply { dimensionRatio = aspectRatio.toString() }
            backgroundImageContainer.layoutParams = layoutParams

            // Using the same ratio on all three containers keeps the image, player and controls
            // the same size.
            val trailerContainerLayoutParams = (trailerContainer.layoutParams as ConstraintLayout.LayoutParams)
                .apply { dimensionRatio = aspectRatio.toString() }
            trailerContainer.layoutParams = trailerContainerLayoutParams

            val controlsContainerLayoutParams = (controlsContainer.layoutParams as ConstraintLayout.LayoutParams)
                .apply { dimensionRatio = aspectRatio.toString() }
            controlsContainer.layoutParams = controlsContainerLayoutParams
        }

        fun bindImage(imageUrl: String?, isVisible: Boolean) {
            // A null URL returns early and leaves the image shown or hidden as before, even when
            // isVisible is false.
            if (imageUrl == null) return
            if (isVisible) imageView.show(url = imageUrl) else imageView.hide()
        }

        fun setControlsVisible(isVisible: Boolean) {
            // GONE rather than INVISIBLE, so hidden controls take up no space.
            controlsContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }
}
