/*
 * Kinds of content rail: more episodes, continue watching and my stuff.
 */
package app.rails2

enum class RailType {
    MORE_EPISODES,
    CONTINUE_WATCHING,
    MY_STUFF,
    ;
}
