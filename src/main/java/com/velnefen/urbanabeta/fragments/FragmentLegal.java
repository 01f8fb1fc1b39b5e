/*
 * Shows a remote terms page in a WebView inside a pull-to-refresh container, with a back button.
 * onCreateView inflates the layout, and onViewCreated wires three pieces to the WebView and the
 * spinner: a WebView client for SSL errors, a refresh listener that reloads the page, and a chrome
 * client that drives the spinner from load progress. The anonymous classes reach the private
 * refresh layout through swipeRefreshLayoutOf. onResume calls sendAnalyticsData. Static counters
 * flipSeed and flipState are shared by every instance and are advanced modulo 128 by the lifecycle
 * methods.
 */
package com.velnefen.urbanabeta.fragments;

import androidx.fragment.app.FragmentActivity;
import android.app.Activity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.velnefen.urbanabeta.R;

import app.ui.ChoiceModel;

public class FragmentLegal extends Fragment
{

    /**
     * Gives the anonymous listeners access to the private swipeRefreshLayout. It returns the field
     * as stored, after advancing flipState and flipSeed from each other modulo 128.
     */
    static SwipeRefreshLayout swipeRefreshLayoutOf(FragmentLegal legal)
    {
        int i = flipSeed + 95;
        flipState = i % 128;
        SwipeRefreshLayout swiperefreshview = legal.swipeRefreshLayout;
        if (i % 2 != 0)
        {
            int length = ((Object[]) null).length;
        }
        int j = flipState + 95;
        flipSeed = j % 128;
        int k = j % 2;
        return swiperefreshview;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        int i = flipSeed + 27;
        flipState = i % 128;
        int j = i % 2;
        super.onCreate(bundle);
        int k = flipSeed + 109;
        flipState = k % 128;
        int l = k % 2;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The attach-to-root flag is true only when flipSeed + 51 is odd. On the first creation
        // after class load, flipSeed is 41, so the sum is 92 and the view is returned unattached
        // for the fragment to add itself.
        int i = flipSeed + 51;
        flipState = i % 128;
        return layoutinflater.inflate(R.layout.fragment_legal, viewgroup, i % 2 != 0);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        // Both lookups depend on the ids in fragment_legal. If an id is missing, findViewById
        // gives null and the calls that follow would throw.
        webViewLegal = (WebView)view.findViewById(R.id.webview_legal);
        WebView webview = webViewLegal;
        WebViewClient webviewclient = new WebViewClient() {

            @Override
            public final void onReceivedSslError(WebView view1, SslErrorHandler sslHandler, SslError sslError)
            {
                // Leave certificate errors to the platform's default handling.
                super.onReceivedSslError(view1, sslHandler, sslError);
                int i = toggleSeed + 75;
                toggleState = i % 128;
                int j = i % 2;
            }

            private static int toggleSeed = 1;
            private static int toggleState = 0;
        };
        webview.setWebViewClient(webviewclient);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_legal);
        // The same color is listed three times, so the spinner animates in a single color.
        swipeRefreshLayout.setColorSchemeResources(new int[] {
            R.color.legal_refresh, R.color.legal_refresh, R.color.legal_refresh
        });
        // The layout must be enabled for the pull gesture to reach onRefresh.
        swipeRefreshLayout.setEnabled(true);
        SwipeRefreshLayout swiperefreshview = swipeRefreshLayout;
        SwipeRefreshLayout.OnRefreshListener refreshlistener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public final void onRefresh()
            {
                // A pull reloads the same terms address and clears the spinner at once. loadUrl
                // only starts the load, so the chrome client's progress callbacks then turn the
                // spinner back on until the page reaches 100.
                int i = toggleState + 71;
                toggleSeed = i % 128;
                int j = i % 2;
                try
                {
                    WebView webview1 = FragmentLegal.this.webViewLegal;
                    FragmentLegal.this.getResources();
                    webview1.loadUrl("http://www.operator.example/Documents/terms.html");
                    if (j != 0)
                    {
                        int k = 86 / 0;
                    }
                }
                catch (Exception exception)
                {
                    // A failed reload is ignored; the refresh indicator is still cleared below.
                }
                // This runs after the try block, so the spinner is cleared whether or not the
                // reload threw.
                FragmentLegal.swipeRefreshLayoutOf(FragmentLegal.this).setRefreshing(false);
                int l = toggleSeed + 43;
                toggleState = l % 128;
                if (l % 2 == 0)
                {
                    int i1 = 86 / 0;
                }
            }

