/*
 * Supplies the list row for the create-profile entry. The adapter inflates one binding per holder,
 * and each bind re-wires the click to report the row's adapter position. The holder drives the
 * create button's scale and pressed visuals from touches on the click container. Callers can fade
 * the caption through updateProgress. The holder also keeps a vertical offset set by
 * centerVertically, which later binds restore.
 */
package app.profiles.create

import adapter.DelegateAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galratec.feature.profiles.ui.legacy.model.CreateProfileModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import ui.binding2.CreateProfileBinding

internal class CreateProfileAdapter(
    private val labels: Labels,
    private val doOnLayout: (() -> Unit)? = null,
    private val onCreateProfileClick: (Int) -> Unit
) : DelegateAdapter<CreateProfileModel, CreateProfileAdapter.CreateProfileViewHolder>(
    CreateProfileModel::class.java
) {

    override fun createViewHolder(
        parent: ViewGroup
    ): CreateProfileViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = CreateProfileBinding.inflate(layoutInflater, parent, false)
        return CreateProfileViewHolder(binding, labels, doOnLayout, onCreateProfileClick)
    }

    override fun bindItem(
        item: CreateProfileModel,
        position: Int,
        viewHolder: CreateProfileViewHolder
    ) {
        // The model and position are not used, so every row of this type binds the same way.
        viewHolder.bind()
    }

    /**
     * The safe cast ignores holders of any other type, so callers can pass any holder from the
     * list.
     */
    fun updateProgress(viewHolder: RecyclerView.ViewHolder, progress: Float) {
        (viewHolder as? CreateProfileViewHolder)?.setAlphaProgress(progress)
    }

    class CreateProfileViewHolder(
        private val binding: CreateProfileBinding,
        private val labels: Labels,
        private val doOnLayout: (() -> Unit)?,
        private val onCreateProfileClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        private var centeredY = 0F

        /**
         * These listeners are registered once when the holder is created, not on each bind.
         */
        init {
            binding.clickContainer.apply {
                addScaleListener {
                    binding.createButton.setProgress(it)
                }
                addPressDownListener {
                    binding.createButton.isSelected = true
                }
                addPressUpListener {
                    binding.createButton.isSelected = false
                }
            }
        }

        fun bind() {
            // The callback is posted to the root view's message queue, so it runs after this bind
            // returns, once per bind.
            doOnLayout?.let { binding.root.post(it) }

            binding.clickContainer.apply {
                setOnClickListener {
                    // The position is read at click time, so it reflects moves since the last
                    // bind. It is RecyclerView.NO_POSITION if the holder is no longer bound.
                    onCreateProfileClick(bindingAdapterPosition)
                }
            }

            binding.captionText.text = labels.getFormattedString(LabelStringIds.createProfileCaption)

            // If the y value has been initialised then set it
            if (centeredY != 0F) {
                binding.clickContainer.y = centeredY
            }
        }

        fun centerVertically(y: Float, height: Int) {
            // The height difference uses integer division. For example, y=100f, height=501 and
            // container height 200 give 301/2=150, so centeredY=250f. The value is stored so bind
            // can reapply it.
            centeredY = y + ((height - binding.clickContainer.height) / 2)
            binding.clickContainer.y = centeredY
        }

        fun setAlphaProgress(progress: Float) {
            // The progress is used directly as alpha, from 0 (hidden) to 1 (opaque).
            binding.captionText.alpha = progress
        }
    }
}
