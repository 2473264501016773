package me.yokeyword.fragmentation.anim;

/** Stand-in for Fragmentation's FragmentAnimator (the library isn't served here): names four animation resources; the stand-in plays none. */
public class FragmentAnimator {
    /**
     * Drops the four ids; the library keeps them and has getters for them.
     */
    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
    }
}
