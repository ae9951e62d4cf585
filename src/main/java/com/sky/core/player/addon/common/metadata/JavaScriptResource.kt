/*
 * Holds a script URL with its apiFramework and browserOptional values, all optional.
 */
package com.sky.core.player.addon.common.metadata

data class JavaScriptResource(
    var jsUrl: String? = null,
    var apiFramework: String? = null,
    var browserOptional: String? = null,
)
