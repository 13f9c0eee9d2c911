/*
 * Working replacement for the gone forecast service that WeatherMainActivity asks at
 * http://www.google.com/ig/api?hl=ja&weather=... ; stubs/hosts points that name at a loopback
 * address, and this server listens there on port 80.
 *
 * It answers from a forecast file, read anew for each request: one place a line, fields split by
 * "|" (blank lines and lines starting with # are skipped):
 *   POINT|LAT|LON|CONDITION|HUMIDITY|ICON|WIND|LOW|HIGH|ICON|CONDITION  (the last four, four times:
 *   today and the three days after it)
 * LAT and LON are degrees, HUMIDITY is a percentage, ICON is a weather icon name (jp_sunny, ...).
 * "weather=POINT" gets the place of that point, "weather=,,,LAT,LON" (whole millionths of a degree)
 * the nearest place; a place it can't find gets status 404. The reply is Shift_JIS text: the current
 * condition, humidity, icon and wind, then four forecast_conditions blocks of low, high, icon and
 * condition.
 *
 * Start: java -Djdk.net.hosts.file=stubs/hosts stubs/forecast/ForecastServer.java FILE
 */
package forecast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ForecastServer {

	/** The host name that the app asks; the hosts setting gives its address. */
	static final String HOST = "www.google.com";

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Paths.get(args[0]));
		System.out.println("Forecast replacement listening on " + server.getAddress() + " with " + args[0]);
	}

	/** Listens on the address of HOST, port 80, and answers from file. */
	public static HttpServer start(Path file) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
		server.createContext("/ig/api", exchange -> answer(exchange, file));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, Path file) throws IOException {
		String weather = "";
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("weather=")) {
				weather = URLDecoder.decode(pair.substring("weather=".length()), "UTF-8");
			}
		}
		List<String[]> places = read(file);
		String[] place = weather.startsWith(",,,") ? nearest(places, weather.substring(3).split(",")) : byPoint(places, weather);
		if (place == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = reply(place).getBytes("Shift_JIS");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=Shift_JIS");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static List<String[]> read(Path file) throws IOException {
		List<String[]> places = new ArrayList<String[]>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				places.add(line.split("\\|", -1));
			}
		}
		return places;
	}

	private static String[] byPoint(List<String[]> places, String point) {
		for (String[] place : places) {
			if (place[0].equals(point)) {
				return place;
			}
		}
		return null;
	}

	private static String[] nearest(List<String[]> places, String[] millionths) {
		if (millionths.length != 2) {
			return null;
		}
		double lat = Long.parseLong(millionths[0]) / 1e6;
		double lon = Long.parseLong(millionths[1]) / 1e6;
		String[] best = null;
		double bestDistance = Double.MAX_VALUE;
		for (String[] place : places) {
			double dLat = Double.parseDouble(place[1]) - lat;
			double dLon = Double.parseDouble(place[2]) - lon;
			if (dLat * dLat + dLon * dLon < bestDistance) {
				bestDistance = dLat * dLat + dLon * dLon;
				best = place;
			}
		}
		return best;
	}

	private static String reply(String[] place) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"Shift_JIS\"?>\n")
				.append("<forecast point=\"").append(place[0]).append("\">\n")
				.append("  <current_conditions>\n")
				.append("    <condition data=\"").append(place[3]).append("\"/>\n")
				.append("    <humidity data=\"湿度： ").append(place[4]).append("％\"/>\n")
				.append("    <icon data=\"/images/weather/").append(place[5]).append(".gif\"/>\n")
				.append("    <wind_condition data=\"風： ").append(place[6]).append("\"/>\n")
				.append("  </current_conditions>\n");
		for (int day = 7; day + 3 < place.length; day += 4) {
			xml.append("  <forecast_conditions>\n")
					.append("    <low data=\"").append(place[day]).append("\"/>\n")
					.append("    <high data=\"").append(place[day + 1]).append("\"/>\n")
					.append("    <icon data=\"/images/weather/").append(place[day + 2]).append(".gif\"/>\n")
					.append("    <condition data=\"").append(place[day + 3]).append("\"/>\n")
					.append("  </forecast_conditions>\n");
		}
		return xml.append("</forecast>\n").toString();
	}
}
