package ie.dalmetix.base.view.fragment.authentication.almostdone

/** The callback type of the "almost done" base fragment; the step reports through AlmostDoneView. */
class AlmostDoneFragmentCallback
