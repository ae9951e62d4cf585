package com.dortano.feature.contentratings.handler

import kotlinx.coroutines.flow.Flow
import ratings.ContentRatings

/**
 * Handles a player's content ratings.
 * Contains the count down logic for hiding the content ratings.
 */
interface PlayerContentRatingHandler {

    /**
     * Stops the running countdown and leaves the remaining time where it stopped.
     */
    fun cancelCountDown()

    fun startCountDown()

    /**
     * Returns to the first page and sets the full countdown without starting it.
     */
    fun resetCountDown()

    /**
     * Props that can be used to display content ratings on the Player.
     */
    fun getMetadata(): Flow<ContentRatings>
}
