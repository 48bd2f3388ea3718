/*
 * Android activity that inherits all behavior from Capacitor's BridgeActivity, adding no code of
 * its own.
 */
package com.altetix.app;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
}
