/*
 * Holds a checked endpoint URL string. The constructor prefixes scheme-less paths with a shared
 * default, caps the length, then requires a host pattern, throwing a distinct error code for each
 * failure. Null or empty input leaves the URL empty with no checks.
 */
package app.track;

import rtoaster.ErrorCode;

import java.util.regex.Pattern;

import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterException;

public class EndpointUrl {

    /**
     * find() allows any text before "://", then an optional user part ending in @, a 1 to 253
     * character host without ':' or '/', an optional numeric port, and either the end or '/' and
     * anything.
     */
    private static final Pattern urlPattern = Pattern.compile("://(?:[^/]*?@)?[^:/]{1,253}(?::\\d+)?(?:/.*|$)");
    private static String defaultPrefix = "app://rtoaster.jp/";
    private String url = "";

    public EndpointUrl() {
    }

    public static EndpointUrl fromOrDefault(String url, EndpointUrl defaultUrl) throws RtoasterInvalidParameterException {
        // Only a null url falls back to the given default instance; an empty string yields a new
        // instance whose URL is empty.
        EndpointUrl eu = defaultUrl;

        if (url != null) {
            eu = new EndpointUrl(url);
        }

        return eu;
    }

    public static String getDefaultPrefix() {
        return defaultPrefix;
    }

    private boolean isMalformed(String url) {
        return !urlPattern.matcher(url).find();
    }

    public String getUrl() {
        return url;
    }

    public EndpointUrl(String url) throws RtoasterInvalidParameterException {
        if (url == null || url.length() == 0) {
            return;
        }

        // A url without a scheme is taken as a path under the default prefix.
        if (!url.contains("://")) {
            if (EndpointUrl.defaultPrefix == null) {
                EndpointUrl.defaultPrefix = "app://rtoaster.jp/";
            }

            if ((url.length() > 0) && (url.startsWith("/"))) {
                url = url.substring(1);
            }

            url = EndpointUrl.defaultPrefix + url;
        }

        if (url.length() > 8192) {
            throw new RtoasterInvalidParameterException("An url must be less than or equal to 8192 bytes", ErrorCode.URL_LENGTH_EXCEEDED_MAXIMUM);
        }

        if (isMalformed(url)) {
            throw new RtoasterInvalidParameterException("Malformed url", ErrorCode.MALFORMED_URL_ERROR);
        }

        this.url = url;
    }
}
