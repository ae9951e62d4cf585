/*
 * Maps each proposition constant to a display label string; code needing that text should read
 * label, not the constant name.
 */
package com.sky.sps.client

enum class SpsProposition(val label: String) {
    SKYPLUS("Sky Q"),
    SKYGO("Sky Go"),
    SKYQ("Sky X"),
    NOWTV("NOW TV"),
    NOWOTT("NOWOTT"),
    NBCUOTT("Peacock"),
    SUMMER("Summer"),
    SKYSHOWTIME("SKYSHOWTIME"),
    SHOWMAX("SHOWMAX"),
    SKYMOVIES("Sky Movies"),
    SKYSPORTS("Sky Sports"),
    SKYSPORTSBOXOFFICE("Sky Sports Boxoffice"),
    SKYKIDS("Sky Kids")
}
