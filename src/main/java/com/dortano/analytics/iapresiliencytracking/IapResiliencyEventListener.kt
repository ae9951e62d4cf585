/*
 * Receives either a full attributed event or only an event name.
 */
package com.dortano.analytics.iapresiliencytracking

interface IapResiliencyEventListener {
    fun trackEvent(iapResiliencyEvent: IapResiliencyEvent)
    fun trackEventName(iapResiliencyEventName: IapResiliencyEventName)
}
