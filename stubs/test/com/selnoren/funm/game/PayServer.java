// Stand-in for the game's pay server (not rebuilt): serves /googlepay.php on 127.0.0.1 at a free port, checks
// each report's sign and records the orders whose sign holds.
package com.selnoren.funm.game;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PayServer {

    private static final String SALT = "YOUR_SIGN_SALT";

    public final BlockingQueue<Map<String, String>> orders = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public PayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/googlepay.php", exchange -> {
            Map<String, String> order = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                order.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
            }
            String signed = String.join("|", order.get("packageName"), order.get("productId"), order.get("purchaseToken"),
                    order.get("money"), order.get("pid"), order.get("charid"), order.get("serverid"), order.get("uid"), SALT);
            boolean taken = ShadowSQwanPlatform.CMD5(signed, signed.length()).equals(order.get("sign"));
            byte[] answer = (taken ? "1" : "0").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
            if (taken) {
                orders.add(order);
            }
        });
        server.start();
    }

    /** The part of the pay URL before "/googlepay.php". */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
