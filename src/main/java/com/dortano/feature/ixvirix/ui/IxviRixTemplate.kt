package com.dortano.feature.ixvirix.ui

/**
 * An enum to indicate which template is to be used for each page in the list.
 */
enum class IxviRixTemplate {
    /**
     * Template A.
     */
    TemplateA,

    /**
     * Template B.
     */
    TemplateB,

    /**
     * The undefined template.
     */
    Undefined
}
