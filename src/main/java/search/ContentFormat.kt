/*
 * Names the two content formats: long form and short form.
 */
package search

enum class ContentFormat {
    LongForm,
    ShortForm
}
