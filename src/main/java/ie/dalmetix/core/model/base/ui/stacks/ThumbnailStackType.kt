package ie.dalmetix.core.model.base.ui.stacks

/** An item that a thumbnail stack can show. */
interface ThumbnailStackType
