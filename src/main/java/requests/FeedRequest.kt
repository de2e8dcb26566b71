package requests

/** Where a feed loads from: its kind, URL and the headers each request carries. */
class FeedRequestConfig(val feedTypeId: String, var url: String, val headerBuilder: () -> Map<String, String>)

/** One feed's request, made from its config. */
class FeedRequest(val feedConfig: FeedRequestConfig)
