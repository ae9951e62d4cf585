/*
 * Ad data has a start position and a duration, so ad lists can be passed to
 * resolveContentPosition.
 */
package ads3

interface AdData : TimedItem
