/*
 * Builds the app's Retrofit services lazily, so nothing is created until a service is first read.
 * Both services use the same ApiService interface, but each comes from its own Retrofit instance
 * whose base URL ApiManager.getBaseUrl resolves from a path and a host string. Both Retrofit
 * instances share one OkHttp client and one lenient Gson, so they get the same interceptor,
 * timeouts and JSON parsing.
 */
package api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.api.ApiManager
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModule {
    val meriDhunAPIService: ApiService by lazy {
        meriDhunRetrofit.create(ApiService::class.java)
    }

    val cameraApiService: ApiService by lazy { retrofit.create(ApiService::class.java) }

    private val okHttpClient: OkHttpClient by lazy {
        // Configured but never added to the client
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        // Every request from either service passes through EqualSignInterceptor. Connect, read and
        // write each time out after 10 seconds.
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(EqualSignInterceptor())
        builder.connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
    }


    /**
     * The RxJava2 call adapter lets ApiService methods return RxJava 2 types instead of Call
     * objects.
     */
    private val meriDhunRetrofit: Retrofit by lazy {
        Retrofit.Builder().baseUrl(ApiManager.getBaseUrl("music/", "https://api.media.example"))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }


    private val retrofit: Retrofit by lazy {
        Retrofit.Builder().baseUrl(ApiManager.getBaseUrl("camera/", "https://api-camera.service.example"))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Lenient mode lets Gson accept some non-standard JSON that strict parsing would reject.
     */
    private val gson: Gson by lazy {
        GsonBuilder().setLenient().create()
    }

}
