/*
 * Null-safe checks that compare a raw event name with a BeaconEvent value; null always gives
 * false.
 */
package ads2

fun String?.isComplete() = this == BeaconEvent.Complete.value

fun String?.isImpression() = this == BeaconEvent.Impression.value

fun String?.isBreakStart() = this == BeaconEvent.BreakStart.value

fun String?.isBreakEnd() = this == BeaconEvent.BreakEnd.value

fun String?.isError() = this == BeaconEvent.Error.value
