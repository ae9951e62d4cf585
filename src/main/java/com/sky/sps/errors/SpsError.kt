/*
 * Abstract base for SDK errors, each carrying a string status code.
 */
package com.sky.sps.errors

abstract class SpsError(val statusCode: String)
