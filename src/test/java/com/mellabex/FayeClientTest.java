package com.mellabex;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import faye.FuguAgentFayeClient;
import socket.io.BaseSocketClient;
import socket.io.FayeClientListener;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FayeClientTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** What a client reports, in order. */
    static class Events implements FayeClientListener {
        /**
         * Callbacks arrive on the client's threads while the test thread reads, so a copy-on-write
         * list is used to avoid concurrent-modification errors.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        @Override public void onConnectedServer(BaseSocketClient client) { seen.add("connected"); }
        @Override public void onDisconnectedServer(BaseSocketClient client) { seen.add("disconnected"); }
        @Override public void onReceivedMessage(BaseSocketClient client, String channel, String message) { seen.add(channel + " " + message); }
        @Override public void onWebSocketError() { seen.add("error"); }
        @Override public void onErrorReceived(BaseSocketClient client, String channel, String data) { seen.add("refused " + channel); }
        @Override public void onPongReceived() { seen.add("pong"); }

        /**
         * Polls every 20 ms for up to 15 s for any recorded event containing the text. On timeout
         * the assertion message lists everything seen.
         */
        void await(String event) throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (seen.stream().noneMatch(e -> e.contains(event))) {
                assertTrue("no " + event + " in " + seen, System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        }
    }

    private static FuguAgentFayeClient client(String httpUrl, Events events) {
        FuguAgentFayeClient client = new FuguAgentFayeClient(httpUrl.replaceFirst("http", "ws") + "faye");
        client.setmConnectionListener(events);
        return client;
    }

    @Test
    public void handshakeSubscribeAndPublishRoundTrip() throws Exception {
        Events events = new Events();
        FuguAgentFayeClient client = client(StandInServer.url, events);
        // The subscription and the publish are both made before `connectServer`. The client must
        // hold them until the handshake and then send them; the message echoes back because the
        // client subscribed to the channel it publishes on.
        client.subscribeChannel("/roundtrip");
        client.publish("/roundtrip", new JSONObject().put("message", "queued before the handshake"), false);
        client.connectServer();
        events.await("connected");
        events.await("queued before the handshake");
        client.disconnectServer();
        events.await("disconnected");
    }

    @Test
    public void aLostServerIsReachedAgainWhenItIsBack() throws Exception {
        int port;
        // Binds port 0 to get a free port, then closes the socket, so nothing is listening when
        // the client first connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Events events = new Events();
        FuguAgentFayeClient client = client("http://127.0.0.1:" + port + "/", events);
        client.connectServer();
        events.await("error");
        // Runs the Node server from the `stubs` folder on that same port. It needs `node` on the
        // path.
        ProcessBuilder builder = new ProcessBuilder("node", "server.js").directory(new File("stubs/server")).redirectErrorStream(true);
        builder.environment().put("PORT", String.valueOf(port));
        Process second = builder.start();
        try {
            // Blocks until the server prints its first line, taken as the sign that it is
            // listening. Merging stderr into stdout means an error line also ends the wait.
            new BufferedReader(new InputStreamReader(second.getInputStream())).readLine();
            events.await("connected");
        } finally {
            // Disconnecting and killing the process run even when the reconnect wait fails, so no
            // server is left holding the port.
            client.disconnectServer();
            second.destroy();
        }
    }
}
