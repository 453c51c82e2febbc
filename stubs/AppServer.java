// Stands in for the app's server (a PHP site that can't be had here). It answers the two requests
// of the user centre from the plain data file beside it: run `java stubs/AppServer.java 8080`.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads tab-separated user, role, instruction and attendance rows into static tables once in main,
 * then serves them over HTTP on the loopback address. Each request's c and a query parameters pick
 * one of two JSON replies, with str escaping quotes and backslashes. Counts from count come back
 * as quoted numbers, an empty user_id takes the guest role, and every reply, even an error, has
 * status 200.
 */
public class AppServer {

    /** user id: name, rank, permission, shop name, role */
    static final Map<String, String[]> users = new HashMap<>();
    /** role: its action codes */
    static final Map<String, String[]> roles = new HashMap<>();
    /** user id and status of each work instruction, then of each attendance check */
    static final List<String[]> instructions = new ArrayList<>(), attendance = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String data = args.length > 1 ? args[1] : "stubs/app-data.txt";
        for (String line : Files.readAllLines(Paths.get(data), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("user")) {
                users.put(f[1], new String[] {f[2], f[3], f[4], f[5], f[6]});
            } else if (f[0].equals("role")) {
                roles.put(f[1], f.length > 2 ? f[2].split(",") : new String[0]);
            } else if (f[0].equals("instruction")) {
                instructions.add(new String[] {f[1], f[2]});
            } else if (f[0].equals("attendance")) {
                attendance.add(new String[] {f[1], f[2]});
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", AppServer::handle);
        server.start();
        System.out.println("App server stand-in on http://localhost:" + port + "/ with " + data);
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String route = q.get("c") + "/" + q.get("a"), body;
        if (route.equals("user/userinfo")) {
            String[] u = users.get(q.getOrDefault("uid", ""));
            body = u == null ? "{\"msg\":\"no such user\"}" : "{\"data\":{\"user_name\":" + str(u[0])
                    + ",\"rank_name\":" + str(u[1]) + ",\"permission\":" + str(u[2])
                    + ",\"supplier_name\":" + str(u[3]) + "}}";
        } else if (route.equals("Instruction/failed_instruction")) {
            String id = q.getOrDefault("user_id", "");
            String[] role = roles.get(id.isEmpty() ? "guest" : users.containsKey(id) ? users.get(id)[4] : "");
            List<String> codes = new ArrayList<>();
            for (String code : role == null ? new String[0] : role) {
                codes.add(str(code));
            }
            body = "{\"data\":{\"total\":" + str(count(instructions, id, "failed"))
                    + ",\"total_attence_check\":" + str(count(attendance, id, "pending"))
                    + ",\"action_list\":" + (role == null ? "null" : "[" + String.join(",", codes) + "]") + "}}";
        } else {
            body = "{\"msg\":\"unknown request\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static String count(List<String[]> rows, String id, String status) {
        int n = 0;
        for (String[] row : rows) {
            if (row[0].equals(id) && row[1].equals(status)) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
