/*
 * Base for one-way converters: subclasses implement transform from SOURCE into TARGET.
 */
package com.selnelix.domain.common

abstract class Transformer<SOURCE, TARGET> {
    abstract fun transform(toBeTransformed: SOURCE): TARGET
}
