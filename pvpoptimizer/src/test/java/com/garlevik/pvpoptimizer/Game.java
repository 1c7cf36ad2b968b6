package com.garlevik.pvpoptimizer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Path;
import java.util.List;

/**
 * Starts the stand-in game with the mod through the loader stand-in, as the README's start command does, types the
 * commands and returns what the game printed.
 */
public final class Game {
    private Game() {
    }

    public static String play(Path gameDir, String... commands) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher",
                "--gameDir", gameDir.toString()).redirectErrorStream(true).start();
        try (Writer input = new OutputStreamWriter(process.getOutputStream())) {
            input.write(String.join("\n", commands) + "\n");
        }
        String output = new String(process.getInputStream().readAllBytes());
        process.waitFor();
        return output;
    }

    /** The uses that the game printed, one a line. */
    public static List<String> uses(String output) {
        return output.lines().filter(line -> line.startsWith("tick ")).toList();
    }
}
