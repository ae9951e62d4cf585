/*
 * Handler that adds nothing beyond the common emsg tags written by its base.
 */
package com.sky.core.player.sdk.ttml

class PassthroughMetadataHandler : TimedMetadataHandler()
