/*
 * Shows a JSON array of purposes as a TV list of text rows, each with the entry's "name" in the
 * given color. onCreateViewHolder inflates one row, and onBindViewHolder hands it to bindItem,
 * which sets the text and color and then calls setFocusOrder to set D-pad focus targets. Any
 * exception during binding is logged, so that row may stay partly filled.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.UI.Helper.OTEventHelper
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper
import org.json.JSONArray
import resources.R

@Instrumented
internal class PurposeItemsAdapter(
    private val context: Context,
    private val textColor: String,
    private val jsonArray: JSONArray,
) : RecyclerView.Adapter<PurposeItemsAdapter.PurposeItemViewHolder>() {

    /**
     * There is one row per array element, so an empty array shows no rows.
     */
    override fun getItemCount(): Int = jsonArray.length()

    override fun onBindViewHolder(holder: PurposeItemViewHolder, position: Int) {
        bindItem(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurposeItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_purpose, parent, false)
        return PurposeItemViewHolder(view)
    }

    fun bindItem(holder: PurposeItemViewHolder) {
        // Marking the holder as not recyclable stops the RecyclerView from reusing this row for
        // another position, so focus ids set on it are not carried over.
        holder.setIsRecyclable(false)
        try {
            // The position comes from the holder rather than the bind argument. A non-object entry
            // or a missing "name" throws and is caught below.
            holder.textView.text = jsonArray.getJSONObject(holder.adapterPosition).getString("name")
            // Color.parseColor throws on a string it cannot parse, and that exception is also
            // logged by the catch.
            holder.textView.setTextColor(Color.parseColor(textColor))
            OTEventHelper.applyColor(holder.textView, textColor)
            setFocusOrder(holder)
        } catch (e: Exception) {
            OTLogger.logError("OneTrust", "error while rendering purpose items in Vendor detail screen ${e.message}")
        }
    }

    @Instrumented
    internal class PurposeItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tv_purpose_item)
    }

    fun setFocusOrder(holder: PurposeItemViewHolder) {
        // Focus ids are set only when the helper returns true. Right moves to the toggle button
        // and left to the vendors button. For a 3-item array, only position 2 also gets the
        // self-pointing down and forward targets.
        if (AccessibilityHelper.logAccessibilityEnabled(context)) {
            holder.itemView.nextFocusRightId = R.id.toggle_btn
            holder.itemView.nextFocusLeftId = R.id.ot_tv_vendors_btn
            // The last item keeps focus on itself when moving down or forward
            if (holder.adapterPosition == jsonArray.length() - 1) {
                holder.itemView.nextFocusDownId = holder.itemView.id
                holder.itemView.nextFocusForwardId = holder.itemView.id
            }
        }
    }
}
