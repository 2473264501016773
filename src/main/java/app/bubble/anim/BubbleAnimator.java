/*
 * Builds randomized upward cubic Bézier paths and random tilt angles for bubbles, with every size
 * and range taken from a Config read from styled attributes. Subclasses supply animate() to move a
 * view along such a path. buildPath draws two curves from a bottom start point up to a height.
 * That height grows with the number of running animations, the column count and a random spread.
 * Config.fromTypedArray resolves each setting from the attribute array, falls back to resource
 * defaults, and stores the child x, size and duration passed in.
 */
package app.bubble.anim;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.obrorio.wwez.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BubbleAnimator {
    public final Random random;
    public final Config config;

    /**
     * @param config 配置
     */
    public BubbleAnimator(Config config) {
        this.config = config;
        this.random = new Random();
    }

    /**
     * 构建路径
     *
     * @param runningCount 运行计数
     * @param container    容器
     * @param columnN      列数
     * @return 路径
     */
    public Path buildPath(AtomicInteger runningCount, View container, int columnN) {
        // nextInt needs a positive bound, so jitter must be above zero; randomY and randomT, each
        // in [0, jitter), shift the midpoint and end point right of baseX.
        final int randomY = random.nextInt(config.jitter);
        final int randomT = random.nextInt(config.jitter);
        // Depends on the container's height at call time, so a container with height 0 yields a
        // negative start.
        final int startY = container.getHeight() - config.bottomMargin;
        // Example: 2 running, columnN 2, spacing 50, randomRange 100 rolling 40 gives 30 + 100 +
        // 40 = 170 px of rise; randomRange must also be positive.
        final int randomHeight = runningCount.intValue() * 15 + columnN * config.spacing + random.nextInt(config.randomRange);
        // Vertical control-point offset; with height 170 and divisor 3 it is 56, and a divisor of
        // 0 throws ArithmeticException.
        final int cp = randomHeight / config.curveDivisor;

        final int startX = config.baseX;
        final int endY = startY - randomHeight;
        final int halfY = startY - randomHeight / 2;

        Path path = new Path();
        path.moveTo(config.startX, startY);//对于同一个path，当前的点就是末尾点啊。
        // Control points offset vertically by cp make the first curve leave the start heading
        // upward and reach the midpoint travelling vertically.
        path.cubicTo(config.startX, startY - cp,
            startX + randomY, halfY + cp,
            startX + randomY, halfY);
        path.moveTo(startX + randomY, halfY);
        // The second curve climbs from halfY to endY while drifting from the randomY offset to the
        // randomT offset.
        path.cubicTo(startX + randomY, halfY - cp,
            startX + randomT, endY + cp,
            startX + randomT, endY);
        return path;
    }

    /**
     * 随机角度，a,rotate <=14.3
     *
     * @return 角度
     */
    public float randomRotation() {
        // nextFloat is in [0, 1), so the result lies in [-14.3, 14.3).
        float a = random.nextFloat() * 28.6f;
        return a - 14.3f;
    }


    /**
     * 动画逻辑处理
     *
     * @param view      视图
     * @param container 容器
     */
    public abstract void animate(final View view, final ViewGroup container);

    /**
     * 动画相关配置
     */
    public static class Config {
        //jitter 随机抖动 , spacing 每列之间的间距 ,randomRange 随机高度范围,curveDivisor 贝塞尔曲线分割.

        public int jitter;
        public int spacing;
        public int randomRange;
        /*path 分割计算*/
        public int curveDivisor;
        /**
         * x of the start point and first control point, so each bubble begins here before swinging
         * toward baseX.
         */
        public int startX;//控制点1
        /**
         * x around which the midpoint and end point jitter.
         */
        public int baseX;//控制点2
        public int bottomMargin;

        public int width;
        public int height;
        /**
         * Milliseconds, passed straight to Animation.setDuration by the subclass.
         */
        public int duration;

        /**
         * Dimension attributes come back in pixels and are truncated by the int cast; divisor and
         * duration are read as plain integers.
         */
        public static Config fromTypedArray(TypedArray arr, float defaultStartX, float defaultMarginBottom, int childX, int width, int height) {
            Config config = new Config();
            Resources resources = arr.getResources();

            config.startX = (int) arr.getDimension(R.styleable.FloatingBubbleAnimator_fba_path_x1, defaultStartX);
            config.bottomMargin = (int) arr.getDimension(R.styleable.FloatingBubbleAnimator_fba_bottom_margin, defaultMarginBottom);
            config.jitter = (int) arr.getDimension(R.styleable.FloatingBubbleAnimator_fba_random_jitter, resources.getDimensionPixelOffset(R.dimen.default_random_jitter));
            config.spacing = (int) arr.getDimension(R.styleable.FloatingBubbleAnimator_fba_spacing, resources.getDimensionPixelOffset(R.dimen.default_spacing));
            config.randomRange = (int) arr.getDimension(R.styleable.FloatingBubbleAnimator_fba_random_range, resources.getDimensionPixelOffset(R.dimen.default_random_range));
            config.curveDivisor = arr.getInteger(R.styleable.FloatingBubbleAnimator_fba_path_divisor, resources.getInteger(R.integer.default_path_divisor));

            config.baseX = childX;
            config.width = width;
            config.height = height;
            config.duration = arr.getInteger(R.styleable.FloatingBubbleAnimator_fba_android_duration, resources.getInteger(R.integer.default_path_duration));
            return config;
        }

    }
}
