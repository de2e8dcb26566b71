package feeds

import requests.FeedRequest

/** A feed's settings: the request it loads. */
class FeedConfig(val request: FeedRequest)
