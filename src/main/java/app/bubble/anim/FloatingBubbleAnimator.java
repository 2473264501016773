/*
 * Adds a bubble view to a container and moves it along a random path using a linear Animation that
 * fades it out, tilts it and gives it a short pop-in scale. The first ten animate calls build
 * paths and store them under keys 1 to 10; later calls reuse one of these at random. runningCount
 * rises when each animation starts and falls when it ends, and it raises the height of newly built
 * paths. After the animation ends, the view is removed from its container through a main-thread
 * Handler post.
 */
package app.bubble.anim;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class FloatingBubbleAnimator extends BubbleAnimator {

    /**
     * Counts animate calls; it doubles as the cache key for the first ten paths.
     */
    public int count = 0;
    public HashMap<Integer, Path> paths = new HashMap<>();
    public final AtomicInteger runningCount = new AtomicInteger(0);
    /**
     * Bound to the main looper so view removal runs on the UI thread.
     */
    public Handler handler=new Handler(Looper.getMainLooper());
    public final Random pathRandom;

    public FloatingBubbleAnimator(Config config) {
        super(config);
        pathRandom = new Random();
    }

    /**
     * Linear map from [begin, end] to [outBegin, outEnd]; for example 0.5 in [0, 1] onto [10, 20]
     * gives 15. begin equal to end divides by zero.
     */
    public static float remap(double value, double begin, double end, double outBegin, double outEnd) {
        return (float) ((((value - begin) / (end - begin)) * (outEnd - outBegin)) + outBegin);
    }

    public static float interpolate(double fraction, double start, double end, double outStart, double outEnd) {
        return remap(fraction, start, end, outStart, outEnd);
    }

    @Override
    public void animate(final View view, final ViewGroup container) {
        container.addView(view, new ViewGroup.LayoutParams(config.width, config.height));
        Path path = null;
        // 前 10 条路径新建并缓存，之后随机复用
        if (++count > 10) {
            // The remainder lies in -9..9, abs makes it 0..9, and +1 gives 1..10, matching the
            // keys the first ten calls stored; nextInt -23 gives -3, then 3, then key 4.
            path = paths.get(Math.abs(pathRandom.nextInt() % 10) + 1);
        } else {
            // Column count is fixed at 2, so each built path rises at least 2 × spacing plus 15 px
            // per running bubble.
            path = buildPath(runningCount, container, 2);
            paths.put(count, path);
        }
        PathAnimation pathAnimation = new PathAnimation(path, randomRotation(), container, view);
        pathAnimation.setDuration(config.duration);
        pathAnimation.setInterpolator(new LinearInterpolator());
        pathAnimation.setAnimationListener(new ViewAnimationListener(this, container, view));
        view.startAnimation(pathAnimation);
    }

    public static class PathAnimation extends Animation {
        public View target;
        public float pathLength;
        public PathMeasure pathMeasure;
        public float rotation;

        /**
         * Path length is measured once here; the container switches to a hardware layer on every
         * construction and stays that way.
         */
        public PathAnimation(Path path, float rotation, View container, View target) {
            pathMeasure = new PathMeasure(path, false);
            pathLength = pathMeasure.getLength();
            this.target = target;
            this.rotation = rotation;
            container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            // POSITION_MATRIX_FLAG alone moves the view along the path but does not turn it
            // to its tangent. Tilt comes only from setRotation.
            pathMeasure.getMatrix(interpolatedTime * pathLength, matrix, PathMeasure.POSITION_MATRIX_FLAG);
            // Tilt grows linearly from 0 to the chosen angle over the run.
            target.setRotation(rotation * interpolatedTime);

            // Scales the fraction onto a 3000 timeline, so 200 and 300 mark fractions 1/15 and
            // 1/10 whatever the configured duration.
            float time = interpolatedTime * 3000;
            float scale = 1f;
            if (time < 200f) {
                // Grows from 0.2 to 1.1 over the first fifteenth; at fraction 1/30 it is halfway,
                // 0.65.
                scale = interpolate(interpolatedTime, 0.0, 0.06666667014360428, 0.20000000298023224, 1.100000023841858);
            } else if (time < 300f) {
                // Settles from 1.1 back to 1.0 by fraction 0.1; after that the scale stays 1.
                scale = interpolate(interpolatedTime, 0.06666667014360428, 0.10000000149011612, 1.100000023841858, 1.0);
            }
            target.setScaleX(scale);
            target.setScaleY(scale);
            // Alpha falls linearly to fully transparent at the end.
            t.setAlpha(1f - interpolatedTime);
        }
    }

    public class ViewAnimationListener implements Animation.AnimationListener {
        public final ViewGroup container;
        public final View view;
        public final FloatingBubbleAnimator animator;

        public ViewAnimationListener(final FloatingBubbleAnimator animator, final ViewGroup container, final View view) {
            this.animator=animator;
            this.container = container;
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Removal is deferred to a later main-thread message rather than done inside the end
            // callback.
            animator.handler.post(new RemoveViewRunnable(this));
            animator.runningCount.decrementAndGet();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Incremented at start, so a path built while three bubbles run rises 45 px higher.
            animator.runningCount.incrementAndGet();
        }

        public class RemoveViewRunnable implements Runnable {
            public final ViewAnimationListener listener;

            public RemoveViewRunnable(final ViewAnimationListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.container.removeView(listener.view);
            }
        }
    }
}
