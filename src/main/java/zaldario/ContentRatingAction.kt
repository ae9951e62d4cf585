/*
 * Content rating action type, run as a Unit-returning use case.
 */
package zaldario

import core.usecase.UseCase

interface ContentRatingAction : UseCase<Unit>
