/*
 * Shows gender options as selectable text rows and reports the user's choice through a callback.
 * Each row's holder binds one model, showing the text looked up by its label key and its selected
 * state, and forwards click, press-down and click-canceled events from its container. Press-down
 * and cancel go back to the adapter, which rebuilds the list with new isSelected flags and
 * resubmits it. The diff callback matches rows by label, so the label is a row's identity.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ui.binding2.ItemTextBinding
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.galratec.feature.profiles.ui.legacy.model.DataCaptureGenderModel
import com.dortano.ui.labels.Labels

class GenderAdapter(
    private val labels: Labels,
    private val onGenderSelected: (DataCaptureGenderModel?) -> Unit,
) : ListAdapter<DataCaptureGenderModel, GenderAdapter.GenderViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: GenderViewHolder, position: Int) =
        holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GenderViewHolder(
        binding = ItemTextBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        labels = labels,
        onGenderSelected = onGenderSelected,
        onGenderScaleDown = ::onGenderScaleDown,
        onGenderClickCanceled = ::onGenderClickCanceled,
    )

    // Deselects every gender and reports that nothing is selected.
    private fun onGenderClickCanceled() {
        // Clearing every flag before reporting null keeps the list and the listener agreeing that
        // nothing is chosen. notifyDataSetChanged then rebinds every row. This includes a row that
        // was highlighted directly on press, whose model may not have changed and so would not be
        // redrawn by the diff alone.
        submitList(currentList.map { it.copy(isSelected = false) })
        onGenderSelected(null)
        notifyDataSetChanged()
    }

    // Deselects every gender except the one being pressed.
    private fun onGenderScaleDown(gender: DataCaptureGenderModel) {
        // The pressed row keeps its current model, because its highlight was already set on the
        // view in handleScaleDown. For example, with options A, B and C where B is selected,
        // pressing A clears B and leaves A's model as it was.
        val genders = currentList
            .map { if (it.label != gender.label) it.copy(isSelected = false) else it }
        submitList(genders)
    }

    class GenderViewHolder(
        private val binding: ItemTextBinding,
        private val labels: Labels,
        private val onGenderSelected: (DataCaptureGenderModel) -> Unit,
        private val onGenderScaleDown: (DataCaptureGenderModel) -> Unit,
        private val onGenderClickCanceled: () -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bind; the listeners installed in init read it at event time, so a recycled holder
         * reports whichever model it was bound to last.
         */
        private lateinit var gender: DataCaptureGenderModel

        init {
            with(binding.clickContainer) {
                setOnClickListener { handleClick(it) }
                addPressDownListener { handleScaleDown() }
                setOnClickCanceledListener { handleClickCanceled() }
            }
        }

        fun bind(gender: DataCaptureGenderModel) {
            this.gender = gender
            binding.titleText.text = labels.getLabelByKey(gender.label)
            binding.clickContainer.isSelected = gender.isSelected
        }

        private fun handleClick(view: View) {
            ViewInstrumentation.onClick(view)
            onGenderSelected(gender)
        }

        private fun handleScaleDown() {
            // Highlights the row at once on press, before the resubmitted list has been diffed.
            binding.clickContainer.isSelected = true
            onGenderScaleDown(gender)
        }

        private fun handleClickCanceled() {
            onGenderClickCanceled()
        }
    }

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DataCaptureGenderModel>() {

            // Rows are identified by label alone, so two options sharing a label count as one row.
            // areContentsTheSame uses equality, so a change in isSelected alone causes the row to
            // be rebound.
            override fun areItemsTheSame(
                oldItem: DataCaptureGenderModel,
                newItem: DataCaptureGenderModel
            ) = oldItem.label == newItem.label

            override fun areContentsTheSame(
                oldItem: DataCaptureGenderModel,
                newItem: DataCaptureGenderModel
            ) = oldItem == newItem
        }
    }
}
