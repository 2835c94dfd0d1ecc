package com.nokia.em.bts.coreasset.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class RemoteTest {

    private BufferedReader in;
    private PrintWriter out;

    /** The answer to a request: its result, or "error CODE". */
    private String ask(String method, String params) throws IOException {
        out.println("{\"id\":1,\"method\":\"" + method + "\",\"params\":{" + params + "}}");
        JSONObject answer = new JSONObject(in.readLine());
        return answer.has("error") ? "error " + answer.getJSONObject("error").getInt("code") : answer.getString("result");
    }

    private static Socket open(int port) throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                Socket socket = new Socket("127.0.0.1", port);
                socket.setSoTimeout(20000);
                return socket;
            } catch (ConnectException e) {
                if (attempt == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @Test
    @Timeout(60)
    void aClientDrivesTheServerOverLoopback(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.65");
        assertEquals(3, StandIn.runIn(dir, "-op", "remote", "-ne", "127.0.0.65", "-port", "none").status);
        int port = StandIn.freePort();
        CompletableFuture<StandIn> server = StandIn.runInBackground(dir, "-op", "remote", "-ne", "127.0.0.65",
                "-port", String.valueOf(port));

        try (Socket socket = open(port)) {
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new PrintWriter(socket.getOutputStream(), true);
            assertEquals("error 73", ask("transmissionStatus", ""));
            assertEquals("error 4", ask("connect", "\"address\":\"127.0.0.65\",\"credentials\":\"admin:wrong\""));
            assertEquals("not connected", ask("status", ""));
            assertEquals("error 73", ask("transmissionStatus", ""));
            assertEquals("127.0.0.65", ask("connect", "\"address\":\"127.0.0.65\",\"credentials\":\"admin:secret\""));
            assertEquals("error 74", ask("connect", "\"address\":\"127.0.0.65\",\"credentials\":\"admin:secret\""));
            assertTrue(ask("list", "").matches("connect, .*, transmissionStatus, reset, .*remote.*"));
            assertEquals("active", ask("transmissionStatus", ""));
            assertEquals("1 of 1 done", ask("reset", "\"resetCoverage\":\"site\""));
            assertEquals("error 2", ask("noSuchTool", ""));
            ask("bts", "\"scenario\":\"<scenario/>\"");
            // a file outside the server's folder is not read: its name is the scenario text
            ask("bts", "\"scenario\":" + JSONObject.quote(Files.writeString(dir.resolve("s.xml"), "<scenario/>").toString()));
            assertEquals("connected to 127.0.0.65", ask("status", ""));
            out.println();
        }
        try (Socket socket = open(port)) {
            String body = "{\"id\":2,\"method\":\"disconnect\"}";
            socket.getOutputStream().write(("POST / HTTP/1.1\r\nContent-Length: " + body.length() + "\r\n\r\n" + body)
                    .getBytes(StandardCharsets.UTF_8));
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            assertEquals("HTTP/1.1 200 OK", in.readLine());
            String line;
            while (!(line = in.readLine()).isEmpty()) {
                assertTrue(line.contains(":"), line);
            }
            assertEquals(2, new JSONObject(in.readLine()).getInt("id"));
        }
        try (Socket socket = open(port)) { // a length that is no number ends this client only
            socket.getOutputStream().write("POST / HTTP/1.1\r\nContent-Length: many\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            assertEquals(-1, socket.getInputStream().read());
        }
        try (Socket socket = open(port)) {
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new PrintWriter(socket.getOutputStream(), true);
            assertEquals("not connected", ask("status", ""));
            ask("exit", "");
        }

        assertEquals(0, server.get(30, TimeUnit.SECONDS).status);
        assertEquals(Arrays.asList("reset site", "scenario BTS <scenario/>", "scenario BTS " + dir.resolve("s.xml")), StandIn.log(dir, "127.0.0.65"));
    }
}
