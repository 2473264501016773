package me.yokeyword.fragmentation;

/** Stand-in for Fragmentation's global settings (the library isn't served here): holds the stack-view mode and debug flag. */
public class Fragmentation {
    public static final int NONE = 0, SHAKE = 1, BUBBLE = 2;
    private static volatile Fragmentation sInstance;
    private final int mode;
    private final boolean debug;

    Fragmentation(FragmentationBuilder b) {
        mode = b.mode;
        debug = b.debug;
    }

    public static Fragmentation getDefault() {
        if (sInstance == null) {
            synchronized (Fragmentation.class) {
                if (sInstance == null) sInstance = new Fragmentation(new FragmentationBuilder());
            }
        }
        return sInstance;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public int getMode() {
        return mode;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class FragmentationBuilder {
        int mode = NONE;
        boolean debug;

        public FragmentationBuilder stackViewMode(int mode) {
            this.mode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            synchronized (Fragmentation.class) {
                sInstance = new Fragmentation(this);
                return sInstance;
            }
        }
    }
}
