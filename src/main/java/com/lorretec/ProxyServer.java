/*
 * Runs a small NanoHTTPD server. Any request except a POST to /action gets an HTML form with one
 * url field, and submitting that form posts the trimmed url on the EventBus as Event(8, url).
 * getUrl builds the address shown to other devices from this machine's IPv4 address and the port
 * the server actually listens on.
 */
package com.lorretec;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * The app's local web server. A phone or PC on the same network opens its page and pushes an API
 * URL, which reaches the open API dialog as Event(8, url).
 */
public class ProxyServer extends NanoHTTPD {

    public static int port = 9978;

    public final Context context;
    public ProxyServerListener listener;

    public ProxyServer(int port, Context context) {
        super(port);
        this.context = context;
    }

    /** The address other devices on the network reach this server at. */
    public String getUrl() {
        String host = "127.0.0.1";
        try {
            // Every non-loopback IPv4 address overwrites host, so the last one found across all
            // interfaces wins; with none, or if the listing throws, the loopback address stays.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        host = address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "http://" + host + ":" + getListeningPort() + "/";
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (session.getMethod() == Method.POST && "/action".equals(session.getUri())) {
            try {
                // parseBody has to run before getParameters so that the posted form fields appear
                // among the parameters; a failed read answers 400 with its message.
                session.parseBody(new HashMap<>());
            } catch (Exception e) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.getMessage());
            }
            Map<String, List<String>> params = session.getParameters();
            List<String> url = params.get("url");
            // A missing, empty or blank url field answers 400; when several values are sent, only
            // the first is used.
            if (url == null || url.isEmpty() || url.get(0).trim().isEmpty()) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "url?");
            }
            EventBus.getDefault().post(new Event(8, url.get(0).trim()));
            return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "ok");
        }
        return newFixedLengthResponse(Response.Status.OK, MIME_HTML, "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<form method=\"post\" action=\"/action\">配置地址 <input name=\"url\" size=\"40\">"
                + " <button type=\"submit\">推送</button></form></body></html>");
    }
}
