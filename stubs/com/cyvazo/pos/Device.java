/* Stand-ins for the device's parts that Robolectric lacks. */
package com.cyvazo.pos;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Pair;
import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

public class Device {

  /** Service workers: none runs here. */
  @Implements(ServiceWorkerController.class)
  public static class ServiceWorkers {
    @Implementation
    protected static ServiceWorkerController getInstance() {
      return new ServiceWorkerController() {
        @Override
        public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
          // Gives null here, where Android gives a settings object.
          return null;
        }

        @Override
        public void setServiceWorkerClient(ServiceWorkerClient client) {}
      };
    }
  }

  /** The WebView renderer: each page load finishes. */
  @Implements(WebView.class)
  public static class Renderer extends ShadowWebView {
    @Implementation
    @Override
    protected void setWebViewClient(WebViewClient client) {
      performSuccessfulPageLoadClientCallbacks();
      super.setWebViewClient(client);
    }
  }

  /** The print service: keeps each job and, as Android's, refuses an empty name. */
  @Implements(PrintManager.class)
  public static class PrintService {
    public final List<Pair<String, PrintAttributes>> jobs = new ArrayList<>();

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
      if (printJobName.isEmpty()) {
        throw new IllegalArgumentException("printJobName cannot be empty");
      }
      jobs.add(Pair.create(printJobName, attributes));
      // The adapter is never called here, unlike Android, whose print system drives the adapter to
      // lay out and write the document.
      return null;
    }
  }
}
