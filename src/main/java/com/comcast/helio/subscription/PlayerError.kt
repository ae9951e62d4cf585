package com.comcast.helio.subscription

// Wraps the exception behind a player error.
sealed class PlayerError(val exception: Exception)
