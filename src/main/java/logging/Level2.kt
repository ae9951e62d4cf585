/*
 * Priority levels that Log2 hands to each sink's isLoggable and publish.
 */
package logging

enum class Level2() {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT
}
