/*
 * Custom log event body: the common fields plus the event type, its source and a free-form
 * extension string, such as a purchase report as JSON.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class SendLogParams extends CommonParams {

    private String event_type;
    private String event_source;
    private String event_ext;

    public SendLogParams(Context context) {
        super(context);
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public void setEvent_source(String event_source) {
        this.event_source = event_source;
    }

    public void setEvent_ext(String event_ext) {
        this.event_ext = event_ext;
    }
}
