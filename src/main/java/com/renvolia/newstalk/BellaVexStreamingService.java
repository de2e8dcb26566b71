package com.renvolia.newstalk;

import com.renvolia.framework.player.StreamingService;

/**
 * This is a concrete class that inherits from StreamingService to provide an app specific Streaming Service.
 */
public class BellaVexStreamingService extends StreamingService {

}
