/*
 * The one setting that points every server and device address that the code names at another
 * machine: the system property "air352.host", the host and port of the HTTP server there (for
 * example 127.0.0.1:18080). TCP servers and UDP devices are then reached on that host at their own
 * ports. Unset, every address stays the code's own. The same run supplies the secrets that the code
 * holds as placeholders ("YOUR_..."), each as the system property "air352." + the placeholder.
 */
package com.pelralia.threefivetwoaircleaner.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class RunSetting {

    public static final String PROPERTY = "air352.host";

    private RunSetting() {
    }

    private static String setting() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.isEmpty() ? null : value;
    }

    /** The URL with its scheme, host and port replaced by http://HOST:PORT of the setting. */
    public static String url(String url) {
        String setting = setting();
        if (setting == null) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return "http://" + setting + (path < 0 ? "" : url.substring(path));
    }

    /** The host name of a server or device: the setting's host. */
    public static String host(String host) {
        String setting = setting();
        return setting == null ? host : setting.replaceFirst(":\\d+$", "");
    }

    /** The secret given for this run in place of the placeholder, or the placeholder itself. */
    public static String secret(String placeholder) {
        return System.getProperty("air352." + placeholder, placeholder);
    }

    public static InetAddress address(InetAddress address) throws UnknownHostException {
        return setting() == null ? address : InetAddress.getByName(host(null));
    }
}
