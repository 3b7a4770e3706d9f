/*
 * Registers an account: missing or empty id or pwd yields an ERROR reply, an id that already has a
 * record yields EXIST, and otherwise the id and password are stored and SUCCESS is returned.
 */
package daldator.app.command;

import io.vertx.core.json.JsonObject;

import daldator.app.command.message.ResponseMessage;
import daldator.app.model.AuthTable;

public class SignUpCommand implements Command {

    public static final String commandName = "Auth:SignUp";

    @Override
    public JsonObject execute(JsonObject jsonObject) {
        if (jsonObject.containsKey("id") && jsonObject.containsKey("pwd")) {
            String id = jsonObject.getString("id", "");
            String pwd = jsonObject.getString("pwd", "");

            if ("".equals(id) || "".equals(pwd)) {
                // Unlike the other outcomes, this maps the ERROR enum constant itself rather than
                // wrapping it in a SignUpResponse.
                return JsonObject.mapFrom(ResponseMessage.SignUpMessage.ERROR);
            }

            if (AuthTable.getInstance().read(id) != null) {
                return new ResponseMessage.SignUpResponse(ResponseMessage.SignUpMessage.EXIST).parseJsonObject();
            }

            AuthTable.getInstance().insert(id, pwd);

            return new ResponseMessage.SignUpResponse(ResponseMessage.SignUpMessage.SUCCESS).parseJsonObject();
        } else {
            return JsonObject.mapFrom(ResponseMessage.SignUpMessage.ERROR);
        }
    }
}
