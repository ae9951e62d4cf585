/*
 * Sponsor entity key for a schedule, pairing its id with an optional display start.
 */
package com.dortano.feature.welraro.ui.sponsor

import com.galratec.analytics.sponsortracking.SponsorEntityId
import java.time.LocalDateTime

public data class ScheduleSponsorEntityId(
    override val id: String,
    val displayStart: LocalDateTime?
) : SponsorEntityId
