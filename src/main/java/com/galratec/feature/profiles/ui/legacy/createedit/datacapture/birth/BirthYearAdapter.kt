/*
 * Shows birth-year rows in a RecyclerView and handles selection by submitting rewritten copies of
 * the list. Pressing a row marks its view at once and submits a list in which only that year is
 * selected. A completed click reports the bound year through the constructor callback. A cancelled
 * press submits a list with nothing selected and reports null. The diff callback decides which
 * rows are rebound.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ui.binding2.ItemTextBinding
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.galratec.feature.profiles.ui.legacy.model.DataCaptureBirthYearModel
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class BirthYearAdapter(
    private val onBirthYearSelected: (DataCaptureBirthYearModel?) -> Unit
) : ListAdapter<DataCaptureBirthYearModel, BirthYearAdapter.BirthYearViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DataCaptureBirthYearModel>() {
            override fun areItemsTheSame(
                oldItem: DataCaptureBirthYearModel,
                newItem: DataCaptureBirthYearModel
            ): Boolean {
                // Rows are identified by year text alone, so two rows with the same value count as
                // one item when diffing.
                return oldItem.value == newItem.value
            }

            override fun areContentsTheSame(
                oldItem: DataCaptureBirthYearModel,
                newItem: DataCaptureBirthYearModel
            ): Boolean {
                // Equality covers isSelected, so flipping it on 1990 keeps the same item but
                // changes its contents, and the row is rebound through bind().
                return oldItem == newItem
            }
        }
    }

    @Instrumented
    class BirthYearViewHolder(
        private val binding: ItemTextBinding,
        private val onBirthYearSelected: (DataCaptureBirthYearModel) -> Unit,
        private val onBirthYearScaleDown: (DataCaptureBirthYearModel) -> Unit,
        private val onBirthYearCanceled: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * This is assigned only in bind(), and all three listeners read it, so no touch can be
         * handled before the holder's first bind.
         */
        private lateinit var birthYearModel: DataCaptureBirthYearModel

        init {
            binding.clickContainer.setOnClickListener { handleClick(it) }
            binding.clickContainer.addPressDownListener { handleScaleDown() }
            binding.clickContainer.setOnClickCanceledListener {handleCanceled()}
        }

        private fun handleClick(view: View){
            ViewInstrumentation.onClick(view)
            onBirthYearSelected(birthYearModel)
        }
        private fun handleScaleDown(){
            // Marks the pressed view right away, without waiting for the submitted list to be
            // diffed and rebound.
            binding.clickContainer.isSelected = true
            onBirthYearScaleDown(birthYearModel)
        }
        private fun handleCanceled(){
            onBirthYearCanceled()
        }

        fun bind(birthYear: DataCaptureBirthYearModel) {
            this.birthYearModel = birthYear
            binding.titleText.text = birthYear.value
            binding.clickContainer.isSelected = this.birthYearModel.isSelected
        }
    }

    override fun onBindViewHolder(holder: BirthYearViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BirthYearViewHolder {
        val binding =
            ItemTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Clicks go straight to the owner's callback, while press and cancel go through the
        // adapter so that it can rewrite the selection.
        return BirthYearViewHolder(binding, onBirthYearSelected, this::onScaleDown, this::onCanceled)
    }

    private fun onCanceled(){
        clearSelection()
    }
    private fun onScaleDown(model: DataCaptureBirthYearModel){
        updateSelection(model)
    }
    private fun clearSelection(){
        submitList(currentList.map { it.copy(isSelected = false) })
        onBirthYearSelected(null)
        notifyDataSetChanged()
    }

    /**
     * The pressed row is copied with isSelected true and every other row with isSelected false;
     * the pressed row's view is also marked at once in handleScaleDown.
     */
    private fun updateSelection(birthYear: DataCaptureBirthYearModel?) {
        submitList(
            currentList.map {
                // With rows 1989, 1990 and 1991 and a press on 1990, the new flags are false,
                // true, false; a null argument leaves every row with a non-null value unselected.
                if (it.value == birthYear?.value) {
                    it.copy(
                        isSelected = true
                    )
                } else {
                    it.copy(
                        isSelected = false
                    )
                }
            }
        )
    }
}
