/*
 * Declares a no-argument callable that fires the targeted offers event.
 */
package com.dortano.feature.targetedoffers

interface SendTargetedOffersEvent {
    operator fun invoke()
}
