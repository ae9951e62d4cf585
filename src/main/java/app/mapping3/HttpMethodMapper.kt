/*
 * Turns each HTTP method DTO value into the model value of the same name.
 */
package app.mapping3

import app.shortform.HttpMethodDto
import app.catalog2.HttpMethodModel

/**
 * The when covers all five values, so a new DTO value needs a branch.
 */
fun HttpMethodDto.toHttpMethod() = when (this) {
    HttpMethodDto.Get -> HttpMethodModel.Get
    HttpMethodDto.Post -> HttpMethodModel.Post
    HttpMethodDto.Put -> HttpMethodModel.Put
    HttpMethodDto.Delete -> HttpMethodModel.Delete
    HttpMethodDto.Patch -> HttpMethodModel.Patch
}
