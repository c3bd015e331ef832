/*
 * Fields shared by every report payload: the handler type, the game account, and the main and sub
 * event types, all public and mutable.
 */
package com.welbedex.sdk.third_report.base.data;

import com.welbedex.sdk.third_report.base.ReportType;

public class ReportDataBase {
    public String handlerType;
    public String gameAccount;
    public ReportType.MainType mainType;
    public ReportType.SubType subType;

    public String getHandlerType() {
        return handlerType;
    }

    public void setHandlerType(String handlerType) {
        this.handlerType = handlerType;
    }
}
