package ie.dalmetix.model;

/**
 * An empty row that pads the end of a list (the stations carousel).
 */
public class PaddingItem {
}
