/*
 * Shows a custom preference's options as a list of checkboxes or radio buttons, chosen by
 * selectionType, and writes each toggle back through UcpDataHandler. A row's first checked state
 * comes from getConsentStatus, keyed by its option, custom preference and purpose ids, and a
 * status of 1 means checked. In radio mode a tap records the row in selectedPosition, opts that
 * option in and every other option out, then rebinds the list so only the tapped row stays
 * checked. The adapter also listens for consent UI actions and reloads the list on action 4.
 */
package com.lansano.otpublishers.headless.cmp.ucp.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Internal.Helper.UcpDataHandler
import com.lansano.otpublishers.headless.UI.ConsentUiListener
import com.lansano.otpublishers.headless.UI.DataModels.OptionModel
import appresources.Layouts
import appresources.ViewIds

@Instrumented
class CustomPrefOptionsAdapter(
    private val options: ArrayList<OptionModel>,
    private val selectionType: String,
    private val dataHandler: UcpDataHandler,
    private val enabled: Boolean
) : RecyclerView.Adapter<CustomPrefOptionsAdapter.OptionViewHolder>(), ConsentUiListener {

    private val optionType = "customPrefOptionType"

    /**
     * A value of -1 means no radio row has been tapped yet, so bound rows show their stored
     * consent; after a tap it holds the tapped position, which then decides the checked row in
     * place of stored status.
     */
    private var selectedPosition = -1

    // action 4 asks the list to reload its data
    override fun onActionSelected(item: Int) {
        if(item== 4){
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        // Listeners below capture this position at bind time, so a click acts on the option the
        // row showed when it was last bound.
        val adapterPosition = holder.adapterPosition
        // When enabled is false both controls stay visible and bound but cannot be toggled.
        holder.checkBox.isEnabled = enabled
        holder.radioButton.isEnabled = enabled
        if (optionType == "customPrefOptionType") {
            if ("CHECKBOXES" == selectionType) {
                holder.radioButton.visibility = View.GONE
                holder.checkBox.visibility = View.VISIBLE
                holder.checkBox.text = options[adapterPosition].optionName
                // A null optionId, customPreferenceId or purposeId ends the chain with null, which
                // is not 1, so the box starts unchecked.
                holder.checkBox.isChecked =
                    (options[adapterPosition].optionId?.let { optionId ->
                        options[adapterPosition].customPreferenceId?.let { customPreferenceId ->
                            options[adapterPosition].purposeId?.let { purposeId ->
                                dataHandler.getConsentStatus(
                                    optionId,
                                    customPreferenceId,
                                    purposeId
                                )
                            }
                        }
                    }) == 1

                setItemClickListener(holder, adapterPosition)

            } else if ("BUTTONS" == selectionType) {
                holder.radioButton.text = options[adapterPosition].optionName
                holder.radioButton.tag = adapterPosition
                holder.checkBox.visibility = View.GONE
                holder.radioButton.visibility = View.VISIBLE

                //setting a radio button default selection
                if (selectedPosition ==-1){
                    holder.radioButton.isChecked = (options[adapterPosition].optionId?.let { optionId ->
                        options[adapterPosition].customPreferenceId?.let { customPreferenceId ->
                            options[adapterPosition].purposeId?.let { purposeId ->
                                dataHandler.getConsentStatus(
                                    optionId,
                                    customPreferenceId,
                                    purposeId
                                )
                            }
                        }
                    }) == 1
                }else{
                    // After a tap on row 2, each rebind checks only the row whose position equals
                    // 2.
                    holder.radioButton.isChecked = adapterPosition == selectedPosition
                }
            }
            // The listener is attached in both modes, but in checkbox mode the radio button is
            // gone and cannot be clicked.
            holder.radioButton.setOnClickListener { view: View? ->
                ViewInstrumentation.onClick(view)
                holder.radioButton.isChecked = true
                selectedPosition = adapterPosition
                dataHandler.updateOptionConsent(
                    options[adapterPosition].customPreferenceId,

                    options[adapterPosition].optionId,true
                )
                // Every other option is written as opted out, so the choice is exclusive in stored
                // consent as well as on screen; with three options and a tap on row 1, rows 0 and
                // 2 get false.
                for (c in options.indices) {
                    if (c != adapterPosition) dataHandler.updateOptionConsent(
                        options[c].customPreferenceId,
                        options[c].optionId,false
                    )
                }
                options[adapterPosition].consentStatus = "OPT_IN"
                // A full rebind makes the previously checked row re-evaluate against the new
                // selectedPosition and uncheck.
                notifyDataSetChanged()
            }
        }
    }

    private fun setItemClickListener(holder: OptionViewHolder, pos: Int) {
        // The box has already toggled when the listener runs, so isChecked is its new state and
        // both the stored consent and the model's consentStatus follow it.
        holder.checkBox.setOnClickListener { view : View? ->
            ViewInstrumentation.onClick(view)
            if (holder.checkBox.isChecked) {
                dataHandler.updateOptionConsent(
                    options[pos].customPreferenceId,
                    options[pos].optionId,true
                )
                options[pos].consentStatus = "OPT_IN"
            } else {
                dataHandler.updateOptionConsent(
                    options[pos].customPreferenceId,
                    options[pos].optionId,false
                )
                options[pos].consentStatus = "OPT_OUT"
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        // Both controls come from one row layout, and binding hides whichever one the selection
        // type does not use.
        val view =
            LayoutInflater.from(parent.context).inflate(Layouts.ot_item_ucp_pref_option, parent, false)
        return OptionViewHolder(view)
    }

    @Instrumented
    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(ViewIds.cb_option)
        val radioButton: RadioButton = itemView.findViewById(ViewIds.rb_option)
    }
}
