/*
 * Signs a user in by loading the stored record for the given id and checking the supplied password
 * against that record. On a match, it stores a new random session id mapped to the record's sid
 * and returns that session id in a SUCCESS reply.
 */
package daldator.app.command;

import io.vertx.core.json.JsonObject;

import java.util.UUID;

import daldator.app.command.message.ResponseMessage;
import daldator.app.model.AuthTable;
import daldator.app.model.SessionIdTable;

public class SignInCommand implements Command{
    public static final String commandName = "Auth:SignIn";

    @Override
    public JsonObject execute(JsonObject jsonObject) {
        if (jsonObject.containsKey("id") && jsonObject.containsKey("pwd")) {
            String id = jsonObject.getString("id", "");
            String pwd = jsonObject.getString("pwd", "");
            JsonObject auth = AuthTable.getInstance().read(id);

            if (auth == null) {
                // An unknown id gets the same FAILED reply as a wrong password.
                return new ResponseMessage.SignInResponse(ResponseMessage.SignInMessage.FAILED, null).parseJsonObject();
            }

            String userAuthPwd = auth.getString("password");
            String userAuthSid = auth.getString("sid");

            if (!AuthTable.checkPassword(pwd, userAuthPwd)) {
                return new ResponseMessage.SignInResponse(ResponseMessage.SignInMessage.FAILED, null).parseJsonObject();
            }

            String sessionId = UUID.randomUUID().toString();

            // The session id maps to the stored sid, not to the login id.
            SessionIdTable.getInstance().insert(sessionId, userAuthSid);

            return new ResponseMessage.SignInResponse(ResponseMessage.SignInMessage.SUCCESS, sessionId).parseJsonObject();
        } else {
            return new ResponseMessage.SignInResponse(ResponseMessage.SignInMessage.FAILED, null).parseJsonObject();
        }
    }
}
