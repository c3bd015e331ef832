/*
 * Names one application meta-data entry as a public constant string.
 */
package com.welbedex.sdk.third_report.base;

public class MetaData {
    /**
     * 在application 中的meta-data名称
     */
    public final static String InitParam="com.welbedex.sdk.third_report.InitParam";
}
