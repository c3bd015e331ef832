/*
 * Map body with no built-in keys. Callers put the entries, which are sent as one JSON object.
 */
package com.welbedex.sdk.data.remote.req;

import java.util.HashMap;

public class GetNewQuestionUrlParam extends HashMap<String, String> {
}
