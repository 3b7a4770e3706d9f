package daldator.app;

import io.vertx.core.Vertx;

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
            request.body().onSuccess(body ->
                    request.response().end(command.execute(body.toJsonObject()).encode()));
        }).listen(8080).await();
    }
}
