/*
 * Failed outcome of a token fetch, carrying a status string.
 */
package com.sky.sps.client

class OttTokenFailure(val status: String) : OttTokenResult
