/*
 * Defines the single contract for a command: take a JSON request and return a JSON reply.
 */
package daldator.app.command;

import io.vertx.core.json.JsonObject;

public interface Command {
    JsonObject execute(JsonObject jsonObject);
}
