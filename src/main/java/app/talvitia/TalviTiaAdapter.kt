/*
 * Renders TalviTiaModel items as radio rows and passes each tap on a row's radio button to the
 * constructor callback with that row's model. When a view holder is created on a phone, every
 * title in the current list is measured in the ref code label's font. The widest result is stored,
 * so each bind gives that label the same width, capped by its maxWidth. On tablets the measuring
 * and resizing are skipped. The adapter sets the checked state only from isSelected, so a new list
 * must be submitted for a tap to show as a new selection.
 */
package app.talvitia

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.ui.core.extensions.getDeviceType
import com.dortano.ui.core.extensions.isTablet
import ui.binding2.RadioItemBinding
import kotlin.math.min

/**
 * List of maturity ratings shown as radio items; taps are reported through
 * onTalviTiaSelected rather than changing selection here.
 */
internal class TalviTiaAdapter(private val onTalviTiaSelected: (TalviTiaModel) -> Unit) :
    ListAdapter<TalviTiaModel, TalviTiaAdapter.TalviTiaViewHolder>(diffCallback) {

    // Widest title width measured across the current list, applied to the ref code label on phones
    private var selectedPosition = 0

    inner class TalviTiaViewHolder(
        private val binding: RadioItemBinding,
        private val onTalviTiaSelected: (TalviTiaModel) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bind before the holder is shown, so the click handler always reads the model of
         * the row it currently displays.
         */
        private lateinit var talviTiaModel: TalviTiaModel

        init {
            binding.radioItem.setOnClickListener(::onItemClick)
            applyVisibility()
        }

        private fun onItemClick(view: View) {
            onTalviTiaSelected(talviTiaModel)
        }

        /**
         * The child labels are kept out of accessibility, so the radio button's combined
         * description is the single announcement for the row.
         */
        private fun applyVisibility() {
            binding.root.setAccessibilityImportant(false)
            binding.lblDisplayRating.setAccessibilityImportant(false)
            binding.lblDescription.setAccessibilityImportant(false)
            binding.lblRefCodeDescription.setAccessibilityImportant(false)
        }

        private fun updateContentDescription() {
            // Reads the three labels, so it must run after bind has set their texts; for example
            // the joined result is title, rating and description separated by commas.
            binding.radioItem.contentDescription =
                "${binding.lblRefCodeDescription.text}, ${binding.lblDisplayRating.text}, ${binding.lblDescription.text}"
            // A checked row's radio button is given the Hidden view type.
            if (binding.radioItem.isChecked) {
                binding.radioItem.applyViewType(AccessibilityViewType.Hidden)
            }
        }

        fun bind(model: TalviTiaModel) {
            this.talviTiaModel = model

            // Written only when it differs, so a rebind leaves an already correct state untouched.
            if (binding.radioItem.isChecked != model.isSelected) {
                binding.radioItem.isChecked = model.isSelected
            }
            binding.lblRefCodeDescription.text = model.title

            // Null on tablets, so the width update below runs only on phones.
            val textView: View? =
                if (binding.root.context.getDeviceType().isTablet()) null else binding.lblRefCodeDescription
            textView?.updateLayoutParams<ViewGroup.LayoutParams> {
                // Example: a widest title of 180 px with a maxWidth of 160 gives 160, while a
                // widest title of 120 gives 120, so every row's label has the same width.
                width = min(selectedPosition, binding.lblRefCodeDescription.maxWidth)
            }

            binding.lblDisplayRating.text = model.displayRating
            binding.lblDescription.text = model.description

            updateContentDescription()
        }
    }

    private fun measureMaxTitleWidth(titles: List<String>, view: TextView) {
        // maxOf throws on an empty list. It leaves the last title in the view, which bind later
        // replaces.
        selectedPosition = titles.maxOf {
            view.text = it
            view.measureTextWidth()
        }
    }

    /**
     * A fresh Paint copies the label's typeface and text size to measure its current text, and the
     * float width is truncated to Int.
     */
    private fun TextView.measureTextWidth() = Paint()
        .apply {
            typeface = this@measureTextWidth.typeface
            textSize = this@measureTextWidth.textSize
        }
        .measureText(this.text.toString())
        .toInt()

    private fun updateRefCodeWidth(binding: RadioItemBinding, context: Context) {
        val isTablet = context.getDeviceType().isTablet()
        if (!isTablet) {
            // Measured again for each new view holder, from whatever list is current at that
            // moment.
            val titles = currentList.map(TalviTiaModel::title)
            measureMaxTitleWidth(titles, binding.lblRefCodeDescription)
        }
    }

    override fun onBindViewHolder(holder: TalviTiaViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RadioItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).also {
            updateRefCodeWidth(it, parent.context)
        }.let {
            TalviTiaViewHolder(it, onTalviTiaSelected)
        }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<TalviTiaModel>() {
            override fun areContentsTheSame(
                oldItem: TalviTiaModel,
                newItem: TalviTiaModel
            ): Boolean {
                // Uses data class equality, so a change in isSelected alone counts as changed
                // content and causes a rebind.
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: TalviTiaModel,
                newItem: TalviTiaModel
            ): Boolean {
                // Rows are matched by id alone.
                return oldItem.id == newItem.id
            }
        }
    }
}
