/*
 * Lists three streaming services as enum constants.
 */
package fenbeto

enum class StreamingService {
    Peacock,
    SkyShowtime,
    Now,
}
