// Stand-in for the subscription offerings (RevenueCat offerings): billing is not rebuilt here, so
// there is no offer.
package ie.dalmetix.core.model.offering

/** The texts of a subscription offer. */
data class OfferingItem(val id: String, val title: String?, val description: String?)

/** Stand-in: knows no offer, so getOffer always answers null. */
object OfferingRepo {
    /**
     * Ignores offerId and always returns null, so every caller takes its no-offer path.
     */
    fun getOffer(offerId: String?): OfferingItem? = null
}
