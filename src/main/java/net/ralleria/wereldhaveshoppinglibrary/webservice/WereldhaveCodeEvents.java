package net.ralleria.wereldhaveshoppinglibrary.webservice;

/**
 * Listener of the requests that Wereldhave_webservice_access runs on the centre's XML feeds
 */
public interface WereldhaveCodeEvents {
    void WereldhaveCodeEventsStartedRequest();

    void WereldhaveCodeEventsFinished(String methodName, Object Data);

    void WereldhaveCodeEventsFinishedWithException(Exception ex);

    void WereldhaveCodeEventsEndedRequest();
}
