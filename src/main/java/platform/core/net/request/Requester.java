package platform.core.net.request;

/**
 * Something that sends requests to one base URL.
 */
public interface Requester {
    /**
     * HttpClient returns the URL it was built with; paths are appended to it with no separator
     * added.
     */
    String getBaseUrl();
}
