/*
 * Empty type with no members; ComScoreConfiguration accepts a nullable instance.
 */
package com.sky.core.player.sdk.addon.comScore

class VmxOverrides
