/*
 * Checks that a program which starts and stops the library ends on its own. The test runs main in
 * a child JVM on the same class path. It expects the child to finish within the wait with exit
 * code 0, after printing that the pool was open after init and closed after shutdown.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import config.AppConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ParameterValidateMainTest {

    /** A caller's program: starts the library, stops it and ends without System.exit. */
    public static void main(String[] args) {
        ParameterValidateMain.init();
        boolean open = !AppConfig.dataSource.isClosed();
        ParameterValidateMain.shutdown();
        System.out.println("open " + open + ", closed " + AppConfig.dataSource.isClosed());
    }

    @Test
    public void startsAndStopsSoThatTheCallerEnds() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        File log = File.createTempFile("caller", ".log");
        log.deleteOnExit();
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), ParameterValidateMainTest.class.getName())
                .redirectErrorStream(true).redirectOutput(log).start();
        boolean ended = process.waitFor(60, TimeUnit.SECONDS);
        // Kills the child if it is still running after the wait, so a hung child cannot outlive
        // the test.
        process.destroyForcibly();
        String output = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // Each assertion carries the child's combined output as its message.
        assertTrue(output, ended);
        assertEquals(output, 0, process.exitValue());
        assertTrue(output, output.contains("open true, closed true"));
    }
}
