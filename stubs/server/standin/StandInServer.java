/*
 * Stand-in for the remote services the app calls, on 127.0.0.1 only: the app's price server
 * (/Oldimages), WeChat OAuth sign-in (/wx), WeChat Pay (/wxpay: orders answer NOTPAY until a test
 * calls markPaid), Baidu image processing (/baidu) and Alibaba Cloud OSS upload + vision (/oss,
 * /ali/{product}). Plain: every answer picture is the uploaded picture re-encoded, never a canned one.
 */
package standin;

import com.galtefen.basemoudle.util.SPUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<String> BAIDU_APIS = List.of("colourize", "dehaze", "contrast_enhance",
            "image_definition_enhance", "style_trans", "stretch_restore", "image_quality_enhance");
    private static final Map<String, String> ALI_ACTIONS = Map.of("SegmentBody", "imageseg", "FaceBeauty", "facebody",
            "ColorizeImage", "imageenhan", "GenerateHumanAnimeStyle", "facebody", "GenerateHumanSketchStyle", "facebody",
            "EnhanceImageColor", "imageenhan", "AddFaceImageTemplate", "facebody", "MergeImageFace", "facebody");

    private final HttpServer server;
    private final AtomicLong seq = new AtomicLong(1000);
    private final Map<String, String> wxTokens = new ConcurrentHashMap<>();      // access_token -> code
    private final Set<String> baiduTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, String> orders = new ConcurrentHashMap<>();        // out_trade_no -> trade_state
    private final Map<String, byte[]> oss = new ConcurrentHashMap<>();           // object name -> bytes
    private final Map<String, byte[]> templates = new ConcurrentHashMap<>();     // TemplateId -> picture

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex, ex.getRequestURI().getPath(), form(ex.getRequestURI().getRawQuery()), ex.getRequestBody().readAllBytes());
            } catch (Exception e) {
                send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
    }

    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void applySettings() {
        SPUtil.put("PRICE_SERVER", url());
        SPUtil.put("WX_API", url() + "/wx");
        SPUtil.put("WX_PAY_API", url() + "/wxpay");
        SPUtil.put("BAIDU_API", url() + "/baidu");
        SPUtil.put("ALI_OSS", url() + "/oss");
        SPUtil.put("ALI_API", url() + "/ali/{product}");
    }

    /** Marks a known order paid (a test's own call; nothing over HTTP does this). */
    public void markPaid(String outTradeNo) {
        orders.replace(outTradeNo, "SUCCESS");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex, String path, Map<String, String> q, byte[] body) throws Exception {
        if (path.startsWith("/Oldimages/")) {
            if (path.equals("/Oldimages/1")) {
                send(ex, 200, "application/json", StandInServer.class.getResourceAsStream("/Oldimages.json").readAllBytes());
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } else if (path.equals("/wx/sns/oauth2/access_token")) {
            String code = q.get("code");
            // Any non-empty code except "invalid" signs in, and a code may be reused, always
            // giving the same token and openid; WeChat accepts only a code it issued, and only
            // once.
            if (code == null || code.isEmpty() || code.equals("invalid")) {
                json(ex, 200, Map.of("errcode", 40029, "errmsg", "invalid code"));
            } else {
                wxTokens.put("AT_" + hash(code), code);
                json(ex, 200, Map.of("access_token", "AT_" + hash(code), "expires_in", 7200, "openid", "o_" + hash(code), "scope", "snsapi_userinfo"));
            }
        } else if (path.equals("/wx/sns/userinfo")) {
            String code = q.get("access_token") == null ? null : wxTokens.get(q.get("access_token"));
            if (code == null) {
                json(ex, 200, Map.of("errcode", 40001, "errmsg", "invalid credential, access_token is invalid"));
            } else {
                // Every profile field except the ids and nickname is fixed for every user, and
                // headimgurl is empty, unlike WeChat, which returns the user's own profile.
                json(ex, 200, Map.of("openid", "o_" + hash(code), "nickname", "微信用户" + code.substring(0, Math.min(4, code.length())),
                        "sex", 1, "province", "Guangdong", "city", "Shenzhen", "country", "CN", "headimgurl", "", "unionid", "u_" + hash(code)));
            }
        } else if (path.equals("/wxpay/pay/unifiedorder")) {
            // Only out_trade_no is read: no sign, appid or amount is checked, whereas WeChat Pay
            // verifies the request signature.
            String no = xml(body).get("out_trade_no");
            if (no == null || no.isEmpty()) {
                xml(ex, Map.of("return_code", "SUCCESS", "result_code", "FAIL", "err_code", "PARAM_ERROR", "err_code_des", "out_trade_no missing"));
            } else {
                orders.putIfAbsent(no, "NOTPAY");
                xml(ex, Map.of("return_code", "SUCCESS", "return_msg", "OK", "result_code", "SUCCESS", "prepay_id", "wx" + seq.incrementAndGet(), "trade_type", "APP"));
            }
        } else if (path.equals("/wxpay/pay/orderquery")) {
            String no = xml(body).get("out_trade_no");
            String state = no == null ? null : orders.get(no);
            if (state == null) {
                xml(ex, Map.of("return_code", "SUCCESS", "result_code", "FAIL", "err_code", "ORDERNOTEXIST", "err_code_des", "order does not exist"));
            } else {
                xml(ex, Map.of("return_code", "SUCCESS", "return_msg", "OK", "result_code", "SUCCESS", "out_trade_no", no, "trade_state", state));
            }
        } else if (path.equals("/baidu/oauth/2.0/token")) {
            // Issues a token to any request without checking an API key or secret key, which Baidu
            // requires; these tokens are never removed, so despite expires_in they never expire
            // here.
            String token = "24." + UUID.randomUUID();
            baiduTokens.add(token);
            json(ex, 200, Map.of("access_token", token, "expires_in", 2592000));
        } else if (path.startsWith("/baidu/rest/2.0/image-process/v1/")) {
            String image = form(new String(body, StandardCharsets.UTF_8)).get("image");
            byte[] png = null;
            try {
                png = image == null ? null : encode(ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(image))), "png");
            } catch (IllegalArgumentException e) {
                // not base64: answered as an image error below
            }
            if (!baiduTokens.contains(String.valueOf(q.get("access_token")))) {
                json(ex, 200, Map.of("error_code", 110, "error_msg", "Access token invalid or no longer valid"));
            } else if (!BAIDU_APIS.contains(path.substring(path.lastIndexOf('/') + 1))) {
                json(ex, 200, Map.of("error_code", 3, "error_msg", "Unsupported openapi method"));
            } else if (png == null) {
                json(ex, 200, Map.of("error_code", 216201, "error_msg", "image format error"));
            } else {
                json(ex, 200, Map.of("log_id", seq.incrementAndGet(), "image", Base64.getEncoder().encodeToString(png)));
            }
        } else if (path.startsWith("/oss/")) {
            String name = path.substring(5);
            // No request signature is checked on PUT or GET and any object name is accepted; OSS
            // checks signatures for private buckets.
            if (ex.getRequestMethod().equals("PUT")) {
                oss.put(name, body);
                send(ex, 200, "text/plain", new byte[0]);
            } else {
                byte[] b = oss.get(name);
                send(ex, b == null ? 404 : 200, "application/octet-stream", b == null ? new byte[0] : b);
            }
        } else if (path.startsWith("/ali/")) {
            ali(ex, path.split("/")[2], q);
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private void ali(HttpExchange ex, String product, Map<String, String> q) throws IOException {
        String action = String.valueOf(q.get("Action"));
        String imageUrl = String.valueOf(q.get("ImageURL"));
        String prefix = url() + "/oss/";
        byte[] pic = imageUrl.startsWith(prefix) ? oss.get(imageUrl.substring(prefix.length())) : null;
        BufferedImage img = pic == null ? null : ImageIO.read(new ByteArrayInputStream(pic));
        // No AccessKey or signature is checked, though Alibaba Cloud's APIs require them; only the
        // action, its product and the stored picture are.
        if (!product.equals(ALI_ACTIONS.get(action))) {
            aliError(ex, "InvalidAction.NotFound", "Specified api is not found: " + action);
        } else if (pic == null) {
            aliError(ex, "InvalidImage.NotFound", "The image is not found: " + imageUrl);
        } else if (img == null) {
            aliError(ex, "InvalidImage.Content", "The image cannot be decoded");
        } else if (action.equals("AddFaceImageTemplate")) {
            String id = "tpl" + seq.incrementAndGet();
            templates.put(id, pic);
            json(ex, 200, Map.of("RequestId", UUID.randomUUID().toString(), "Data", Map.of("TemplateId", id)));
        } else if (action.equals("MergeImageFace") && !templates.containsKey(String.valueOf(q.get("TemplateId")))) {
            aliError(ex, "InvalidParameter.TemplateId", "The template is not found: " + q.get("TemplateId"));
        } else {
            // MergeImageFace answers with the user's picture alone; the stored template picture is
            // never merged in.
            String format = "jpg".equals(q.get("OutputFormat")) ? "jpg" : "png";
            String name = "result" + seq.incrementAndGet() + "." + format;
            oss.put(name, encode(img, format));
            json(ex, 200, Map.of("RequestId", UUID.randomUUID().toString(), "Data", Map.of("ImageURL", prefix + name)));
        }
    }

    private void aliError(HttpExchange ex, String code, String message) throws IOException {
        json(ex, 400, Map.of("RequestId", UUID.randomUUID().toString(), "Code", code, "Message", message));
    }

    /** The picture re-encoded as png or jpg (jpg drops any alpha); null for null. */
    private static byte[] encode(BufferedImage img, String format) throws IOException {
        if (img == null) {
            return null;
        }
        if (format.equals("jpg")) {
            BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.createGraphics().drawImage(img, 0, 0, null);
            img = rgb;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    private static String hash(String code) {
        return UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 16);
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s == null ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static Map<String, String> xml(byte[] body) throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(new String(body, StandardCharsets.UTF_8)))).getDocumentElement().getChildNodes();
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element) {
                m.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
            }
        }
        return m;
    }

    private static void xml(HttpExchange ex, Map<String, String> fields) throws IOException {
        StringBuilder sb = new StringBuilder("<xml>");
        fields.forEach((k, v) -> sb.append('<').append(k).append("><![CDATA[").append(v).append("]]></").append(k).append('>'));
        send(ex, 200, "text/xml", (sb + "</xml>").getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange ex, int status, Object answer) throws IOException {
        send(ex, status, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
    }
}
