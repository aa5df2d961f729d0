/*
 * Starts MainActivity under Robolectric and checks that its Capacitor bridge loads the local URL.
 * It then calls the ReportPdf plugin's print method through the bridge's JavaScript interface, the
 * way page code would, and reads the reply from the last JavaScript the WebView evaluated. The
 * print jobs it checks are recorded by the stubbed print service.
 */
package com.cyvazo.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.print.PrintAttributes;
import android.print.PrintManager;

import com.getcapacitor.MessageHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private MainActivity activity;
  private ShadowWebView webView;

  @Before
  public void start() {
    // The WebView package is set before setupActivity so it is in place when the activity builds
    // its WebView.
    PackageInfo webViewPackage = new PackageInfo();
    webViewPackage.packageName = "webview";
    webViewPackage.versionName = "120";
    ShadowWebView.setCurrentWebViewPackage(webViewPackage);
    activity = Robolectric.setupActivity(MainActivity.class);
    webView = shadowOf(activity.getBridge().getWebView());
  }

  /** Calls ReportPdf.print as web code does; returns the reply. */
  private String print(String options) {
    ((MessageHandler) webView.getJavascriptInterface("androidBridge")).postMessage(
        "{\"callbackId\":\"1\",\"pluginId\":\"ReportPdf\",\"methodName\":\"print\",\"options\":" + options + "}");
    // Idles every looper, background ones included, and then the main one, so that work passed
    // between threads finishes before the reply is read.
    ShadowLooper.getAllLoopers().forEach(looper -> shadowOf(looper).idle());
    ShadowLooper.idleMainLooper();
    return webView.getLastEvaluatedJavascript();
  }

  @Test
  public void startsTheBridge() {
    assertEquals("https://localhost", webView.getLastLoadedUrl());
  }

  @Test
  public void printHandsTheJobToThePrintService() {
    assertTrue(print("{\"html\":\"Z\",\"jobName\":\"z\"}").contains("\"opened\":true"));
    // The PrintManager's shadow keeps each print call as a pair of job name and attributes, and
    // index 0 is the job from the first print above.
    var job = Shadow.<Device.PrintService>extract(activity.getSystemService(PrintManager.class)).jobs.get(0);
    assertEquals("z", job.first);
    assertEquals(PrintAttributes.MediaSize.ISO_A4, job.second.getMediaSize());
    assertEquals(PrintAttributes.Margins.NO_MARGINS, job.second.getMinMargins());
    // An empty job name makes the print service throw, and the plugin answers with the
    // PRINT_FAILED code instead of opened.
    assertTrue(print("{\"html\":\"Z\",\"jobName\":\"\"}").contains("\"code\":\"PRINT_FAILED\""));
    activity.onDestroy();
    // Destroying the activity must also destroy the plugin's own WebView.
    assertTrue(shadowOf(((ReportPdfPlugin) activity.getBridge().getPlugin("ReportPdf").getInstance()).webView).wasDestroyCalled());
  }
}
