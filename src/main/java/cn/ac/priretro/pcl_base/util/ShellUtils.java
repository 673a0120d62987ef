/*
 * Runs a shell command line through sh -c, collects its standard output, and returns that output
 * with the exit code.
 */
package cn.ac.priretro.pcl_base.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class ShellUtils {

    private ShellUtils() {
    }

    /**
     * 用 sh -c 执行命令，等待结束
     */
    public static CommandResult execCommand(String command) {
        try {
            // With redirectErrorStream(false), stderr stays separate and is not part of the
            // output.
            java.lang.Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(false).start();
            StringBuilder out = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with \n, so the original line endings become \n and no
                    // trailing newline is added.
                    out.append(out.length() > 0 ? "\n" : "").append(line);
                }
            }
            // waitFor runs only after stdout reaches end of stream, so the call blocks until the
            // command closes its output.
            return new CommandResult(process.waitFor(), out.toString().trim());
        } catch (Exception e) {
            // -1 with null output marks a failure to start, to read or to wait, not a real exit
            // code.
            return new CommandResult(-1, null);
        }
    }

    public static class CommandResult {
        public int exitCode;
        public String output;

        public CommandResult(int exitCode, String output) {
            this.exitCode = exitCode;
            this.output = output;
        }
    }
}
