/*
 * A login payload that adds nothing to the fields of ReportDataBase.
 */
package com.welbedex.sdk.third_report.base.data;

public class ReportDataLogin extends ReportDataBase {
}
