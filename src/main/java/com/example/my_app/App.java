/*
 * Activates Yandex Metrica when the Flutter application starts: onCreate runs the base setup
 * first, then builds a config from the API key, activates the library and turns on automatic
 * activity tracking.
 */
package com.example.my_app;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import io.flutter.app.FlutterApplication;

public class App extends FlutterApplication {

    private void initYandexMetrica() {
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000").build();

        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initYandexMetrica();
    }
}
