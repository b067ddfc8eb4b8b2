/*
 * Sends one track request and resends it on failure. The constructor builds the request, and start
 * resets the counter and sends it through the given requester. The request's callback then picks
 * success, a delayed retry or final failure. Retries run on a daemon Timer after 30 seconds, and
 * each rebuilds the request from the stored URL, name and keys. start must run first, because
 * retries reuse the requester it stores.
 */
package app.track;

import logging.ConsoleLog;
import logging.LogSettings;
import request.TrackRequest;
import rtoaster.ErrorCode;
import rtoaster.PostRequestTask;
import rtoaster.TaskCallback;
import rtoaster.TrackRequester;
import rtoaster.TrackResponse;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterException;

public class RetryingTracker extends Payload {
    private TrackRequest request = null;
    /**
     * Retries sent since start. canRetry allows another while this is below 5, so a request goes
     * out at most six times: the first send plus retries 1 to 5.
     */
    private int retryCount = 0;
    private TrackRequester connection = null;
    private AppKeysValidator appKeys;
    private EndpointUrl url;
    private Timer retryTimer = null;
    private String trackName;
    private TrackListener listener;

    private boolean canRetry() {
        return retryCount < 5;
    }

    private TrackRequest createRequest(final EndpointUrl url, final String trackName, final AppKeysValidator appKeys) throws RtoasterInvalidParameterException {

        // Each call makes a new request with its own callback task, so a retry never reuses the
        // task of an earlier attempt.
        return new TrackRequest(appKeys.getParams(), url.getUrl(), trackName, new PostRequestTask(new TaskCallback() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResult(TrackResponse response) {
                String body = response.getBody();

                if (LogSettings.isVerbose()) {
                    ConsoleLog.debug("StatusCode: " + response.getStatusCode());
                }

                if (body != null && LogSettings.isVerbose()) {
                    ConsoleLog.debug("Response: " + body);
                }

                // Transport errors are checked before the status code. With retries left, another
                // attempt is scheduled and the listener hears nothing yet.
                if (response.getError() != null) {
                    if (canRetry()) {
                        scheduleRetry();
                    } else {
                        // After the last retry, an IOException maps to the IO error code and any
                        // other error maps to the malformed-URL code.
                        ErrorCode errorCode = response.getError() instanceof IOException ?
                            ErrorCode.TRACK_IO_ERROR :
                            ErrorCode.TRACK_MALFORMED_URL_ERROR;

                        RtoasterInvalidParameterException error = new RtoasterInvalidParameterException(response.getError().getMessage(), errorCode);
                        LogSettings.reportError(error);

                        if (listener != null) {
                            listener.onResult(RetryingTracker.this, response, error);
                        }

                    }
                    return;
                }


                int code = response.getStatusCode();

                // Only status 200 counts as success; any other code, including other 2xx codes, is
                // handled as a failure.
                if (code == 200) {
                    if (listener != null) listener.onResult(RetryingTracker.this, response, null);
                } else {
                    // Server errors are retried until the retry limit is reached.
                    if (canRetry() && code >= 500) {
                        scheduleRetry();
                    } else {
                        // Codes below 500, or any code once retries are used up, end here with the
                        // response entity's text as the error message.
                        String message = response.getEntity().toString();
                        Exception exception = new Exception("Track retries have been reached to maximum.");
                        RtoasterInvalidParameterException error = new RtoasterInvalidParameterException(message, ErrorCode.TRACK_HTTP_REQUEST_ERROR);

                        LogSettings.reportError(exception);

                        if (listener != null) {
                            listener.onResult(RetryingTracker.this, response, error);
                        }
                    }
                }
            }

            @Override
            public void onProgress(Integer... progress) {
            }

            @Override
            public void cancel() {
                // Cancellation goes to onError rather than onResult and schedules no retry.
                RtoasterInvalidParameterException error = new RtoasterInvalidParameterException("Rtoaster track cancelled", ErrorCode.TRACK_CANCELED);
                LogSettings.reportError(error);

                if (listener != null) {
                    listener.onError(RetryingTracker.this, error);
                }
            }
        }, 60000L));
    }

    private void retry() {
        try {
            // Incremented before sending, so canRetry already counts this attempt when its
            // response arrives.
            ++retryCount;
            request = createRequest(url, trackName, appKeys);
            connection.send(request);
        } catch (RtoasterInvalidParameterException e) {
            e.printStackTrace();
        }
    }

    private void scheduleRetry() {
        // The previous timer has run its one task: cancelling it ends its thread.
        if (retryTimer != null) retryTimer.cancel();
        // A daemon timer, so a pending retry does not keep the process alive.
        retryTimer = new Timer(true);
        // The task fires once, 30000 ms after scheduling.
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                retry();
            }
        }, 30000L);
    }

    public RetryingTracker(final EndpointUrl url, final String trackName, final AppKeysValidator appKeys, final TrackListener listener) throws RtoasterInvalidParameterException {
        this.listener = listener;
        this.url = url;
        this.appKeys = appKeys;
        this.trackName = trackName;
        request = createRequest(url, trackName, appKeys);
    }

    public void start(TrackRequester conn) {
        // Calling start again resets the retry budget and sends whatever request is stored, which
        // after a retry is the latest rebuild.
        retryCount = 0;
        connection = conn;
        connection.send(request);
    }

    /**
     * onResult carries successes with a null error as well as final failures; onError is called
     * only on cancellation.
     */
    public interface TrackListener {
        void onResult(RetryingTracker tracker, TrackResponse response, final RtoasterInvalidParameterException error);

        void onError(RetryingTracker tracker, final RtoasterInvalidParameterException error);
    }
}
