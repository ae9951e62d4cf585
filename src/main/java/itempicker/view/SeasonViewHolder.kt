/*
 * Binds one text-only picker entry to a RecyclerView row. It sets the title, secondary text and
 * selected state, and forwards the entry id to the listener on click.
 */
package itempicker.view

import androidx.recyclerview.widget.RecyclerView
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.ui.itempicker.ItemPickerData
import databinding.SeasonItemBinding

class SeasonViewHolder(
    private val binding: SeasonItemBinding,
    private var onClickListener: ((String) -> Unit)
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(seasonSelector: ItemPickerData.TextOnly) {
        binding.seasonItemText.text = seasonSelector.title
        binding.seasonSecondaryText.text = seasonSelector.secondaryText
        binding.seasonItemContainer.isSelected = seasonSelector.isSelected
        // Screen readers announce title and secondary text joined by a comma.
        binding.seasonItemContainer.contentDescription =
            seasonSelector.title + ", " + seasonSelector.secondaryText
        binding.seasonItemText.applyViewType(AccessibilityViewType.Button)
        // Replaced on every bind, so a recycled row reports the id of its current entry.
        itemView.setOnClickListener {
            onClickListener.invoke(seasonSelector.id)
        }
    }
}
