/*
 * Wraps one ScheduleRestrictionType as a single entry in a Schedule's restrictions.
 */
package com.sky.core.player.addon.common.playout

data class ScheduleRestriction(val type: ScheduleRestrictionType)
