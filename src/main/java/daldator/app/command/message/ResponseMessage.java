/*
 * Builds the JSON bodies for sign-in and sign-up replies. Each outcome enum is serialized by
 * Jackson as an object whose only property comes from getResult, so JsonObject.mapFrom turns
 * SUCCESS into {"result":"SUCCESS"}. SignInResponse then adds the session id beside that field.
 */
package daldator.app.command.message;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.vertx.core.json.JsonObject;

public class ResponseMessage {
    // Shape.OBJECT: JsonObject.mapFrom(outcome) gives {"result": "<NAME>"}
    @JsonFormat(shape = JsonFormat.Shape.OBJECT)
    public enum SignInMessage {
        SUCCESS, FAILED;

        /**
         * Supplies the "result" property; returning name() keeps the JSON value equal to the
         * constant, e.g. FAILED gives "FAILED".
         */
        public String getResult() {
            return name();
        }
    }

    @JsonFormat(shape = JsonFormat.Shape.OBJECT)
    public enum SignUpMessage {
        SUCCESS, EXIST, ERROR;

        public String getResult() {
            return name();
        }
    }

    public static class SignInResponse {
        private final SignInMessage message;
        private final String sessionId;

        public SignInResponse(SignInMessage message, String sessionId) {
            this.message = message;
            this.sessionId = sessionId;
        }

        /**
         * A null sessionId is still put, as a JSON null.
         */
        public JsonObject parseJsonObject() {
            return JsonObject.mapFrom(message).put("sessionId", sessionId);
        }
    }

    public static class SignUpResponse {
        private final SignUpMessage message;

        public SignUpResponse(SignUpMessage message) {
            this.message = message;
        }

        public JsonObject parseJsonObject() {
            return JsonObject.mapFrom(message);
        }
    }
}
