// Stand-in of the host (Minecraft 1.21.1): the start of the stand-in server, reading typed commands from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInLoader;

public final class Main {
    private Main() {
    }

    /** Runs in ./run; each line read is echoed after "> ", then run; stops at "stop" or the end of input. */
    public static void main(String[] args) throws IOException {
        MinecraftServer server = start(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (server.isRunning() && (line = in.readLine()) != null) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            server.runLine(line);
        }
        server.stopServer();
    }

    /**
     * Loads the mod (files under runDir), makes the worlds, and logs the operator player "Dev" in (from its saved
     * file, else at 0.5 64 0.5) as the client's player. Everything the server says goes to out.
     */
    public static MinecraftServer start(Path runDir, PrintStream out) {
        Bootstrap.bootStrap();
        StandInLoader.load(runDir);
        MinecraftServer server = new MinecraftServer(runDir, out);
        ServerPlayer player = server.standInLogin("Dev");
        server.getPlayerList().op(player.getGameProfile());
        server.standInJoinClient(player);
        out.println("Dev joined the game at " + player.getX() + " " + player.getY() + " " + player.getZ() + " in " + player.level().dimension().location());
        return server;
    }
}
