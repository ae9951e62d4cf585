// Stands in for an obfuscated marker annotation of the serialization library (sn0.e_2), which the
// project's serializers are annotated with; it carries no members.
package sn0;

public @interface e_2 {
}
