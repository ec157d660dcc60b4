/*
 * Tests that MyAsyncTaskHTTP hands nothing on to its completion listener when the tower server
 * answers with an error or with JSON that has no towers. fetch runs one task against an address
 * and returns whatever the listener received.
 */
package com.zennefen.antennapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAsyncTaskHTTPTest {

    private static List<JSONArray> fetch(String address) throws InterruptedException {
        List<JSONArray> handedOn = new ArrayList<>();
        MyAsyncTaskHTTP task = new MyAsyncTaskHTTP();
        task.execute(address);
        // The listener is set after execute and is still in time, because the result is handed on
        // through the main looper, which runs only inside idleUntil.
        task.setOnTaskCompletedListener(handedOn::add);
        Device.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
        return handedOn;
    }

    @Test
    public void handsNothingOnForAnErrorStatusOrAnAnswerWithoutTowers() throws Exception {
        Device.prepare(true, true);
        String server = System.getProperty("antennapoint.server");
        assertTrue(fetch(server + "/apapp/?lat=north&lon=-104.99").isEmpty());

        // Port 0 takes a free loopback port; the handler answers 200 with the two-byte body {}, an
        // object with no towers in it.
        HttpServer noTowers = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noTowers.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write("{}".getBytes());
            }
        });
        noTowers.start();
        try {
            assertTrue(fetch("http://127.0.0.1:" + noTowers.getAddress().getPort() + "/apapp/?lat=1&lon=2").isEmpty());
        } finally {
            noTowers.stop(0);
        }
    }
}
