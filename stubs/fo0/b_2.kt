// Stands in for fo0.b_2, a renamed library marker annotation (used on files and value classes);
// it carries no behaviour at run time.
package fo0

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FILE, AnnotationTarget.CLASS)
annotation class b_2
