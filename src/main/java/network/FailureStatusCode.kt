package network

import app.apiresult.Result

/**
 * Whether a failed call was answered with the HTTP status [code] (a 409 on adding to My Stuff is
 * an asset already added).
 */
fun Result.Failure<*>.hasStatusCode(code: Int): Boolean =
    this is Result.Failure.HttpFailure<*> && this.code == code
