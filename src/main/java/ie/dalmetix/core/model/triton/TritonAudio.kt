package ie.dalmetix.core.model.triton

/** An audio item of the Triton on-demand service; the app plays no such items. */
class TritonAudio : java.io.Serializable
