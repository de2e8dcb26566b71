package consent

/** Settings of a consent (CMP) provider; each provider's config extends this. */
open class ConsentProviderConfig
