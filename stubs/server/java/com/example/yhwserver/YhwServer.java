/*
 * 平台服务器的替身（stand-in）：平台真正的服务器拿不到，这里用 JDK 自带的 HTTP 服务器在本机
 * 127.0.0.1 上代替它。应用照旧请求 Utils.URL + "名称.yhw"（表单 POST，资料修改为 multipart），
 * 得到 JSON 回答；回答由 stubs/server/data.json 的数据和用户的操作（注册、登录、签到、报名……）算出，
 * 状态只放在内存里。图片、上传的头像和升级安装包也由这里提供。
 */
package com.example.yhwserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class YhwServer {
	private static YhwServer shared;

	private final HttpServer server;
	private final JSONObject data;
	private final Endpoints endpoints;
	/** img/ 下的图片：按名称在这几种颜色的纯色 PNG 里取一张，名称相邻（如 cat1、cat2）的颜色不同 */
	private static final int[] IMAGE_COLORS = { 0x64B5F6, 0x81C784, 0xFFB74D, 0xE57373, 0xBA68C8, 0x4DB6AC, 0xF06292, 0xA1887F };
	private final byte[][] images = new byte[IMAGE_COLORS.length][];

	/** 每个进程只启动一次，端口取系统属性 yhw.port，没有就用空闲端口 */
	public static synchronized YhwServer shared() {
		if (shared == null) {
			shared = new YhwServer();
		}
		return shared;
	}

	private YhwServer() {
		try {
			data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
					StandardCharsets.UTF_8));
			for (int i = 0; i < images.length; i++)
				images[i] = image(new Color(IMAGE_COLORS[i]));
			int port = Integer.parseInt(System.getProperty("yhw.port", "0"));
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			endpoints = new Endpoints(data, url());
			server.createContext("/", this::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "yhw-server");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		} catch (Exception e) {
			throw new IllegalStateException("服务器替身启动失败", e);
		}
	}

	/** 服务器地址，例如 http://127.0.0.1:PORT/ */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** 从 data.json 读入的、正在使用的数据（测试可以改动，例如提高 version） */
	public JSONObject data() {
		return data;
	}

	/** 最后一次发给这个手机号的短信验证码（手机上由短信收到；测试从这里读），没有发过为 null */
	public String smsCode(String tel) {
		return endpoints.code(tel);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", images[Math.floorMod(path.substring("/img/".length()).hashCode(), images.length)]);
			} else if (path.startsWith("/avatar/")) {
				byte[] avatar = endpoints.avatar(path.substring("/avatar/".length()).replace(".jpg", ""));
				if (avatar == null) {
					send(ex, 404, "text/plain", "没有头像".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "image/jpeg", avatar);
				}
			} else if (path.equals("/download/" + endpoints.packageName())) {
				send(ex, 200, "application/vnd.android.package-archive", packageFile());
			} else if (path.endsWith(".yhw")) {
				Map<String, String> params = new HashMap<String, String>();
				Map<String, byte[]> files = new HashMap<String, byte[]>();
				readParams(ex, params, files);
				JSONObject answer = endpoints.answer(path.substring(1, path.length() - 4), params, files);
				if (answer == null) {
					send(ex, 404, "text/plain", ("没有这个接口：" + path).getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "application/json;charset=UTF-8",
							answer.toString().getBytes(StandardCharsets.UTF_8));
				}
			} else {
				send(ex, 404, "text/plain", ("找不到：" + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** 读请求参数：查询串、表单（UTF-8）或 multipart（资料修改上传头像） */
	private void readParams(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files)
			throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			readForm(query, params);
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			readMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), params, files);
		} else if (body.length > 0) {
			readForm(new String(body, StandardCharsets.ISO_8859_1), params);
		}
	}

	private void readForm(String form, Map<String, String> params) {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");

	/** 按分隔线切开各部分：有 filename 的是文件，其余是文本参数 */
	private void readMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int start = all.indexOf(delimiter);
		while (start >= 0) {
			int partStart = start + delimiter.length();
			if (all.startsWith("--", partStart)) {
				break;
			}
			int next = all.indexOf(delimiter, partStart);
			String part = all.substring(partStart, next < 0 ? all.length() : next);
			part = part.startsWith("\r\n") ? part.substring(2) : part;
			part = part.endsWith("\r\n") ? part.substring(0, part.length() - 2) : part;
			int split = part.indexOf("\r\n\r\n");
			if (split >= 0) {
				String headers = part.substring(0, split);
				String content = part.substring(split + 4);
				Matcher m = NAME.matcher(headers);
				if (m.find()) {
					byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
					if (headers.contains("filename=")) {
						files.put(m.group(1), bytes);
					} else {
						params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
					}
				}
			}
			start = next;
		}
	}

	/** 一张 64×64 的纯色 PNG */
	private static byte[] image(Color color) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** 升级安装包：一个写着当前版本号的压缩包 */
	private byte[] packageFile() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write(endpoints.version().getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}
}
