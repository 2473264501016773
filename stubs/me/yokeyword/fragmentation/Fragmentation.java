package me.yokeyword.fragmentation;

/** Stand-in for Fragmentation's global settings (the library isn't served here): takes the stack-view mode and debug flag; shows no stack view. */
public class Fragmentation {
    public static final int NONE = 0;

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        public FragmentationBuilder stackViewMode(int mode) {
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            return this;
        }

        /**
         * Ignores the settings; the library stores them in its one shared instance.
         */
        public Fragmentation install() {
            return new Fragmentation();
        }
    }
}
