/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.sky.core.player.sdk.playlist

interface InternalPlaylistEventListener
