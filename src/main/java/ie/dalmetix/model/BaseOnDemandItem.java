/*
 * Extends the player's on-demand item with the episode it was built from. Equality and hashing use
 * only id, so two items for one episode with different titles or URLs still match.
 */
package ie.dalmetix.model;

import com.renvolia.framework.player.OnDemandItem;

import java.util.Objects;

/**
 * The app's on-demand playlist item: the player's item plus the episode it plays. Equal by id, so
 * a fresh item built from the same episode finds its place in the queue.
 */
public class BaseOnDemandItem extends OnDemandItem {

    public PodcastItem podcastItem;

    public BaseOnDemandItem() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseOnDemandItem)) return false;
        // Because instanceof is used, subclass instances can also be equal, and two items whose
        // ids are both null compare equal.
        return Objects.equals(id, ((BaseOnDemandItem) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes only id, to stay consistent with equals; a null id hashes to 0.
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "BaseOnDemandItem{id='" + id + "', title='" + title + "', lqUrl='" + lqUrl + "'}";
    }
}
