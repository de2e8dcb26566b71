package com.renvolia.newstalk;

import com.renvolia.framework.player.OnDemandService;

/**
 * This is a concrete class that inherits from OnDemandService to provide an app specific On Demand Service.
 */
public class BellaVexOnDemandService extends OnDemandService {
}
