/*
 * Opens a payment page in an in-app WebView under a toolbar with a back arrow. A progress dialog
 * appears in onCreate and closes when the first page finishes loading. Back presses step through
 * the WebView's history before leaving the activity.
 */
package melsato.tele_icu.MainCode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;

public class PaymentOnline extends AppCompatActivity implements View.OnClickListener {


    public WebView webView;
    public TextView titleView;
    public ImageView backButton;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_online);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        backButton = findViewById(R.id.img_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.txt_action_title);
        titleView.setText(AppCons.ONLINE_PORTAL);
        // The dialog is shown before the network check, so with no network it stays open with its
        // message changed to the retry hint.
        progressDialog = ProgressDiaologView.showProgressDialog(this, "Open Payment Portal", "Please wait");
        webView = findViewById(R.id.webview_payment);
        webViewPayment();

    }

    @Override
    public void onBackPressed() {
        // The arrow and the system back key both come here, so both go back one page while the
        // WebView has history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton)
            onBackPressed();
    }

    public void webViewPayment() {
        // Without a network no page loads and no client is set, so nothing will dismiss the
        // dialog; the user must cancel it.
        if (!CheckNetwork.isNetwork(this)) {
            progressDialog.setMessage("Check Internet Connection, Retry");
        } else {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Fires for every finished page, and the isShowing check makes every call
                    // after the first do nothing.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    // Returning false keeps every link inside this WebView instead of handing the
                    // URL to another app.
                    return false;
                }
            });
            // JavaScript is enabled before loadUrl so the page's scripts run on the first load.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://test.instamojo.com/@demo_user/YOUR_PAYMENT_LINK_ID");
        }
    }
}
