package com.sky.core.player.sdk.sessionController.solvaria

/**
 * A runtime exception raised when a stream variant cannot be resolved.
 */
class VariantResolutionException: RuntimeException {
    /**
     * Code is kept separately from the message so callers can classify the failure without parsing
     * text.
     */
    val code: String
    val detail: String
    /**
     * detail doubles as the exception message; this form has no cause.
     */
    constructor(code: String, detail: String): super(detail, null) {
        this.code = code
        this.detail = detail
    }
    constructor(code: String, detail: String, cause: Exception): super(detail, cause) {
        this.code = code
        this.detail = detail
    }
}
