package com.dortano.feature.browse

/**
 * The experience a live event's schedule opens in, named by the event's first provider variant in
 * the configured channel order. fromValue answers null for a value that names no variant (an event
 * with none gives an empty value).
 */
enum class ScheduleVariant {
    Velletix;

    companion object {
        fun fromValue(value: String): ScheduleVariant? = entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
