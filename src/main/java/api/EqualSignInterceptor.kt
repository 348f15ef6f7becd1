package api

import okhttp3.Interceptor
import okhttp3.Response

/*
 *
 *  [EqualSignInterceptor] decodes "%3D" back to the "=" sign in request URLs.
 *
 */

class EqualSignInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Matches only uppercase "%3D", anywhere in the URL, including query values.
        val newUrl = request.url.toString().replace("%3D", "=")

        return chain.proceed(
            request
                .newBuilder()
                .url(newUrl)
                .build()
        )
    }
}
