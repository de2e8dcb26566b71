/*
 * Gives every catalogue item a string id for matching.
 */
package content

/** An item of the catalogue that the framework handles (plays, downloads): it has an id. */
interface ContentItem {
    val contentId: String
}
