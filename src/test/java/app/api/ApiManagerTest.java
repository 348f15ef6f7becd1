package app.api;

import static org.junit.Assert.assertEquals;


import com.sun.net.httpserver.HttpServer;

import in.weldalix.vi_tok.model.apimodel.request.LanguageListRequest;
import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("wakau.backend.url");
        ApiManager.resetApiService();
    }

    @Test
    public void languageListIsReadFromTheConfiguredBackend() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] seen = new String[2];
        server.createContext("/api/config/languageList_1_0", exchange -> {
            seen[0] = exchange.getRequestMethod();
            seen[1] = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] body = "{\"code\":200,\"message\":\"ok\",\"data\":[{\"_id\":\"7\",\"englishName\":\"Tamil\"}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("wakau.backend.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ApiManager.resetApiService();

        Response<LanguageListResponse> response = ApiManager.getApiService(RuntimeEnvironment.getApplication())
                .getLanguageList("application/json", "Bearer token", new LanguageListRequest())
                .execute();

        assertEquals("POST", seen[0]);
        assertEquals("Bearer token", seen[1]);
        assertEquals(200, response.body().getCode());
        assertEquals("Tamil", response.body().getData().get(0).getEnglishName());
    }
}
