/*
 * Declares SourceGroup and its nested SourceGroupMember, both empty subtypes of Source.
 */
package app.sources

interface SourceGroup : Source {
    interface SourceGroupMember : Source
}
