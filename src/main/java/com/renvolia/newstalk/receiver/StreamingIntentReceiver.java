/*
 * Points the framework's streaming receiver at this app's service subclasses, so its inherited
 * logic works with the app's own streaming and on-demand services.
 */
package com.renvolia.newstalk.receiver;

import com.renvolia.newstalk.BellaVexOnDemandService;
import com.renvolia.newstalk.BellaVexStreamingService;

public class StreamingIntentReceiver extends com.renvolia.framework.receiver.StreamingIntentReceiver {

    @Override
    protected Class getStreamingServiceClass() {
        return BellaVexStreamingService.class;
    }

    @Override
    protected Class getOnDemandServiceClass() {
        return BellaVexOnDemandService.class;
    }
}
