/*
 * Stand-in (stubs/) for the AppService, the dispatch company's HTTP server, which is not rebuilt
 * here: the JDK's HTTP server on the host that -Dcabdriver.host names (127.0.0.1 by default),
 * answering the eight .do calls of HttpService. The form field jsonParam is read with gson;
 * versions and the fee strategy come from appservice.properties, drivers from drivers.txt.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class AppService {

	public static final Properties settings = new Properties();
	/** mobile → isuId, compId, compName, svrId, carNo, driverName, driverLevel, refusal */
	static final Map<String, String[]> drivers = new ConcurrentHashMap<>();
	static final Map<String, String> codes = new ConcurrentHashMap<>();
	public static final Map<String, Boolean> onDuty = new ConcurrentHashMap<>();
	private static final SecureRandom random = new SecureRandom();
	private static final Gson gson = new Gson();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(System.getProperty("cabdriver.host", "127.0.0.1"), 58080), 0);
			server.createContext("/AppService/", AppService::handle);
			server.start();
		}
		reset();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/**
	 * Reads the settings and the drivers again and forgets codes and duty.
	 */
	public static void reset() throws IOException {
		settings.clear();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/server/appservice.properties"),
				StandardCharsets.UTF_8)) {
			settings.load(in);
		}
		drivers.clear();
		for (String line : Files.readAllLines(Paths.get("stubs/server/drivers.txt"))) {
			if (!line.startsWith("#")) {
				String[] f = line.split(",", -1);
				drivers.put(f[0], java.util.Arrays.copyOfRange(f, 1, f.length));
			}
		}
		codes.clear();
		onDuty.clear();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String json = "{}";
		try (InputStream in = exchange.getRequestBody()) {
			for (String field : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				if (field.startsWith("jsonParam=")) {
					json = URLDecoder.decode(field.substring(10), StandardCharsets.UTF_8);
				}
			}
		}
		String path = exchange.getRequestURI().getPath();
		byte[] answer = gson.toJson(answer(path.substring(path.lastIndexOf('/') + 1),
				JsonParser.parseString(json).getAsJsonObject())).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private static Map<String, Object> answer(String call, JsonObject req) {
		Map<String, Object> a = new LinkedHashMap<>();
		String mobile = req.has("mobile") ? req.get("mobile").getAsString() : null;
		String[] driver = mobile == null ? null : drivers.get(mobile);
		Order order = req.has("orderId") ? Order.ALL.get(req.get("orderId").getAsInt()) : null;
		switch (call) {
		case "CheckVersion.do":
			a.put("minVersion", Integer.parseInt(settings.getProperty("minVersion")));
			a.put("curVersion", Integer.parseInt(settings.getProperty("curVersion")));
			a.put("url", settings.getProperty("url"));
			break;
		case "GetVerifyCode.do":
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, code);
			a.put("verifyCode", code);
			break;
		case "DriverLogin.do":
			if (driver == null) {
				return refuse(a, 1, "该手机号未注册");
			}
			if (!req.get("verifyCode").getAsString().equals(codes.get(mobile))) {
				return refuse(a, 2, "验证码错误");
			}
			String[] names = { "isuId", "compId", "compName", "svrId", "carNo", "driverName" };
			for (int i = 0; i < names.length; i++) {
				a.put(names[i], driver[i]);
			}
			a.put("driverLevel", Integer.parseInt(driver[6]));
			break;
		case "DriverOnDuty.do":
			if (driver == null) {
				return refuse(a, 1, "该手机号未注册");
			}
			if (!driver[7].isEmpty()) {
				return refuse(a, 3, driver[7]);
			}
			onDuty.put(mobile, true);
			Order current = Order.current(driver[0]);
			a.put("ordered", current == null ? 0 : 1);
			if (current != null) {
				a.put("currentOrder", current);
				a.put("feeStrategy", JsonParser.parseString(settings.getProperty("feeStrategy")));
				a.put("feeInfo", current.feeInfo);
			}
			break;
		case "DriverOffDuty.do":
			if (driver == null) {
				return refuse(a, 1, "该手机号未注册");
			}
			onDuty.put(mobile, false);
			break;
		case "ExecuteOrder.do":
			if (order == null || order.orderStatus != 8) {
				return refuse(a, 4, "订单已失效");
			}
			order.orderStatus = 20;
			a.put("feeStrategy", JsonParser.parseString(settings.getProperty("feeStrategy")));
			break;
		case "FeeReport.do":
			if (order == null) {
				return refuse(a, 5, "订单不存在");
			}
			order.feeInfo = req.get("feeInfo");
			if (req.get("reportType").getAsInt() == 2) {
				order.orderStatus = req.get("payType").getAsInt() == 0 ? 9 : 24;
			}
			break;
		case "GetOrderStatus.do":
			if (order == null) {
				return refuse(a, 5, "订单不存在");
			}
			a.put("orderStatus", order);
			break;
		default:
			return refuse(a, 404, "没有这个接口");
		}
		a.put("errCode", 0);
		return a;
	}

	private static Map<String, Object> refuse(Map<String, Object> a, int errCode, String errMsg) {
		a.put("errCode", errCode);
		a.put("errMsg", errMsg);
		return a;
	}
}
