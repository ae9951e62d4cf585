/*
 * Adapts MobileTracker calls to NewRelicWrapper, mostly by passing each call straight through.
 * Attribute updates are the exception, since an empty value removes the attribute instead of
 * storing an empty string.
 */
package com.dortano.framework.newrelic

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.usertracking.MobileTracker

@Instrumented
public class NewRelicUserTracking(private val newRelicWrapper: NewRelicWrapper) : MobileTracker {

    private fun removeAttribute(name: String) {
        newRelicWrapper.removeAttribute(name)
    }

    private fun setAttribute(name: String, value: String) {
        newRelicWrapper.setAttribute(name, value)
    }

    /**
     * Pairs are handled in order, so a later pair with the same name wins. For example,
     * ("plan","gold") followed by ("plan","") leaves the attribute removed.
     */
    override fun addAttributes(vararg attributes: Pair<String, String>) {
        attributes.forEach { (name, value) ->
            if (value.isNotEmpty()) {
                setAttribute(name, value)
            } else {
                removeAttribute(name)
            }
        }
    }

    override fun recordEvent(eventType: String, eventName: String, attributes: Map<String, Any>) {
        newRelicWrapper.recordEvent(eventType, eventName, attributes)
    }

    override fun whenReady(requirement: suspend () -> Unit) {
        newRelicWrapper.whenReady(requirement)
    }

    override fun leaveBreadcrumb(breadcrumb: String) {
        newRelicWrapper.leaveBreadcrumb(breadcrumb)
    }

    override fun start() {
        newRelicWrapper.start()
    }
}
