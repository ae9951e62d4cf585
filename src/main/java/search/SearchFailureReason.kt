/*
 * Reasons a search yields nothing, each carrying a snake_case value.
 */
package search

enum class SearchFailureReason(val value: String) {
    NoMatch("no_match"),
    DenyListWords("deny_list_words"),
    Error("error");
}
