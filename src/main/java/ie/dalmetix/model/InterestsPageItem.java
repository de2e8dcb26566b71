/*
 * An interests row: a type plus an optional category.
 */
package ie.dalmetix.model;

/**
 * A row of the interests screens: its row type and what the row shows.
 */
public class InterestsPageItem {

    public final InterestsPageItemType type;
    public CategoryItem categoryItem;

    public InterestsPageItem(InterestsPageItemType type) {
        this.type = type;
    }

    /**
     * For category rows; the row keeps the same CategoryItem, so its selected flag is shared.
     */
    public InterestsPageItem(InterestsPageItemType type, CategoryItem categoryItem) {
        this.type = type;
        this.categoryItem = categoryItem;
    }
}
