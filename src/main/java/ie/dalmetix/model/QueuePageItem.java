/*
 * Pairs a queue row type with its content. Each constructor fills only the field that row needs
 * and leaves the others null.
 */
package ie.dalmetix.model;

/**
 * A row of the queue screen: its row type and what the row shows.
 */
public class QueuePageItem {

    public final QueuePageItemType type;
    public String title;
    /**
     * Null unless the row was built with the on-demand constructor.
     */
    public BaseOnDemandItem onDemandItem;

    public QueuePageItem(QueuePageItemType type) {
        this.type = type;
    }

    public QueuePageItem(QueuePageItemType type, String title) {
        this.type = type;
        this.title = title;
    }

    public QueuePageItem(QueuePageItemType type, BaseOnDemandItem onDemandItem) {
        this.type = type;
        this.onDemandItem = onDemandItem;
    }
}
