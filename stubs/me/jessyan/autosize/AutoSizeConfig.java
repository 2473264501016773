package me.jessyan.autosize;

/** Stand-in for AndroidAutoSize's AutoSizeConfig (the library isn't served here): holds the settings; adapts nothing. */
public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private boolean customFragment, baseOnWidth = true, excludeFontScale;
    private int designHeightInDp;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }

    public AutoSizeConfig setDesignHeightInDp(int designHeightInDp) {
        this.designHeightInDp = designHeightInDp;
        return this;
    }

    public boolean isCustomFragment() {
        return customFragment;
    }

    public boolean isBaseOnWidth() {
        return baseOnWidth;
    }

    public boolean isExcludeFontScale() {
        return excludeFontScale;
    }

    public int getDesignHeightInDp() {
        return designHeightInDp;
    }
}
