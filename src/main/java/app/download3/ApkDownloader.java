/*
 * Downloads the URL held by the given ApkDownloader into a file, asynchronously over TLS with
 * OkHttp, and reports to a listener on the UI thread. download builds a TLS context from the
 * platform default trust managers and enqueues the request. The response callback then streams the
 * body to the file in chunks and updates the given object's progress percent. Progress, completion
 * and errors are each posted through runOnUiThread, except setup failures, which reach the
 * listener directly on the calling thread.
 */
package app.download3;

import android.app.Activity;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.util.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class ApkDownloader {

    public String name, url;
    int progress;
    TrustManager[] trustManagers;


    public void download(final File file, final ApkDownloader apk, final Activity context, final DownloadListener2 listener) {
        try {
            // certificates are checked against the platform's default trust store
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // trustManagers[0] is cast to X509TrustManager below, because OkHttp's
            // sslSocketFactory takes one alongside the factory.
            trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());

            OkHttpClient client = new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0])
                    .build();

            Request request = new Request.Builder().url(apk.url).build();
            // enqueue returns at once and the callbacks run on an OkHttp worker thread, so each
            // listener call is wrapped in runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError("");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        // An unsuccessful response is closed here because the finally block below
                        // is not reached on this path.
                        response.close();
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError("");
                            }
                        });
                        return;
                    }
                    // contentLength is -1 when the size is unknown, and progress then keeps its
                    // last value.
                    long fileSize = response.body().contentLength();
                    long fileSizeDownloaded = 0;
                    BufferedSink sink = null;
                    try {
                    sink = Okio.buffer(Okio.sink(file));
                    BufferedSource source = response.body().source();

                    Buffer sinkBuffer = new Buffer();
                    long readBytes = 0;
                    while ((readBytes = source.read(sinkBuffer, 8192)) != -1) {
                        sink.write(sinkBuffer, readBytes);
                        fileSizeDownloaded += readBytes;
                        if (fileSize > 0) {
                            // With 100000 of 400000 bytes written, progress is 25.
                            apk.progress = (int) (fileSizeDownloaded * 100 / fileSize);
                        }
                        // The runnable reads apk.progress when it runs, so it may show a later
                        // value than this chunk's.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(apk.progress);
                                Logger.log("progressbar_download",apk.progress+"");
                            }
                        });
                    }
                    sink.flush();
                    } finally {
                        if (sink != null) {
                            sink.close();
                        }
                        // The sink and the response are closed whether streaming finishes or
                        // throws, and onComplete is posted only after a normal finish.
                        response.close();
                    }
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(file);
                        }
                    });
                }
            });

        } catch (Exception e) {
            // Only failures while building the client or enqueuing the call reach here, on the
            // calling thread.
            listener.onError("");
            e.printStackTrace();
        }
    }

}
