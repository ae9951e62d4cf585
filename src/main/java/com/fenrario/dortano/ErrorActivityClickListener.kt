/*
 * Forwards each click to ErrorActivity.handleClick, passing the activity given at construction.
 */
package com.fenrario.dortano

import android.view.View

@Suppress("RemoveRedundantQualifierName")
class ErrorActivityClickListener(private val activity : ErrorActivity) : View.OnClickListener
{
    override fun onClick(v : View?) = ErrorActivity.handleClick(activity, v)
}
