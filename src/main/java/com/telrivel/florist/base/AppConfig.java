package com.telrivel.florist.base;

import com.telrivel.florist.question.model.LocalModel;

/** Settings the app reads while it runs: the place chosen for the "local" channel. */
public class AppConfig {

    private static AppConfig instance;

    private LocalModel localModel;

    private AppConfig() {
        localModel = AppPrefs.readCache("KEY_LOCAL", null);
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** The stored place, or null when none was chosen yet. */
    public LocalModel getLocalModel() {
        return localModel;
    }

    public void setLocalModel(LocalModel localModel) {
        this.localModel = localModel;
    }
}
