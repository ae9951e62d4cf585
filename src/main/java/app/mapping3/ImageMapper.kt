/*
 * Copies an image DTO's type and url into an Image.
 */
package app.mapping3

import dto.ImageDto
import model.Image

fun ImageDto.toImage() = Image(type, url)
