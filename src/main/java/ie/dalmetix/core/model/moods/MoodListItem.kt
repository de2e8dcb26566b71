package ie.dalmetix.core.model.moods

import ie.dalmetix.model.MoodItem

/** A row of moods in a list. */
class MoodListItem(val moods: List<MoodItem>)
