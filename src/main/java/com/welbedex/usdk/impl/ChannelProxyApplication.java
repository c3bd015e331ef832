/*
 * Channel-layer Application that CXUApplication extends. It adds nothing of its own: the inner
 * SDK's WelbeDexApplication does the process-wide start, and CXUApplication then loads the channel
 * config and plugin info.
 */
package com.welbedex.usdk.impl;

import com.welbedex.sdk.WelbeDexApplication;

public class ChannelProxyApplication extends WelbeDexApplication {
}
