/*
 * Stand-in for the licence server that ALW1 talks to (its JAD properties cidUrl and apiUrl).
 * A small HTTP server on 127.0.0.1 that reads each request the way ALW1 writes it and answers in
 * the form ALW1 reads. It refuses everything: the cidUrl lookup and the SMS registration give an
 * identity, but no access, no trial, and every purchase, code and licence is refused. Offers, the
 * skin, the named links and the content page come from files in stubs/; serving them grants nothing.
 * Start (from the project root): java -cp target/classes stub.LicenceServer [port], default 8765.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LicenceServer {

    static final String OFFERS_FILE = "stubs/offers.txt";
    static final String SKIN_FILE = "stubs/skin.txt";
    static final String LINKS_FILE = "stubs/links.txt";
    static final String CONTENT_FILE = "stubs/content.txt";
    // short code the registration SMS goes to, and the SMS centre given with a registered identity
    static final String MO_SHORT_CODE = "5550100";
    static final String SMSC = "00";

    // text, link or frame, highlight and focus colour of the content items: the wrapper's defaults
    static final int[] COLOURS = {0xFFFFFF, 0xD2D2D2, 0x6E7E85, 0xFFFFFF};

    // one offer line: id|title|confirm text|target
    static List<String[]> offers = new ArrayList<String[]>();
    // named links (name -> target) and the content page's items (kind|fields)
    static Map<String, String> links = new HashMap<String, String>();
    static List<String[]> content = new ArrayList<String[]>();
    // the skin block in the layout parseResources reads, and its md5
    static byte[] skin;
    static String skinMd5;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    // starts the stand-in on 127.0.0.1 (port 0: a free port) and returns it; server.stop(0) ends it
    public static HttpServer start(int port) throws IOException {
        offers = lines(OFFERS_FILE, "\\|", -1);
        content = lines(CONTENT_FILE, "\\|", -1);
        links.clear();
        for (String[] link : lines(LINKS_FILE, "\\|", -1)) {
            links.put(link[0], link[1]);
        }
        // flags none, the strings, no colours, no images
        List<String[]> strings = lines(SKIN_FILE, "=", 2);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        out.writeInt(0);
        out.write(strings.size());
        for (String[] s : strings) {
            out.writeUTF(s[0]);
            out.writeUTF(s[1]);
        }
        out.write(0);
        out.write(0);
        skin = buf.toByteArray();
        skinMd5 = md5(skin);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cid", ex -> handle(ex, 'c'));
        server.createContext("/api", ex -> handle(ex, 'a'));
        server.createContext("/", ex -> handle(ex, 'p'));
        server.start();
        System.out.println("licence stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/ (cid, api, pages), " + offers.size() + " offers");
        return server;
    }

    // the lines of a file in stubs/ other than blank and # lines, each split at separator
    static List<String[]> lines(String file, String separator, int limit) throws IOException {
        List<String[]> lines = new ArrayList<String[]>();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().length() > 0 && !line.startsWith("#")) {
                lines.add(line.split(separator, limit));
            }
        }
        in.close();
        return lines;
    }

    // a target starting with '/' is a page on this server
    static String url(String target, String host) {
        return target.startsWith("/") ? "http://" + host + target : target;
    }

    static void handle(HttpExchange ex, char kind) throws IOException {
        byte[] answer;
        try {
            byte[] body = readAll(ex.getRequestBody());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buf);
            if (kind == 'c') {
                lookup(ex, out);
            } else if (kind == 'a') {
                api(new DataInputStream(new ByteArrayInputStream(body)), out, ex.getRequestHeaders().getFirst("Host"));
            } else {
                page(ex, new String(body, "ISO-8859-1"), out);
            }
            answer = buf.toByteArray();
        } catch (Exception e) {
            System.out.println("  bad request: " + e);
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, answer.length);
        OutputStream os = ex.getResponseBody();
        os.write(answer);
        os.close();
    }

    // cidUrl GET ?partner=..&cmsid=..&country=..&language=..[&termid=..][&moid=true]
    static void lookup(HttpExchange ex, DataOutputStream out) throws IOException {
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        int channelId = ((q.get("partner") + ":" + q.get("cmsid")).hashCode() & 0x7fffffff) % 999999 + 1;
        System.out.println("GET cid " + q + " X-ACC-CID=" + ex.getRequestHeaders().getFirst("X-ACC-CID"));
        if ("true".equals(q.get("moid"))) {
            // no consumer yet: the channel alone, the identity comes by SMS registration
            out.writeInt(channelId);
            System.out.println("  -> channel " + channelId);
            return;
        }
        String consumerId = ex.getRequestHeaders().getFirst("X-ACC-CID");
        if (consumerId == null) {
            consumerId = "cid-" + q.get("country") + "-" + Integer.toHexString((q.get("partner") + ":" + q.get("cmsid") + ":" + q.get("termid")).hashCode());
        }
        out.writeUTF(consumerId);
        out.writeInt(channelId);
        System.out.println("  -> consumer " + consumerId + ", channel " + channelId);
    }

    // apiUrl POST: short version, int channelId, UTF authKey, UTF consumerId, int action, then the action's fields
    static void api(DataInputStream in, DataOutputStream out, String host) throws IOException {
        int version = in.readShort();
        int channelId = in.readInt();
        in.readUTF();
        String consumerId = in.readUTF();
        int action = in.readInt();
        System.out.println("POST api action " + action + " (version " + version + ", channel " + channelId + ", consumer '" + consumerId + "')");
        switch (action) {
            case 900:
            case 901: {
                out.write(0);
                int n = in.readInt();
                for (int i = 0; i < n; i++) {
                    subRequest(in, out, consumerId, channelId, host);
                }
                break;
            }
            case 130:
                out.write(0);
                out.write(0);
                out.writeUTF("No subscription to end for '" + consumerId + "'.");
                System.out.println("  -> nothing to unsubscribe");
                break;
            case 140:
                out.write(0);
                out.write(0);
                out.writeLong(0L);
                out.writeUTF("Account '" + consumerId + "': no licence, no subscription.");
                out.writeLong(0L);
                out.writeUTF("");
                out.writeUTF("");
                out.writeUTF("");
                System.out.println("  -> account with nothing granted");
                break;
            case 210:
                content(in.readUTF(), in.readUTF(), in.readShort(), in.readShort(), false, host, out);
                break;
            case 310: {
                String moId = in.readUTF();
                int poll = in.readShort();
                System.out.println("  mo " + moId + " poll " + poll + "/" + in.readShort() + ", tries " + in.readShort());
                out.write(0);
                if (poll == 0) {
                    // the registration SMS is taken to arrive after the first poll: not registered yet
                    out.write(1);
                    out.writeUTF("");
                    out.writeUTF("");
                    System.out.println("  -> not registered yet");
                    break;
                }
                out.write(0);
                out.writeUTF("cid-" + moId);
                out.writeUTF(SMSC);
                System.out.println("  -> registered as cid-" + moId + ", smsc " + SMSC);
                break;
            }
            case 320: {
                int offerId = in.readInt();
                String code = in.readUTF();
                System.out.println("  offer " + offerId + ", sms code " + code + ", poll " + in.readShort() + "/" + in.readShort());
                out.write(0);
                out.write(3);
                licence("Purchase of offer " + offerId + " refused.", out);
                break;
            }
            case 330: {
                String code = in.readUTF();
                System.out.println("  code '" + code + "', tries " + in.readShort());
                out.write(0);
                out.write(0);
                licence("Code '" + code + "' refused.", out);
                break;
            }
            default:
                throw new IOException("unknown action " + action);
        }
    }

    // one sub-request of 900/901 and its answer section
    static void subRequest(DataInputStream in, DataOutputStream out, String consumerId, int channelId, String host) throws IOException {
        int type = in.readInt();
        switch (type) {
            case 100:
                System.out.println("  100 licence: starts " + in.readShort() + ", code '" + in.readUTF() + "', tries " + in.readShort());
                out.write(0);
                out.write(2);
                licence("", out);
                break;
            case 120: {
                int offerId = in.readInt();
                System.out.println("  120 buy offer " + offerId);
                out.write(0);
                out.write(3);
                licence("Purchase of offer " + offerId + " refused.", out);
                break;
            }
            case 200: {
                // a named link (moreGames, myAccount, topUp) or the thumbnail: the one in links.txt, else none
                String name = in.readUTF();
                String link = links.containsKey(name) ? url(links.get(name), host) : "";
                System.out.println("  200 " + name + " (width " + in.readShort() + ", have " + in.readInt() + ") -> " + (link.length() > 0 ? link : "none"));
                out.write(0);
                out.write(2);
                out.writeUTF(link);
                break;
            }
            case 1: {
                // the skin, or its md5 alone when the phone already holds it
                String md5 = in.readUTF();
                System.out.println("  1 skin (md5 '" + md5 + "', width " + in.readShort() + ") -> " + (md5.equals(skinMd5) ? "md5 only" : skinMd5 + ", " + skin.length + " bytes"));
                out.write(0);
                out.writeUTF(skinMd5);
                if (!md5.equals(skinMd5)) {
                    out.writeInt(skin.length);
                    out.write(skin);
                }
                break;
            }
            case 110:
                System.out.println("  110 offers -> " + offers.size());
                out.write(0);
                out.write(offers.size());
                for (String[] o : offers) {
                    out.writeInt(Integer.parseInt(o[0]));
                    out.writeUTF(o[1]);
                    out.writeUTF(o[2]);
                    out.writeUTF(url(o[3], host));
                }
                break;
            case 210:
                out.write(0);
                content(in.readUTF(), in.readUTF(), in.readShort(), in.readShort(), true, host, out);
                break;
            case 300: {
                System.out.println("  300 mo identity, tries " + in.readShort());
                String moId = "mo" + channelId + "-" + Long.toHexString(System.currentTimeMillis());
                out.write(0);
                out.writeUTF(moId);
                out.writeUTF(MO_SHORT_CODE);
                out.writeUTF("REG " + moId);
                out.writeUTF("Register this phone by one SMS to " + MO_SHORT_CODE + "?");
                out.writeUTF("");
                out.writeUTF("");
                System.out.println("  -> mo " + moId + " by sms to " + MO_SHORT_CODE);
                break;
            }
            default:
                throw new IOException("unknown sub-request " + type);
        }
    }

    // licence block after the command byte: refused, no tries left, no trial, wrapper shown with its
    // show/hide content command (visible 2)
    static void licence(String msg, DataOutputStream out) throws IOException {
        out.writeUTF(msg);
        out.writeShort(0);
        out.write(0);
        out.writeLong(0L);
        out.writeInt(0);
        out.write(2);
        out.writeShort(0);
        System.out.println("  -> refused" + (msg.length() > 0 ? ": " + msg : ""));
    }

    // content page (ogp): the one in content.txt at no address (900, refresh), any other page empty;
    // the payload is left out when a refresh (or 900) already holds this md5
    static void content(String url, String md5, int width, int version, boolean inList, String host, DataOutputStream out) throws IOException {
        byte[] data = "".equals(url) ? contentPage(host) : new byte[0];
        String ours = md5(data);
        boolean send = !ours.equals(md5) || !inList && !"".equals(url);
        System.out.println("  210 content '" + url + "' (md5 " + md5 + ", width " + width + ", v" + version + ") -> " + (send ? data.length + " bytes" : "md5 only"));
        if (!inList) {
            out.write(0);
        }
        out.writeUTF(ours);
        if (send) {
            out.writeInt(data.length);
            out.write(data);
        }
    }

    // the items of content.txt in the layout _Main.parseItems reads
    static byte[] contentPage(String host) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        out.write(content.size());
        for (String[] item : content) {
            if (item[0].equals("form")) {
                // form target, sent by POST
                out.write(8);
                out.writeUTF(url(item[1], host));
                out.write(0);
                continue;
            }
            // type, then align (text 0, link 7) or variant (form field 9: text field 1, submit 6),
            // no background, the colours
            boolean field = item[0].equals("field") || item[0].equals("submit");
            out.write(field ? 9 : item[0].equals("link") ? 7 : 0);
            out.write(item[0].equals("field") ? 1 : item[0].equals("submit") ? 6 : 0);
            out.writeInt(-1);
            for (int colour : COLOURS) {
                out.writeInt(colour);
            }
            if (field) {
                // name, tag 0, one entry: text, flag, value
                out.writeUTF(item[1]);
                out.write(0);
                out.write(1);
                out.writeUTF(item[2]);
                out.writeUTF("0");
                out.writeUTF(item[item.length - 1]);
                continue;
            }
            // one text; a link's target is its value; no image
            out.write(1);
            out.writeUTF(item[1]);
            out.write(item.length - 2);
            if (item.length > 2) {
                out.writeUTF(url(item[2], host));
            }
            out.writeInt(0);
        }
        return buf.toByteArray();
    }

    // http page GET (an offer's web page), or a form sent to it (POST body or GET query)
    static void page(HttpExchange ex, String form, DataOutputStream out) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (form.length() == 0 && query != null) {
            form = query;
        }
        System.out.println(ex.getRequestMethod() + " page " + ex.getRequestURI().getPath() + (form.length() > 0 ? " form " + params(form) : ""));
        if (form.length() > 0) {
            out.write(102);
            out.writeUTF("Refused: " + params(form));
            out.writeInt(0);
            System.out.println("  -> form refused");
            return;
        }
        byte[] data = new byte[0];
        out.write(0);
        out.writeUTF(md5(data));
        out.writeInt(data.length);
        out.write(data);
        System.out.println("  -> empty page");
    }

    static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            all.write(buf, 0, n);
        }
        return all.toByteArray();
    }
}
