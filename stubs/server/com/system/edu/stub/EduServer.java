package com.system.edu.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server (base_app_url), which can't be had here: a small HTTP server on
 * this machine answering the calls the app makes, from the seed data of stubs/seed/seed.json and
 * from what the app posts (enrolments, uploads, sign-ups, follows, units). Files under
 * stubs/seed/files and uploaded files are served by their paths.
 */
public class EduServer {

	public static final int PORT = 18080;
	private static final String BASE = "http://127.0.0.1:" + PORT + "/";
	private static EduServer instance;
	private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	private HttpServer http;
	private Map<String, List<Map<String, Object>>> data;
	private final Map<String, byte[]> uploads = new HashMap<>();
	private String version;

	/**
	 * The running server, started on first use.
	 */
	public static synchronized EduServer start() throws IOException {
		if (instance == null) {
			instance = new EduServer();
			instance.reset();
			instance.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			instance.http.createContext("/", instance::handle);
			instance.http.start();
		}
		return instance;
	}

	/**
	 * Back to the seed data alone.
	 */
	public synchronized void reset() throws IOException {
		try (InputStream in = EduServer.class.getResourceAsStream("/seed/seed.json")) {
			data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
					new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
		}
		uploads.clear();
		version = "1";
	}

	/**
	 * Publishes a new app version: apk/eduApp.json names it from then on.
	 */
	public synchronized void publishVersion(String version) {
		this.version = version;
	}

