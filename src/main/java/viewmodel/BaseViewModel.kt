/*
 * Holds one untyped reference to the screen. contract and callback read and write the same view
 * field, so setting any one of the three replaces the value for all of them.
 */
package viewmodel

/**
 * A screen's view model. view (also named contract by some screens) is the fragment or dialog
 * that it reports to; each view model casts it to its own view interface.
 */
open class BaseViewModel : AIMViewModel() {
    var view: Any? = null

    var contract: Any?
        get() = view
        set(value) { view = value }

    var callback: Any?
        get() = view
        set(value) { view = value }
}
