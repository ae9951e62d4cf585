/*
 * Pairs a maximum time window with the polling delay used inside it.
 */
package com.dortano.feature.collections.polling

import kotlin.time.Duration

internal data class SingleLiveEventOfferStagePollingRange(val max: Duration, val delay: Duration)
