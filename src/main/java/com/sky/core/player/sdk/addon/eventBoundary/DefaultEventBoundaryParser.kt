/*
 * Turns a comma-separated list of key=value tags into an EventData and stamps it with the begin
 * and end times the caller supplies. parse returns null for blank text and otherwise hands the
 * text to applyTags. applyTags maps known keys to fields and collects subtitle and audio language
 * ids from other keys ending in .id. Parsing stops at the first segment that is not exactly one
 * key and one value, so any later tags are lost.
 */
package com.sky.core.player.sdk.addon.eventBoundary

import app.player3.EventData

class DefaultEventBoundaryParser : EventBoundaryParser {
    override fun parse(tagsText: String, beginTime: String?, endTime: String?): EventData? {
        if (tagsText.isBlank()) {
            return null
        }

        return EventData().also {
            it.beginTime = beginTime
            it.endTime = endTime
            applyTags(tagsText, it)
        }
    }

    fun applyTags(pText: String, eventData: EventData) {
        // Dropping trailing empty strings means "p.id=1,f.id=2," yields two parts rather than a
        // final empty one.
        val parts = pText.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (part in parts) {
            val kvp = part.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // "p.id=" has one element once its trailing empty string is dropped, and "a=b=c" has
            // three. Either one ends the loop at the break, so any well-formed tags after it are
            // also skipped.
            if (kvp.size == 2) {
                val euri = kvp[0].trim() to kvp[1].trim()
                // Non-numeric p.st or p.dur values are ignored.
                when (euri.first) {
                    "f.id" -> eventData.followingId = euri.second
                    "f.eid" -> eventData.nextEventId = euri.second
                    "p.id" -> eventData.presentId = euri.second
                    "p.eid" -> eventData.currentEventId = euri.second
                    "p.rst" -> eventData.isRestartable = parseBooleanFlag(euri.second)
                    "p.st" -> euri.second.toLongOrNull()?.let { eventData.programmeStartTime = it }
                    "p.dur" -> euri.second.toIntOrNull()?.let { eventData.programmeDuration = it }
                    "p.ev" -> eventData.eventRating = euri.second
                    "p.pr" -> eventData.programmeRating = euri.second
                    "p.tz" -> eventData.eventTimeZone = euri.second
                    "c.up" -> eventData.uniqueCounter = euri.second
                    else -> {
                        // Known keys such as p.id are matched above, so only other keys reach
                        // here. A key like p.s1.id adds a subtitle language and p.a1.id adds an
                        // audio language.
                        if (euri.first.startsWith("p.s")
                            && euri.first.endsWith(".id")
                        ) {
                            eventData.addSubtitleLanguage(euri.second)
                        } else if (euri.first.startsWith("p.a")
                            && euri.first.endsWith(".id")
                        ) {
                            eventData.addAudioLanguage(euri.second)
                        }
                    }
                }
            } else {
                break
            }
        }
    }

    private fun parseBooleanFlag(value: String): Boolean {
        // toBoolean accepts only "true" in any case, so "true", "TRUE", "y" and "Y" give true,
        // while "1" or "yes" give false.
        return value.toBoolean() || ("Y".equals(value, ignoreCase = true))
    }

    companion object
}
