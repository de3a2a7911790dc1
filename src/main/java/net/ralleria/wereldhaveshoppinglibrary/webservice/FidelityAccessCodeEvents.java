package net.ralleria.wereldhaveshoppinglibrary.webservice;

/**
 * Listener of the requests that WebserviceFidelityAccess runs on the loyalty web service
 */
public interface FidelityAccessCodeEvents {
    void FidelityAccessCodeEventsStart();

    void FidelityAccessCodeEventsFinished(String method, Object data);

    void FidelityAccessCodeEventsFinishedWithException();
}
