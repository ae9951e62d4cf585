/*
 * Shows a list of ItemPickerData rows in one of two layouts, fixed for the adapter's lifetime by
 * pickerTypeItem: section rows built with an image flag, or season rows. onCreateViewHolder and
 * onBindViewHolder branch on that same value, so every holder and every item in one adapter share
 * a layout. onClickListener is handed to each holder, and list updates are diffed with
 * DIFF_CALLBACK.
 */
package app.itempicker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dortano.ui.itempicker.ItemPickerData
import com.dortano.ui.itempicker.PickerType
import itempicker.databinding.SeasonItemBinding
import itempicker.databinding.SectionItemBinding
import itempicker.view.SeasonViewHolder
import itempicker.view.SectionViewHolder

/**
 * Adapter for [ItemPickerData] items, laid out according to the given [PickerType].
 * @see SectionViewHolder
 * @see SeasonViewHolder
 */
class ItemPickerAdapter(
    private val onClickListener: (id: String) -> Unit,
    private val pickerTypeItem: PickerType,
    private val isCoilEnabled: Boolean,
) : ListAdapter<ItemPickerData, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * The casts assume the list matches pickerTypeItem: a section picker must hold only
     * TextWithImage items and a season picker only TextOnly; any other item throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (pickerTypeItem) {
            PickerType.SECTION_PICKER -> (holder as SectionViewHolder).bind(getItem(position) as ItemPickerData.TextWithImage)
            PickerType.SEASON_PICKER -> (holder as SeasonViewHolder).bind(getItem(position) as ItemPickerData.TextOnly)
        }
    }

    /**
     * viewType is ignored, and isCoilEnabled is passed only to section holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (pickerTypeItem) {
            PickerType.SECTION_PICKER -> SectionViewHolder(
                SectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onClickListener,
                isCoilEnabled,
            )
            PickerType.SEASON_PICKER -> SeasonViewHolder(
                SeasonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onClickListener,
            )
        }
    }

    companion object Factory {

        /**
         * a is true only for fully equal items; b compares just id and isSelected, so a change in
         * any other field still leaves b true.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ItemPickerData>() {

            override fun a(oldItem: ItemPickerData, newItem: ItemPickerData): Boolean {
                return oldItem == newItem
            }

            override fun b(
                oldItem: ItemPickerData,
                newItem: ItemPickerData,
            ): Boolean = oldItem.id == newItem.id &&
                oldItem.isSelected == newItem.isSelected
        }
    }
}
