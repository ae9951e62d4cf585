/*
 * Exception passed to the fatal log whenever the page ends in an error.
 */
package com.dortano.feature.webpage.ui

class ViewModelException : Exception()
