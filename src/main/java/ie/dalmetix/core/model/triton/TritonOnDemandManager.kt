package ie.dalmetix.core.model.triton

/** The on-demand data manager handed to playable items; the app's episodes come from its own API, so it holds nothing. */
object TritonOnDemandManager
