package analytics

/** The analytics hook that a sign-in configuration may carry; the app supplies its own. */
interface Analytics
