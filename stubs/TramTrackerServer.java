/*
 * Stand-in for the TramTracker web service, which can't be reached here: a small working server,
 * run by hand from the project's root with `java stubs/TramTrackerServer.java PORT`. It listens on
 * 127.0.0.1 and answers the app's POST (StopID, Route, LowFloorOnly) from stubs/timetable.txt with
 * the next two arrivals, in minutes from now; a stop and route that the timetable lacks get
 * {"TramTrackerResponse":null}. The app reaches it through http.proxyHost and http.proxyPort.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;

public class TramTrackerServer {

    public static void main(String[] args) throws Exception {
        // "stop route" -> first departure in minutes of the day, minutes between trams
        Map<String, int[]> timetable = new HashMap<>();
        for (String line : Files.readAllLines(Path.of("stubs/timetable.txt"))) {
            String[] fields = line.split(" ");
            if (!line.startsWith("#")) {
                String[] time = fields[2].split(":");
                timetable.put(fields[0] + " " + fields[1], new int[] {
                        Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]), Integer.parseInt(fields[3])});
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                form.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
            int[] trams = timetable.get(form.get("StopID") + " " + form.get("Route"));
            String body = "{\"TramTrackerResponse\":null}";
            if (trams != null) {
                LocalTime now = LocalTime.now();
                int minute = now.getHour() * 60 + now.getMinute();
                int next = minute <= trams[0] ? trams[0] - minute : Math.floorMod(trams[0] - minute, trams[1]);
                body = "{\"TramTrackerResponse\":{\"ArrivalsPages\":[[{\"Arrival\":\"" + next
                        + "\"},{\"Arrival\":\"" + (next + trams[1]) + "\"}]]}}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("TramTracker stand-in on 127.0.0.1:" + args[0]);
    }
}
