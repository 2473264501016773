package me.yokeyword.fragmentation.anim;

/** Stand-in for Fragmentation's DefaultVerticalAnimator (the library isn't served here): framework fades. */
public class DefaultVerticalAnimator extends FragmentAnimator {
    public DefaultVerticalAnimator() {
        // The library uses its own vertical slide resources, not fades.
        super(android.R.anim.fade_in, 0, 0, android.R.anim.fade_out);
    }
}