            private static int toggleState = 1;
            private static int toggleSeed = 0;
        };
        // The listener is registered before the first load starts below.
        swiperefreshview.setOnRefreshListener(refreshlistener);
        try
        {
            // Any exception from the first load or from attaching the chrome client is swallowed.
            // In that case the page gets no progress-driven spinner, but the back button is still
            // wired.
            WebView webview1 = webViewLegal;
            getResources();
            webview1.loadUrl("http://www.operator.example/Documents/terms.html");
            webViewLegal.setWebChromeClient(new WebChromeClient() {

                @Override
                public final void onProgressChanged(WebView webView, int progress)
                {
                    // Each progress callback turns the spinner on if it is off, including the
                    // final one.
                    if (!FragmentLegal.swipeRefreshLayoutOf(FragmentLegal.this).isRefreshing())
                    {
                        int j = toggleState + 75;
                        toggleSeed = j % 128;
                        int k = j % 2;
                        FragmentLegal.swipeRefreshLayoutOf(FragmentLegal.this).setRefreshing(true);
                    }
                    // At 100 the ChoiceModel.RefreshRunnable task is posted to the view's queue, so it runs
                    // on a later UI pass rather than inside this callback.
                    if (progress == 100)
                    {
                        int l = toggleSeed + 37;
                        toggleState = l % 128;
                        int i1 = l % 2;
                        // At 100 this check is always true, because the block above has just
                        // switched the spinner on. For example, if the spinner is off when
                        // progress reaches 100, it is set to refreshing and then the
                        // RefreshRunnable with false is posted.
                        boolean flag = FragmentLegal.swipeRefreshLayoutOf(FragmentLegal.this).isRefreshing();
                        if (flag)
                        {
                            FragmentLegal.swipeRefreshLayoutOf(FragmentLegal.this).post(
                                    new ChoiceModel.RefreshRunnable(FragmentLegal.swipeRefreshLayoutOf(FragmentLegal.this), false));
                        }
                    }
                    int j1 = toggleState + 125;
                    toggleSeed = j1 % 128;
                    if (j1 % 2 == 0)
                    {
                        int length = ((Object[]) null).length;
                    }
                }

                private static int toggleSeed = 1;
                private static int toggleState = 0;
            });
        }
        catch (Exception exception)
        {
        }
        // The button goes back to the previous screen.
        view.findViewById(R.id.button_legal_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view1)
            {
                int i = toggleSeed + 77;
                toggleState = i % 128;
                int j = i % 2;
                // getActivity returns null once the fragment is detached, and the back call would
                // then throw. The cast also requires the host to be a FragmentActivity.
                FragmentActivity activity = (FragmentActivity)FragmentLegal.this.getActivity();
                activity.onBackPressed();
                int k = toggleSeed + 125;
                toggleState = k % 128;
                if (k % 2 != 0)
                {
                    int length = ((Object[]) null).length;
                }
            }

            private static int toggleSeed = 1;
            private static int toggleState = 0;
        });
        int i = flipSeed + 29;
        flipState = i % 128;
        int j = i % 2;
    }

    /**
     * Returns early when the fragment has no activity. Otherwise it reads the Application object
     * from the activity and keeps no reference to it.
     */
    private void sendAnalyticsData()
    {
        int i = flipSeed + 65;
        flipState = i % 128;
        if (i % 2 != 0)
        {
            Activity activity = getActivity();
            int j = 21 / 0;
            if (activity == null)
            {
                return;
            }
        } else
        if (getActivity() == null)
        {
            return;
        }
        int k = flipState + 115;
        flipSeed = k % 128;
        if (k % 2 == 0)
        {
            getActivity().getApplication();
            int l = 28 / 0;
            return;
        }
        getActivity().getApplication();
    }

    @Override
    public void onResume()
    {
        int i = flipState + 23;
        flipSeed = i % 128;
        int j = i % 2;
        super.onResume();
        // Runs after super.onResume, on every return to the foreground, not only on the first
        // display.
        sendAnalyticsData();
        int k = flipSeed + 83;
        flipState = k % 128;
        int l = k % 2;
    }

    @Override
    public void onPause()
    {
        int i = flipState + 11;
        flipSeed = i % 128;
        int j = i % 2;
        super.onPause();
        if (j == 0)
        {
            int k = 46 / 0;
        }
    }

    /**
     * These are static, so every FragmentLegal instance and the lifecycle calls advance the same
     * pair.
     */
    private static int flipSeed = 1;
    private static int flipState = 0;
    private static final String TAG = FragmentLegal.class.getSimpleName();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Package-private, so the anonymous classes read it directly rather than through an accessor.
     */
    WebView webViewLegal;

    static
    {
        // At class load this sets flipSeed to 0 + 41 = 41. That is the starting value the first
        // onCreateView sees.
        int i = flipState + 41;
        flipSeed = i % 128;
        int j = i % 2;
    }

    // Cancels loading the page after an SSL error.
    private static final class SslCancelListener
        implements DialogInterface.OnClickListener
    {

        /**
         * Keeps the handler of the SSL error the dialog was raised for. A listener is only valid
         * for that single error.
         */
        SslCancelListener(SslErrorHandler sslerrorhandler)
        {
            sslHandler = sslerrorhandler;
        }

        @Override
        public final void onClick(DialogInterface dialoginterface, int i)
        {
            // Both branches call cancel first, so the load is abandoned whichever button index i
            // the dialog passes.
            int j = toggleState + 91;
            toggleSeed = j % 128;
            if (j % 2 != 0)
            {
                sslHandler.cancel();
            } else
            {
                sslHandler.cancel();
                ((SslCancelListener) null).hashCode();
            }
        }

        private static int toggleState = 0;
        private static int toggleSeed = 1;
        private SslErrorHandler sslHandler;
    }

    // Continues loading the page despite the SSL error.
    private static final class SslProceedListener
        implements DialogInterface.OnClickListener
    {

        /**
         * Keeps the handler of the SSL error this listener answers for.
         */
        SslProceedListener(SslErrorHandler sslerrorhandler)
        {
            sslHandler = sslerrorhandler;
        }

        @Override
        public final void onClick(DialogInterface dialoginterface, int i)
        {
            // Both branches end in proceed, so loading continues past the certificate error
            // regardless of which branch the counter selects.
            int j = toggleState + 1;
            toggleSeed = j % 128;
            boolean flag;
            if (j % 2 != 0)
            {
                flag = false;
            } else
            {
                flag = true;
            }
            if (flag)
            {
                sslHandler.proceed();
            } else
            {
                sslHandler.proceed();
                int k = 48 / 0;
            }
        }

        private static int toggleState = 1;
        private static int toggleSeed = 0;
        /**
         * Set once in the constructor and not changed afterwards.
         */
        private SslErrorHandler sslHandler;
    }
}
