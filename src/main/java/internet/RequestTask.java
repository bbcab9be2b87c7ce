/*
 * Fetches the first URL passed to execute() on a background thread and hands the outcome to
 * delegate. preExecute() is called before the fetch and processFinish() after it, both through
 * AsyncTask's callbacks on the UI thread.
 */
package internet;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Richiesta HTTP GET in background: restituisce il corpo della risposta come testo, oppure
 * "EXCEPTION" se la richiesta fallisce.
 */
public class RequestTask extends AsyncTask<String, Void, String> {

    /**
     * Must be set before execute(), because both callbacks call it with no null check.
     */
    public AsyncResponse delegate;

    @Override
    protected void onPreExecute() {
        delegate.preExecute();
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only urls[0] is read. A malformed URL throws MalformedURLException, which is an
        // IOException, so it also yields "EXCEPTION". Try-with-resources closes the stream on
        // success and on failure.
        try (InputStream in = new URL(urls[0]).openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read() returns -1. Decoding happens once at the end, so
            // a UTF-8 character split across two chunks still decodes whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            return "EXCEPTION";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        delegate.processFinish(result);
    }
}
