/*
 * Header row model that writes title into the text view of the download_header_text layout. title
 * is lateinit, so binding before it is set throws.
 */
package com.dortano.legacy.monolith.downloads.details

import android.widget.TextView
import com.newrelic.agent.android.instrumentation.Instrumented
import epoxybase.BaseEpoxyHolder
import epoxybase.BaseEpoxyModel
import monolithresources.MonolithLayouts
import monolithresources.MonolithViewIds

@Instrumented
abstract class DownloadTitleModel : BaseEpoxyModel<DownloadTitleModel.DownloadTitleHolder>(MonolithLayouts.download_header_text) {

    lateinit var title: String

    override fun bind(holder: DownloadTitleHolder) {
        super.bindHolder(holder)

        holder.textView.text = title
    }

    @Instrumented
    class DownloadTitleHolder : BaseEpoxyHolder() {
        val textView: TextView by bind(MonolithViewIds.opt_title_textview)
    }
}
