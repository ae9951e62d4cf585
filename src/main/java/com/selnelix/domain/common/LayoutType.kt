/*
 * Layout kinds a content section can take, including an Unknown entry.
 */
package com.selnelix.domain.common

enum class LayoutType {
    Grid,
    Group,
    SecondaryNavigation,
    Jumbotron,
    Unknown
}
