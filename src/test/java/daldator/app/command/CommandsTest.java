/*
 * Unit tests that call the sign-in and sign-up commands directly, without HTTP, and compare the
 * result field of each reply.
 */
package daldator.app.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.vertx.core.json.JsonObject;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class CommandsTest {
    /**
     * JUnit builds a new instance per test method by default, so each test gets its own fresh id.
     */
    private final String id = "cmd-" + UUID.randomUUID();

    private static String result(Command command, JsonObject request) {
        return command.execute(request).getString("result");
    }

    @Test
    void signInFailsOnWrongPasswordUnknownIdOrMissingField() {
        // Registers the account first, so that only the wrong password, unknown id or missing
        // field decides each FAILED case.
        new SignUpCommand().execute(new JsonObject().put("id", id).put("pwd", "pw1"));
        SignInCommand signIn = new SignInCommand();

        assertEquals("FAILED", result(signIn, new JsonObject().put("id", id).put("pwd", "wrong")));
        assertEquals("FAILED", result(signIn, new JsonObject().put("id", id + "-none").put("pwd", "pw1")));
        assertEquals("FAILED", result(signIn, new JsonObject().put("id", id)));
    }

    @Test
    void signUpRefusesAnExistingIdAndEmptyOrMissingFields() {
        SignUpCommand signUp = new SignUpCommand();

        assertEquals("SUCCESS", result(signUp, new JsonObject().put("id", id).put("pwd", "pw1")));
        assertEquals("EXIST", result(signUp, new JsonObject().put("id", id).put("pwd", "pw2")));
        // An empty id and an absent pwd both count as ERROR rather than creating a new account.
        assertEquals("ERROR", result(signUp, new JsonObject().put("id", "").put("pwd", "pw1")));
        assertEquals("ERROR", result(signUp, new JsonObject().put("id", id + "-new")));
    }
}
