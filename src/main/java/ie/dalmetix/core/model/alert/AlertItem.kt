package ie.dalmetix.core.model.alert

/** An in-app alert: title, image, subtitle, body and the title of its action button. */
data class AlertItem(
    val title: String? = null,
    val imageUrl: String? = null,
    val subTitle: String? = null,
    val body: String? = null,
    val actionTitle: String? = null
)
