/*
 * Starts an HTTP server on port 8080 that picks a Command by the request path without its leading
 * slash, passes it the request body parsed as JSON, and writes back the JSON it returns. Unknown
 * paths get 404 and unreadable bodies get 400.
 */
package daldator.app;

import io.vertx.core.Vertx;
import io.vertx.core.json.DecodeException;

import java.util.Map;

import daldator.app.command.Command;
import daldator.app.command.SignInCommand;
import daldator.app.command.SignUpCommand;

public class TestMain {

    public static void main(String[] args) {
        Map<String, Command> commands = Map.of(
                SignUpCommand.commandName, new SignUpCommand(),
                SignInCommand.commandName, new SignInCommand());

        Vertx.vertx().createHttpServer().requestHandler(request -> {
            Command command = commands.get(request.path().substring(1));
            if (command == null) {
                request.response().setStatusCode(404).end();
                return;
            }
            request.body().onFailure(e -> request.response().setStatusCode(400).end()).onSuccess(body -> {
                try {
                    // DecodeException is itself a RuntimeException, so it must be caught before
                    // the general case to answer 400 instead of 500.
                    request.response().end(command.execute(body.toJsonObject()).encode());
                } catch (DecodeException e) {
                    request.response().setStatusCode(400).end();
                } catch (RuntimeException e) {
                    request.response().setStatusCode(500).end();
                    throw e;
                }
            });
        }).listen(8080).await();
    }
}
