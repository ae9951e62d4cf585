package com.sky.sps.api.common

/**
 * Different modes of PIN checking logic.
 */
sealed class SpsPinMode
