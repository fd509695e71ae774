package com.brivivel.android.app.model.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The configuration of one app stage (the app itself or one of its events), as the config service
 * serves it; its details say which of the two it is.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppStageConfig {

    public ConfigDetails data;

    public AppStageConfig() {
    }
}
