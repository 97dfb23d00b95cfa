// Stand-in for the Flutter engine's FlutterApplication, which cannot be had here: a plain Application.
package io.flutter.app;

import android.app.Application;

/**
 * Unlike the real one, onCreate starts no Flutter initialization.
 */
public class FlutterApplication extends Application {
}
