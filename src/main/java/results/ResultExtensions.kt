package results

import common.result.Result

/**
 * The success value; a failure's error is thrown.
 */
fun <T, F : Throwable> Result<T, F>.getOrThrow(): T = fold({ it }, { throw it })
