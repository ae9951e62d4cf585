/*
 * Copies an image template's template and sizeList unchanged into the catalog ImageTemplate.
 */
package app.mapping3

import app.catalog2.ImageTemplate
import app.shortform.ImageTemplateDto

fun ImageTemplateDto.toRange() = ImageTemplate(template = this.template, sizeList = this.sizeList)
