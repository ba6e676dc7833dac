/*
 * Stand-in for the licence server that ALW1 talks to (its JAD properties cidUrl and apiUrl).
 * A small HTTP server on 127.0.0.1 that reads each request the way ALW1 writes it and answers in
 * the form ALW1 reads. It refuses everything: the cidUrl lookup and the SMS registration give an
 * identity, but no access, no trial, and every purchase, code and licence is refused. Offers come
 * from stubs/offers.txt; account and content answers grant nothing.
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
    // short code the registration SMS goes to, and the SMS centre given with a registered identity
    static final String MO_SHORT_CODE = "5550100";
    static final String SMSC = "00";

    // one offer line: id|title|confirm text|target
    static List<String[]> offers = new ArrayList<String[]>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    // starts the stand-in on 127.0.0.1 (port 0: a free port) and returns it; server.stop(0) ends it
    public static HttpServer start(int port) throws IOException {
        offers.clear();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(OFFERS_FILE), "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().length() > 0 && !line.startsWith("#")) {
                offers.add(line.split("\\|", -1));
            }
        }
        in.close();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cid", ex -> handle(ex, 'c'));
        server.createContext("/api", ex -> handle(ex, 'a'));
        server.createContext("/", ex -> handle(ex, 'p'));
        server.start();
        System.out.println("licence stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/ (cid, api, pages), " + offers.size() + " offers");
        return server;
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
                content(in.readUTF(), in.readUTF(), in.readShort(), in.readShort(), false, out);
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
                // a named link (moreGames, myAccount, topUp) or the thumbnail: none here
                String name = in.readUTF();
                System.out.println("  200 " + name + " (width " + in.readShort() + ", have " + in.readInt() + ") -> none");
                out.write(0);
                out.write(2);
                out.writeUTF("");
                break;
            }
            case 1:
                System.out.println("  1 skin (md5 '" + in.readUTF() + "', width " + in.readShort() + ") -> none");
                out.write(1);
                break;
            case 110:
                System.out.println("  110 offers -> " + offers.size());
                out.write(0);
                out.write(offers.size());
                for (String[] o : offers) {
                    out.writeInt(Integer.parseInt(o[0]));
                    out.writeUTF(o[1]);
                    out.writeUTF(o[2]);
                    // a target starting with '/' is a page on this server
                    out.writeUTF(o[3].startsWith("/") ? "http://" + host + o[3] : o[3]);
                }
                break;
            case 210:
                out.write(0);
                content(in.readUTF(), in.readUTF(), in.readShort(), in.readShort(), true, out);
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

    // licence block after the command byte: refused, no tries left, no trial, wrapper shown
    static void licence(String msg, DataOutputStream out) throws IOException {
        out.writeUTF(msg);
        out.writeShort(0);
        out.write(0);
        out.writeLong(0L);
        out.writeInt(0);
        out.write(1);
        out.writeShort(0);
        System.out.println("  -> refused" + (msg.length() > 0 ? ": " + msg : ""));
    }

    // content page (ogp): empty; the payload is left out when a refresh (or 900) already holds this md5
    static void content(String url, String md5, int width, int version, boolean inList, DataOutputStream out) throws IOException {
        byte[] data = new byte[0];
        String ours = md5(data);
        System.out.println("  210 content '" + url + "' (md5 " + md5 + ", width " + width + ", v" + version + ") -> empty");
        if (inList) {
            out.writeUTF(ours);
            if (!ours.equals(md5)) {
                out.writeInt(data.length);
                out.write(data);
            }
            return;
        }
        out.write(0);
        out.writeUTF(ours);
        if (!("".equals(url) && ours.equals(md5))) {
            out.writeInt(data.length);
            out.write(data);
        }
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
