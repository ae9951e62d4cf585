/*
 * Marker interface with no members, implemented by VelnoDexAnalyticsListener.
 */
package com.sky.core.player.sdk.addon.velnodex

interface VelnoDexAnalyticsListenerInterface
