/*
 * Names the two background styles for the sub-navigation back button.
 */
package navigation.components

enum class BackButtonStyle {
    None,
    Filled
}
