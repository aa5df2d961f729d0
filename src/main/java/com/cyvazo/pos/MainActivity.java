/*
 * Android entry activity that hosts the Capacitor bridge and makes the ReportPdf plugin available
 * to web code.
 */
package com.cyvazo.pos;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Register the native PDF plugin before the Capacitor bridge starts.
    registerPlugin(ReportPdfPlugin.class);
    super.onCreate(savedInstanceState);
  }
}
