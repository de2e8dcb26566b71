package ie.dalmetix.core.model.like

/** The user's likes; LikeManager keeps and changes them. */
object LikeRepo
