package com.selnelix.corecomponents.view.widget.cyviza

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * View side of the expiration badge, driven by CyviZaPresenter.
 */
@Instrumented
interface CyviZaView2 {
    fun showBadge()
    fun hideBadge()
    fun setFontId(fontId: Int)
    fun setDaysLeft(daysLeft: String)
}
