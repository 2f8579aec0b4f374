/*
 * Runs one HTTP GET to velrivexStrings.COOKIE_URL in the background with a fresh cookie store,
 * discards the response body and walks the cookies the server set. COOKIE_NAME ends up holding the
 * name of the last cookie, or "XX" if none were set or the request failed. On success
 * ControllerMain.CoookieList is replaced by an empty list; on failure the exception text is
 * appended to it. Back on the UI thread, onPostExecute shows "Done" or the exception, then the
 * cookie name.
 */
package velrivex.landiis.co.tz.perfomance;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import velrivex.landiis.co.tz.activities.ControllerMain;
import velrivex.landiis.co.tz.databasepackage.DatabaseHandler;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class RetrieveFeedTask extends AsyncTask<String, Void, String> {


    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes background writes
     * visible to the UI-thread callback.
     */
    private Exception exception;

    Context mContext;

    long timeElapsed;



    String url;
    String COOKIE_NAME = "XX";
    DatabaseHandler databaseHandler;
    protected RetrieveFeedTask(String url, Context context) {
        this.url = url;
        this.mContext = context;



    }

    @Override
    protected String doInBackground(String... urls) {

        try {

            HttpClient httpclient = new DefaultHttpClient();

            // The context carries the cookie store, so cookies from the response are collected
            // into it.
            HttpClientContext context = HttpClientContext.create();
            BasicCookieStore cookieStore = new BasicCookieStore();

            context.setCookieStore(cookieStore);
            try {
                HttpResponse response = httpclient.execute(new HttpGet(velrivexStrings.COOKIE_URL), context);
                // Consuming the entity releases the connection before the client is shut down.
                EntityUtils.consume(response.getEntity());
            } finally {
                // Runs whether or not the request threw, so each task's client is torn down.
                httpclient.getConnectionManager().shutdown();
            }
            List<Cookie> cookies = cookieStore.getCookies();

            for (Cookie c : cookies) {
                // Each cookie overwrites the name, so with cookies A then XSRF-TOKEN the field
                // ends as "XSRF-TOKEN".
                COOKIE_NAME = c.getName();
                String cookiename = c.getName();
                if (cookiename.equals("XSRF-TOKEN")) {



                }


            }

            ControllerMain.CoookieList = new ArrayList<>();
            ControllerMain.CoookieList.clear();
        } catch (Exception e) {
            exception = e;
            ControllerMain.CoookieList.add(e.toString());


        }

        // The result is constant; onPostExecute ignores its argument.
        return "Ayo";
    }

    @Override
    protected void onPostExecute(String s) {

        Toast.makeText(mContext, exception == null ? "Done" : exception.toString(), Toast.LENGTH_SHORT).show();

        Toast.makeText(mContext, COOKIE_NAME, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.show();
        progressDialog.setTitle("Processing");

        super.onProgressUpdate(values);
    }


}
