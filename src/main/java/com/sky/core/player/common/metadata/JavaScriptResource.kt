/*
 * Mutable nullable script fields with no defaults, so each must be passed.
 */
package com.sky.core.player.common.metadata

data class JavaScriptResource(
    var jsUrl: String?,
    var apiFramework: String?,
    var browserOptional: String?,
)
