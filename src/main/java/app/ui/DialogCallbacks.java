package app.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.responses.SearchPOIResponse;

import java.lang.reflect.Type;

/**
 * The base of every network task: it posts its request as JSON to the address that a string
 * resource names (see SecureApiClient), parses the answer into the response class and hands it to
 * the listener with the task's name. Any failure reaches the listener as null.
 */
public class DialogCallbacks<Req, Resp> extends AsyncTask<Req, Void, Resp> {

    /** Gets a task's answer, or null when it failed, with the task's name. */
    public interface DialogListener<T> {
        void onNetworkTaskComplete(T result, String taskName);
    }

    public final String name;
    public Req params;
    private final DialogListener<Resp> listener;
    private final Class<Resp> responseClass;
    private final int urlResId;
    private AsyncTaskManager manager;

    public DialogCallbacks(Context context, String name, Req request, DialogListener<Resp> listener, Class<Resp> responseClass, int urlResId) {
        appContext = context.getApplicationContext();
        this.name = name;
        this.params = request;
        this.listener = listener;
        this.responseClass = responseClass;
        this.urlResId = urlResId;
    }

    /** For a task that does its own work in doInBackground rather than a server request. */
    protected DialogCallbacks(String name, Req request) {
        this.name = name;
        this.params = request;
        this.listener = null;
        this.responseClass = null;
        this.urlResId = 0;
    }

    public void setTaskManager(AsyncTaskManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onPreExecute() {
        if (manager != null && manager.showDialog) {
            manager.progressDialog.show();
        }
    }

    @Override
    protected Resp doInBackground(Req... requests) {
        return deserializeResource(requests[0], responseClass, urlResId);
    }

    @Override
    protected void onPostExecute(Resp result) {
        dismissDialog();
        if (listener != null) {
            listener.onNetworkTaskComplete(result, name);
        }
    }

    @Override
    protected void onCancelled() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (manager != null && manager.progressDialog.isShowing()) {
            manager.progressDialog.dismiss();
        }
    }

    /**
     * Must be set before deserializeResource runs, which reads the URL string resource through
     * it.
     */
    public static Context appContext;
    private static int guardCounter = 1;
    private static int guardState;

    /**
     * resourceId names a string resource holding the URL. The listed ids are posted encrypted
     * and all others as plain JSON. Any exception, including an unset appContext or a bad
     * response, gives null, so callers must check for null.
     */
    public static <T, E> E deserializeResource(T body, Type responseType, int resourceId) {
        Object result;
        try {
            Gson gson = new GsonBuilder().registerTypeAdapter(SearchPOIResponse.class, new SearchPOIResponseDeserializer()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            switch (resourceId) {
                case R.string.UrlAddCardLike /*2131755054*/:
                case R.string.UrlAddCardRate /*2131755055*/:
                case R.string.UrlAddCardView /*2131755056*/:
                case R.string.UrlAddSavedEvent /*2131755057*/:
                case R.string.UrlAddUpdateCategory /*2131755059*/:
                case R.string.UrlAddUpdateTag /*2131755060*/:
                case R.string.UrlAddUpdateUser /*2131755061*/:
                case R.string.UrlAddViewPOI /*2131755062*/:
                case R.string.UrlAnsweretoPendingQuestions /*2131755063*/:
                case R.string.UrlCheckin /*2131755064*/:
                case R.string.UrlGetNotesDetails /*2131755065*/:
                case R.string.UrlLogin /*2131755066*/:
                case R.string.UrlNotes /*2131755068*/:
                case R.string.UrlPOI /*2131755069*/:
                case R.string.UrlRemoveSavedEvent /*2131755073*/:
                    // Returns straight from the switch, so encrypted results skip the code
                    // after it.
                    return gson.fromJson(SecureApiClient.postEncrypted(appContext.getResources().getString(resourceId), gson.toJson(body)).toString(), responseType);
                default:
                    result = gson.fromJson(SecureApiClient.postJson(appContext.getResources().getString(resourceId), gson.toJson(body)).toString(), responseType);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        int next = guardState + 31;
        guardCounter = next % 128;
        // Opaque guard; guardState never changes, so this branch is never taken.
        if (next % 2 == 0) {
            ((DialogCallbacks) null).hashCode();
        }
        return (E) result;
    }
}
