package com.dortano.ui.itempicker

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.features.FeatureFlags
import com.dortano.ui.labels.Labels
import javax.inject.Inject

/**
 * The legacy item picker (the PDP's season picker when the compose picker is off). In no file:
 * written from PdpListFragment, which builds it on a context themed with ItemPickerTheme, hands it
 * the [ItemPickerData] items, the listener for the picked id and shows it; from its injection base
 * [ItemPickerComponentView] and its members injector [ItemPickerBinder], which name its fields. It
 * lists the items' titles (the selected one marked) in a full-screen dialog; a pick reports the
 * item's id and closes the dialog.
 */
class ItemPickerView(context: Context) : ItemPickerComponentView(context) {

    @Inject
    lateinit var featureFlags: FeatureFlags

    @Inject
    lateinit var labels: Labels

    private var clickListener: (String?) -> Unit = {}

    private var dialog: Dialog? = null

    private val itemAdapter = ItemAdapter { id ->
        // The dialog closes first, so the listener may show the picker again.
        dialog?.dismiss()
        clickListener(id)
    }

    init {
        addView(
            RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = itemAdapter
            },
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT),
        )
    }

    /** The listener given the id of the picked item. */
    fun setClickListener(listener: (String?) -> Unit) {
        clickListener = listener
    }

    /** The items listed, in order; their isSelected marks the current one. */
    fun setListToAdapter(items: List<ItemPickerData>) {
        itemAdapter.submitList(items)
    }

    /** Shows the picker over the screen; it stays until an item is picked or back is pressed. */
    fun show() {
        if (dialog?.isShowing == true) return
        (parent as? ViewGroup)?.removeView(this)
        dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(this@ItemPickerView)
            setOnDismissListener { (this@ItemPickerView.parent as? ViewGroup)?.removeView(this@ItemPickerView) }
            show()
        }
    }

    private class ItemAdapter(
        private val onClick: (String) -> Unit,
    ) : ListAdapter<ItemPickerData, ItemAdapter.Holder>(DIFF) {

        class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val padding = (16 * parent.resources.displayMetrics.density).toInt()
            val textView = TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                )
                gravity = Gravity.CENTER
                textSize = 24f
                setPadding(padding, padding, padding, padding)
            }
            return Holder(textView)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = getItem(position)
            val title = when (item) {
                is ItemPickerData.TextOnly -> item.title
                is ItemPickerData.TextWithImage -> item.title
            }
            holder.textView.text = title
            holder.textView.isSelected = item.isSelected
            // Unpicked items are dimmed, the selected one is drawn at full strength.
            holder.textView.alpha = if (item.isSelected) 1f else 0.6f
            // Read as the title and the secondary text, as the season picker's items are.
            holder.textView.contentDescription = when (item) {
                is ItemPickerData.TextOnly -> title + ", " + item.secondaryText
                is ItemPickerData.TextWithImage -> title
            }
            holder.textView.setOnClickListener { onClick(item.id) }
        }

        companion object {
            private val DIFF = object : DiffUtil.ItemCallback<ItemPickerData>() {
                override fun areItemsTheSame(oldItem: ItemPickerData, newItem: ItemPickerData) =
                    oldItem.id == newItem.id

                override fun areContentsTheSame(oldItem: ItemPickerData, newItem: ItemPickerData) =
                    oldItem == newItem
            }
        }
    }
}
