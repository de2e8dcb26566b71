/*
 * A plain holder with no logic; id and type together identify what was opened.
 */
package ie.dalmetix.model;

/**
 * One recent search of the local database: the id and type ("series", "show", "podcast", ...) of
 * what was opened, and for an episode its stored details.
 */
public class RecentSearchItem {
    public int id;
    public String type;
    public PodcastItem podcastItem;
}
