/*
 * Declares an empty class with no members; WatchNowState uses it as the type of myStuffState.
 */
package watchnext.state

class Placeholder
