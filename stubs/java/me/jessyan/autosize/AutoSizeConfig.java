package me.jessyan.autosize;

/**
 * Stand-in for AutoSize's AutoSizeConfig (not served): keeps the settings the app makes; screens
 * keep the sizes their layouts give.
 */
public class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private boolean excludeFontScale;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setExcludeFontScale(boolean exclude) {
        // Stored only; real AutoSize rescales every screen's density.
        excludeFontScale = exclude;
        return this;
    }
}
