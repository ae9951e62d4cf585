/*
 * A memberless marker type that controllers receive as the session in prefetch calls.
 */
package com.sky.core.player.sdk.userExperience

interface UserExperienceSession
