package androidx.lifecycle

/** A live value that the sign-up steps set and observe, as MutableLiveData does. */
class i0_2<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)
}
