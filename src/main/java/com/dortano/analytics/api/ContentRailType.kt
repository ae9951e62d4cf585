package com.dortano.analytics.api

/**
 * 1. More episodes
 * 2. Continue watching
 * 3. My stuff
 * 4. More like this
 */
public enum class ContentRailType(public open val value: String) {
    MORE_EPISODES("more-episodes"),
    CONTINUE_WATCHING("continue-watching"),
    MY_STUFF("my-stuff"),
    /**
     * MORE_LIKE_THIS reports "you-may-also-like", not a slug of its name.
     */
    MORE_LIKE_THIS("you-may-also-like"),
}
