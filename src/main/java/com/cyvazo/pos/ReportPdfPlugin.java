/*
 * Exposes a ReportPdf plugin whose print method renders caller-supplied HTML in an off-screen
 * WebView and hands it to the system print service on A4 paper with no minimum margins. The call
 * is answered asynchronously from the page-load callback, and rejects with a code for a missing
 * activity, a missing print service or any thrown exception.
 */
package com.cyvazo.pos;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "ReportPdf")
public class ReportPdfPlugin extends Plugin {

  // Held while its page loads; destroyed with the activity.
  WebView webView;

  @PluginMethod
  public void print(final PluginCall call) {
    // Keeps the call retained after print returns, because it is resolved or rejected later from
    // the UI-thread callback.
    call.setKeepAlive(true);
    final String html = call.getString("html", "");
    final String jobName = call.getString("jobName", "report");

    if (getActivity() == null) {
      call.reject("الشاشة مش جاهزة، جرّب تاني", "NO_ACTIVITY");
      call.release(bridge);
      return;
    }

    final Context context = getContext();
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The WebView is created and loaded on the UI thread, which is why the work goes through
        // runOnUiThread.
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
          @Override
          public void onPageFinished(WebView view, String url) {
            try {
              PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
              if (printManager == null) {
                call.reject("خدمة الطباعة مش متاحة على الجهاز ده", "PRINT_SERVICE_MISSING");
                return;
              }
              PrintDocumentAdapter adapter = view.createPrintDocumentAdapter(jobName);
              PrintAttributes attrs = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
              printManager.print(jobName, adapter, attrs);
              // Resolves as soon as the print job is handed to the print manager, not when it
              // completes.
              call.resolve(new JSObject().put("saved", false).put("opened", true));
            } catch (Exception e) {
              call.reject(String.valueOf(e.getMessage()), "PRINT_FAILED", e);
            } finally {
              call.release(bridge);
            }
          }
        });
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
      }
    });
  }

  @Override
  protected void handleOnDestroy() {
    if (webView != null) {
      webView.destroy();
    }
  }
}
