// Stands in for androidx.navigation.fragment's fragment navigator and its destination builder under
// obfuscated names (b_2, c_2): aliases of the served classes.
package androidx.navigation.fragment

typealias b_2 = FragmentNavigator

typealias c_2 = FragmentNavigatorDestinationBuilder
