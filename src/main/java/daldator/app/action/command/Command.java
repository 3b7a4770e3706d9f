/*
 * Declares a one-method contract that turns a Vert.x JSON input object into a JSON result.
 */
package daldator.app.action.command;

import io.vertx.core.json.JsonObject;

public interface Command {
  JsonObject execute(JsonObject json);
}
