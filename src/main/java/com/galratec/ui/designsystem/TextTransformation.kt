package com.galratec.ui.designsystem

import com.newrelic.agent.android.instrumentation.Instrumented
import m1.b
import m1.e_2
import m1.o

/**
 * Interface for function that transforms text to something else
 */
@Instrumented
interface TextTransformation {
    fun transformText(text: String): String
    fun transformAnnotatedText(text: e_2): e_2

    @Instrumented
    companion object {
        /**
         * Returns its input unchanged, for callers that need a transformation but want no change.
         */
        val Identity: TextTransformation = object : TextTransformation {
            override fun transformText(text: String) = text

            override fun transformAnnotatedText(text: e_2) = text
        }

        // Transforms the text according to the current locale list
        private val LocaleAware: TextTransformation = object : TextTransformation {
            // The locale list is read on each call, so a locale change applies to the next
            // transformation without rebuilding this object.
            override fun transformText(text: String) = text.b(r1.e_2.c.a())

            override fun transformAnnotatedText(text: e_2) = text.o(r1.e_2.c.a())
        }
    }
}
