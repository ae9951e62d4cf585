// Stand-in for the Nielsen integration's settings.ModeSettings (in no file of the tree): the
// settings a NielsenMode may carry. Callers only name the type; it measures and reports nothing.
package settings

interface ModeSettings
