package com.mellabex;

import android.os.Looper;

import com.mellabex.database.CommonData;

import org.junit.Before;
import org.junit.BeforeClass;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts stubs/server on a free port and points the app's server setting at it; the tests that
 * extend it run against it on a fresh install.
 */
public class StandInServer {
    private static Process process;
    static String url;

    static synchronized void start() throws Exception {
        // One server for the whole JVM; later test classes reuse it.
        if (process != null) return;
        // Retrofit picks its platform from the VM's name: as on a device, replies come on the
        // main looper.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Loading the class makes its platform choice while the name reads Dalvik. The name is
            // restored afterwards.
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        int port;
        // Port 0 lets the system pick a free port; it is read, and the socket is closed before
        // node binds it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // stderr is merged into stdout so a startup error shows in the assertion message below.
        ProcessBuilder builder = new ProcessBuilder("node", "server.js").directory(new File("stubs/server")).redirectErrorStream(true);
        builder.environment().put("PORT", String.valueOf(port));
        process = builder.start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = out.readLine();
        assertTrue("stand-in server did not start: " + line, line != null && line.contains("stand-in server"));
        // No test stops the server, so it is destroyed when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        url = "http://127.0.0.1:" + port + "/";
        System.setProperty("mellabex.server", url);
        System.setProperty("mellabex.geoServer", url);
        System.setProperty("mellabex.gifServer", url);
    }

    /** A form posted to the stand-in server as a client other than the app would; returns its answer. */
    static String post(String path, String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url + path).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        return new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 15 s in all. Each round advances the main looper's clock by 100 ms, then sleeps 20 ms of
        // real time for other threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** As await, for a check that asks something that may fail (the server): a failure counts as not yet. */
    static void awaitAnswer(java.util.concurrent.Callable<Boolean> check) throws InterruptedException {
        await(() -> {
            try {
                return check.call();
            } catch (Exception e) {
                return false;
            }
        });
    }

    @BeforeClass
    public static void server() throws Exception {
        start();
    }

    @Before
    public void freshInstall() {
        // Paper keeps its books in static state, which outlives one test's application.
        Paper.book(CommonData.name).destroy();
    }
}
