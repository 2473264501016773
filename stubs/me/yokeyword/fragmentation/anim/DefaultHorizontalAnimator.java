package me.yokeyword.fragmentation.anim;

/** Stand-in for Fragmentation's DefaultHorizontalAnimator (the library isn't served here): framework slides. */
public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        // The library uses its own slide resources, not the framework's.
        super(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
