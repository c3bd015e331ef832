/*
 * Application interceptor on the SDK's OkHttp client. It passes every request on unchanged and
 * returns the response as it came.
 */
package com.welbedex.sdk.data.remote;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
