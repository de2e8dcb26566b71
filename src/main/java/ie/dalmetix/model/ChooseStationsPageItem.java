/*
 * Pairs a row type with an optional station, so one list can mix text rows and station rows.
 */
package ie.dalmetix.model;

/**
 * A row of the choose-stations screens: its row type and what the row shows.
 */
public class ChooseStationsPageItem {

    public final ChooseStationsPageItemType type;
    public StationItem stationItem;

    /**
     * For rows with no station; stationItem stays null.
     */
    public ChooseStationsPageItem(ChooseStationsPageItemType type) {
        this.type = type;
    }

    public ChooseStationsPageItem(ChooseStationsPageItemType type, StationItem stationItem) {
        this.type = type;
        this.stationItem = stationItem;
    }
}
