/*
 * A logout payload that adds nothing to the fields of ReportDataBase.
 */
package com.welbedex.sdk.third_report.base.data;

public class ReportDataLogout  extends ReportDataBase {
}
