package com.sky.sps.client

/**
 * Used to pass success of token fetch to component that is interested in it
 * @param token contains token fetched from backend
 */
class OttTokenSuccess(val token: String) : OttTokenResult
