/*
 * Shows a web page inside a fragment, hands it the stored login token and lets the page close the
 * host activity. The factory packs a title into the arguments. onCreateView then inflates the
 * layout and configures the WebView's client and settings. It reads the token from the "Account"
 * preferences, registers a JavaScript bridge named "android" and loads the page with the token in
 * the query. The bridge keeps the activity that was attached when the view was created.
 */
package lm.shuyang.com.loanmarket.b;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lm.shuyang.com.loanmarket.R;
import lm.shuyang.com.loanmarket.c.PrefsUtil;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends Fragment {

    /**
     * Stores the title under the key "agrs1", the same key onCreateView reads back, so both
     * spellings must stay identical.
     */
    public static HomeFragment newInstance(String title) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", title);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        getArguments().getString("agrs1");

        WebView webView = view.findViewById(R.id.webView);
        // Keeps every navigation inside this WebView: returning true after loadUrl stops the
        // system from handing links to an outside browser. On a certificate error the load is
        // cancelled rather than continued.
        final WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;// 表示此URL由View自己加载
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        };
        webView.setWebViewClient(client);

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the bridge registered below to be callable, and DOM storage
        // lets the page keep its own local state.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        //读取缓存
        SharedPreferences sp = PrefsUtil.getPreferences(view.getContext(), "Account");
        // Reads the token that PrefsUtil.saveAccount writes under "token" in the same "Account"
        // file; it is null when no account has been saved.
        String token = sp.getString("token", null);
        // The bridge is registered before loadUrl so that window.android is present when the
        // page's scripts first run.
        webView.addJavascriptInterface(new WebAppInterface(getActivity()), "android");
        webView.loadUrl("https://portal.example/#/index?token=" + token);

        return view;
    }

    /** JavaScript bridge exposed to the page as "android" */
    public class WebAppInterface {
        private Activity activity;
        /** Instantiate the interface and set the activity */
        public WebAppInterface(Activity activity) {
            this.activity = activity;
        }

        /**
         * Called from page script on a WebView background thread rather than the UI thread; param
         * is ignored and the activity captured at construction is finished.
         */
        @JavascriptInterface
        public void finish(String param) {
            this.activity.finish();
        }
    }
}