	/**
	 * The stored rows of a table (news, units, activities, enrolments, images, signs, focus ...).
	 */
	public synchronized List<Map<String, Object>> rows(String table) {
		return data.computeIfAbsent(table, k -> new ArrayList<>());
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		try {
			Map<String, String> p = params(ex);
			String call = path.startsWith("mobile/appService/") ? path.substring(18) : path;
			Object body = answer(call, p);
			if (body instanceof byte[]) {
				send(ex, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", (byte[]) body);
			} else if (body instanceof String) {
				send(ex, 200, "text/html; charset=utf-8", ((String) body).getBytes(StandardCharsets.UTF_8));
			} else if (body != null) {
				send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object answer(String call, Map<String, String> p) throws IOException {
		switch (call) {
		case "getNewNews":
			return rows(withHost(newestFirst(rows("news"))));
		case "getNews":
			return rows(page(withHost(newestFirst(where("news", "type", p.get("type")))), p.get("page"), "10"));
		case "getNewsDetail": {
			Map<String, Object> news = find("news", "id", p.get("id"));
			return news == null ? null : "<html><body><p>" + news.get("content") + "</p><img src=\"" + BASE + news.get("icon")
					+ "\" onclick=\"window.imagelistner.openImage('" + news.get("icon") + "')\"/></body></html>";
		}
		case "getUnits": {
			List<Map<String, Object>> units = where("units", "unitType", p.get("type"));
			String name = p.getOrDefault("unit", "");
			units.removeIf(u -> !String.valueOf(u.get("unitName")).contains(name));
			return rows(page(units, p.get("page"), p.get("rows")));
		}
		case "getUnitDetail": {
			Map<String, Object> unit = find("units", "id", p.get("id"));
			return unit == null ? head(false, "单位不存在") : map("rows", unit);
		}
		case "getUnitMsgs":
			return rows(where("unitMsgs", "unitId", p.get("id")));
		case "getTeacherClasses":
			return rows(rows("teacherClasses"));
		case "getSyncPapers":
			return rows(rows("syncPapers"));
		case "myFocus":
			if (find("units", "id", p.get("pId")) == null) {
				return head(false, "单位不存在");
			}
			return store("focus", map("pId", p.get("pId"), "mId", String.valueOf(p.get("mId"))), "已经关注过了");
		case "getActivitys":
			return rows(page(rows("activities"), p.get("page"), p.get("rows")));
		case "activitySignCount":
			return map("head", map("status", true, "msg", where("signs", "aid", p.get("aid")).size()));
		case "activitySignState": {
			Map<String, Object> sign = findSign(p);
			return sign == null ? head(false, "未报名") : ok(sign);
		}
		case "activitySign": {
			if (findSign(p) != null) {
				return head(false, "您已经报过名了");
			}
			Map<String, Object> sign = new LinkedHashMap<>(p);
			sign.put("loginName", p.getOrDefault("loginName", ""));
			rows("signs").add(sign);
			return ok(sign);
		}
		case "activityMaster": {
			Map<String, Object> master = find("masters", "masterName", p.get("id"));
			return master == null ? head(false, "没有主讲人信息") : ok(master);
		}
		case "saveStuRegistrationInfo": {
			if (find("enrolments", "stuIdentyId", p.get("stuIdentyId")) != null) {
				return head(false, "-1");
			}
			Map<String, Object> enrolment = new LinkedHashMap<>(p);
			enrolment.put("id", String.valueOf(rows("enrolments").size() + 1));
			enrolment.put("state", "未提交");
			rows("enrolments").add(enrolment);
			return ok(map("id", Integer.valueOf((String) enrolment.get("id"))));
		}
		case "saveStuRegistrationImages":
			rows("images").add(new LinkedHashMap<>(p));
			return head(true, "");
		case "saveStuRegistrationInfoState": {
			Map<String, Object> enrolment = find("enrolments", "id", p.get("stuId"));
			if (enrolment == null) {
				enrolment = find("registrations", "id", p.get("stuId"));
			}
			if (enrolment == null) {
				return head(false, "报名信息不存在");
			}
			enrolment.put("state", "已提交，线下缴费");
			return head(true, "");
		}
		case "registerUnit": {
			if (p.getOrDefault("unitName", "").trim().isEmpty()) {
				return head(false, "单位名称不能为空");
			}
			if (find("units", "unitName", p.get("unitName")) != null) {
				return head(false, "单位已存在");
			}
			Map<String, Object> unit = new LinkedHashMap<>(p);
			unit.remove("password");
			unit.put("id", String.valueOf(1000 + rows("units").size()));
			rows("units").add(unit);
			rows("registrations").add(unit);
			return ok(map("id", Integer.valueOf((String) unit.get("id"))));
		}
		case "main/showInfoByCardno":
			return enrolmentPage(p.get("stuIdentyId"));
		case "apk/eduApp.json":
			return map("version", version, "installUrl", BASE + "apk/eduApp.apk");
		default:
			if (uploads.containsKey(call)) {
				return uploads.get(call);
			}
			try (InputStream in = EduServer.class.getResourceAsStream("/seed/files/" + call)) {
				return in == null ? null : in.readAllBytes();
			}
		}
	}

	private String enrolmentPage(String card) {
		Map<String, Object> enrolment = find("enrolments", "stuIdentyId", card);
		if (enrolment == null) {
			return "<html><body><p>没有找到报名信息</p></body></html>";
		}
		StringBuilder html = new StringBuilder("<html><body><h3>" + enrolment.get("stuName") + "</h3><p>身份证号: " + card
				+ "</p><p>状态: " + enrolment.get("state") + "</p>");
		for (Map<String, Object> image : where("images", "stuId", (String) enrolment.get("id"))) {
			html.append("<p>").append(image.get("attachCat")).append(": <img src=\"").append(BASE).append(image.get("file"))
					.append("\"/></p>");
		}
		return html.append("</body></html>").toString();
	}

	private Map<String, Object> findSign(Map<String, String> p) {
		for (Map<String, Object> sign : where("signs", "aid", p.get("aid"))) {
			if (sign.get("loginName").equals(p.getOrDefault("loginName", ""))) {
				return sign;
			}
		}
		return null;
	}

	/**
	 * Adds the row unless an equal one is stored: then the refusal message.
	 */
	private Object store(String table, Map<String, Object> row, String refusal) {
		if (rows(table).contains(row)) {
			return head(false, refusal);
		}
		rows(table).add(row);
		return head(true, "");
	}

	private List<Map<String, Object>> where(String table, String key, String value) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> row : rows(table)) {
			if (String.valueOf(row.get(key)).equals(value)) {
				list.add(row);
			}
		}
		return list;
	}

	private Map<String, Object> find(String table, String key, String value) {
		List<Map<String, Object>> list = where(table, key, value);
		return list.isEmpty() ? null : list.get(0);
	}

	private List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
		List<Map<String, Object>> sorted = new ArrayList<>(list);
		sorted.sort(Comparator.comparing((Map<String, Object> row) -> String.valueOf(row.get("time"))).reversed());
		return sorted;
	}

	private List<Map<String, Object>> withHost(List<Map<String, Object>> list) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : list) {
			Map<String, Object> copy = new LinkedHashMap<>(row);
			copy.remove("content");
			copy.put("host", BASE);
			out.add(copy);
		}
		return out;
	}

	/**
	 * Page n (from 1) of the given size; all rows when no size is given.
	 */
	private List<Map<String, Object>> page(List<Map<String, Object>> list, String page, String size) {
		if (size == null) {
			return list;
		}
		int n = page == null ? 1 : Integer.parseInt(page);
		int rows = Integer.parseInt(size);
		int from = Math.min((n - 1) * rows, list.size());
		return new ArrayList<>(list.subList(from, Math.min(from + rows, list.size())));
	}

	private static Map<String, Object> rows(Object rows) {
		return map("rows", rows);
	}

	private static Map<String, Object> head(boolean status, String msg) {
		return map("head", map("status", status, "msg", msg));
	}

	/**
	 * A true head with the row under "obj".
	 */
	private static Map<String, Object> ok(Object obj) {
		Map<String, Object> answer = head(true, "");
		answer.put("obj", obj);
		return answer;
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/**
	 * Query and form fields; a multipart file is kept and its field holds the path it is served at.
	 */
	private Map<String, String> params(HttpExchange ex) throws Exception {
		Map<String, String> p = new LinkedHashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			FileItemIterator items = new FileUpload().getItemIterator(new Upload(type, body));
			while (items.hasNext()) {
				FileItemStream item = items.next();
				byte[] value = item.openStream().readAllBytes();
				if (item.isFormField()) {
					p.put(item.getFieldName(), new String(value, StandardCharsets.UTF_8));
				} else {
					String path = "upload/" + (uploads.size() + 1) + "_" + item.getName();
					uploads.put(path, value);
					p.put(item.getFieldName(), path);
				}
			}
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void parseForm(String form, Map<String, String> p) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static class Upload implements UploadContext {
		private final String type;
		private final byte[] body;

		Upload(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}

		@Override
		public long contentLength() {
			return body.length;
		}

		@Override
		public String getCharacterEncoding() {
			return "UTF-8";
		}

		@Override
		public String getContentType() {
			return type;
		}

		@Override
		@Deprecated
		public int getContentLength() {
			return body.length;
		}

		@Override
		public InputStream getInputStream() {
			return new ByteArrayInputStream(body);
		}
	}
}
