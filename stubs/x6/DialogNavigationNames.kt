// Stands in for androidx.navigation.fragment's dialog fragment navigator and its destination builder
// under obfuscated names in package x6 (b_2, c_2): aliases of the served classes.
package x6

typealias b_2 = androidx.navigation.fragment.DialogFragmentNavigator

typealias c_2 = androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder
