// Stand-in for the GPS service (/GetGpsStatus/UserInterface), which can't be had here. It listens
// on 127.0.0.1, port 443 (TLS), reads the field reqStr (query string or form body) as
// {"MethodName": ..., "Parameter": [{...}]} and answers {"status": "ok"|"error", "message": ...}.
// Sending an SMS prints the number and its code on standard output.
// Run: java -cp json.jar GpsService.java <PKCS12 key store, password gps-service> <vehicles.csv>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class GpsService {
	static final char[] PASSWORD = "gps-service".toCharArray();
	static final DateTimeFormatter FIX_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	static final SecureRandom random = new SecureRandom();
	static String vehicles;

	public static void main(String[] args) throws Exception {
		vehicles = args[1];
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new FileInputStream(args[0]), PASSWORD);
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);

		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/GetGpsStatus/UserInterface", GpsService::handle);
		https.start();
		System.out.println("GPS service stand-in on 127.0.0.1, port 443");
	}

	static void handle(HttpExchange exchange) throws IOException {
		String fields = exchange.getRequestMethod().equals("GET") ? exchange.getRequestURI().getRawQuery()
				: new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JSONObject answer;
		try {
			answer = answer(new JSONObject(field(fields, "reqStr")));
		} catch (Exception e) {
			answer = error("Bad request: " + e.getMessage());
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	static String field(String fields, String name) {
		for (String pair : (fields == null ? "" : fields).split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
			}
		}
		throw new IllegalArgumentException("no field " + name);
	}

	static JSONObject answer(JSONObject request) throws IOException {
		String method = request.getString("MethodName");
		JSONObject parameter = request.getJSONArray("Parameter").getJSONObject(0);
		if (method.equals("userRegistration")) {
			return registration(parameter.getString("phoneNo"), parameter.getString("regOTP"),
					parameter.getString("resendOTP"));
		} else if (method.equals("getGpsStatus")) {
			return gpsStatus(parameter.getString("vehicleRegNo").trim());
		}
		return error("Unknown MethodName " + method);
	}

	static JSONObject registration(String phoneNo, String regOTP, String resendOTP) {
		if (!phoneNo.matches("[0-9]{10}")) {
			return error("Mobile number " + phoneNo + " is not a 10 digit number");
		} else if (resendOTP.equals("1")) {
			if (!codes.containsKey(phoneNo)) {
				return error("Mobile number " + phoneNo + " is not registered");
			}
			sendCode(phoneNo);
			return ok("Verification code sent again to " + phoneNo);
		} else if (regOTP.isEmpty()) {
			sendCode(phoneNo);
			return ok("Verification code sent to " + phoneNo);
		} else if (!regOTP.equals(codes.get(phoneNo))) {
			return error("Wrong verification code");
		}
		return ok("Mobile number " + phoneNo + " is verified");
	}

	static void sendCode(String phoneNo) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phoneNo, code);
		System.out.println("SMS to " + phoneNo + ": " + code);
	}

	static JSONObject gpsStatus(String vehicleRegNo) throws IOException {
		for (String line : Files.readAllLines(Paths.get(vehicles))) {
			String[] row = (line + ",,,").split(",", -1);
			if (line.startsWith("#") || !row[0].trim().equalsIgnoreCase(vehicleRegNo)) {
				continue;
			}
			String time = row[3].trim();
			String gpsStatus = "0";
			if (!time.isEmpty()) {
				long minutes = Duration.between(LocalDateTime.parse(time, FIX_TIME),
						LocalDateTime.now(ZoneOffset.UTC)).toMinutes();
				gpsStatus = minutes <= 60 ? "1" : minutes <= 24 * 60 ? "2" : "3";
			}
			JSONObject details = new JSONObject().put("lastLat", row[1].trim()).put("lastLon", row[2].trim())
					.put("datastampdate", time).put("gpsStatus", gpsStatus);
			return ok("").put("gpsDetails", new JSONArray().put(details));
		}
		return error("Vehicle " + vehicleRegNo + " is not registered for GPS");
	}

	static JSONObject ok(String message) {
		return new JSONObject().put("status", "ok").put("message", message);
	}

	static JSONObject error(String message) {
		return new JSONObject().put("status", "error").put("message", message);
	}
}
