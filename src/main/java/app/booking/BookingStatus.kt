/*
 * Enumerates the five states a booking can hold.
 */
package app.booking

enum class BookingStatus {
    BOOKED,
    INITIATED,
    FINALISED,
    CANCELLED,
    DELETED,
}
