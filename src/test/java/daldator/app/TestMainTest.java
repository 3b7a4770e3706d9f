/*
 * End-to-end test that starts the application through TestMain.main and drives it with real HTTP
 * POSTs to localhost:8080, then checks the stored records directly through AuthTable and
 * SessionIdTable. Requests carry a JSON body with id and pwd, and the path selects the command, as
 * in Auth:SignUp.
 */
package daldator.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import io.vertx.core.json.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import daldator.app.model.AuthTable;
import daldator.app.model.SessionIdTable;

class TestMainTest {

    private static HttpResponse<String> post(String path, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:8080/" + path))
                .POST(HttpRequest.BodyPublishers.ofString(body)).timeout(Duration.ofSeconds(5)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void signUpThenSignInOverHttp() throws Exception {
        TestMain.main(new String[0]);
        // A random id keeps repeated runs from meeting an existing account, which would turn
        // sign-up into EXIST.
        String id = "http-" + UUID.randomUUID();
        String account = new JsonObject().put("id", id).put("pwd", "pw1").encode();

        assertEquals("SUCCESS", new JsonObject(post("Auth:SignUp", account).body()).getString("result"));
        JsonObject signIn = new JsonObject(post("Auth:SignIn", account).body());
        assertEquals("SUCCESS", signIn.getString("result"));

        String sid = AuthTable.getInstance().read(id).getString("sid");
        assertNotNull(sid);
        // The session entry named by the returned sessionId must point at the same sid that the
        // auth record holds.
        assertEquals(sid, SessionIdTable.getInstance().read(signIn.getString("sessionId")).getString("sid"));
        // Expected status codes: unknown path 404, a body that is not JSON 400, null fields 500.
        assertEquals(404, post("Nope", account).statusCode());
        assertEquals(400, post("Auth:SignIn", "not json").statusCode());
        assertEquals(500, post("Auth:SignIn", "{\"id\":null,\"pwd\":null}").statusCode());
    }
}
