/*
 * Adds a temporary coin ImageView to a root view, moves it from the centre of a start view to the
 * centre of a target view with ObjectAnimators, and then removes it. Screen positions are turned
 * into the root view's own coordinates by subtracting the root's screen offset. Both full variants
 * run the same sequence: a 400 ms move of 100dp along the start-to-target line while growing to
 * 2x, a 600 ms move onto the target while shrinking back, and a 300 ms grow-and-fade. The pause
 * variant inserts a delay after the first step. The shorter overloads and quickStart only supply a
 * null callback or the default drawable.
 */
package lqs.kaisi.ppll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * The class keeps no state; each call builds its own coin view and animators, so overlapping calls
 * animate independent coins.
 */
public class CoinFlyHelper {
    
    /**
     * 启动硬币飞向目标位置的动画效果
     * @param startView 起始位置的视图
     * @param targetView 目标位置的视图
     * @param coinDrawableId 硬币图标的资源ID
     * @param rootView 动画所在的根视图
     */
    public static void startCoinFlyAnimation(final View startView, final View targetView, 
                                            final int coinDrawableId, final ViewGroup rootView) {
        // 调用带回调的方法，不传递回调函数
        startCoinFlyAnimation(startView, targetView, coinDrawableId, rootView, null);
    }
    
    /**
     * 启动硬币飞向目标位置的动画效果（带回调函数）
     * @param startView 起始位置的视图
     * @param targetView 目标位置的视图
     * @param coinDrawableId 硬币图标的资源ID
     * @param rootView 动画所在的根视图
     * @param onAnimationEnd 动画结束时的回调函数
     */
    public static void startCoinFlyAnimation(final View startView, final View targetView, 
                                            final int coinDrawableId, final ViewGroup rootView, final Runnable onAnimationEnd) {
        // Every call is logged at debug level, with the views' toString values, before the
        // arguments are checked.
        android.util.Log.d("CoinFlyHelper", "startCoinFlyAnimation called");
        android.util.Log.d("CoinFlyHelper", "Parameters: startView=" + startView + ", targetView=" + targetView + ", coinDrawableId=" + coinDrawableId + ", rootView=" + rootView);
        
        // 检查参数是否有效
        if (startView == null || targetView == null || rootView == null) {
            // A null view stops the call before any coin is created, so the end callback is not
            // run in that case either.
            android.util.Log.e("CoinFlyHelper", "Invalid parameters! startView=" + startView + ", targetView=" + targetView + ", rootView=" + rootView);
            return;
        }
        
        // 创建一个新的ImageView，用于显示飞行动画
        final ImageView coinImageView = new ImageView(rootView.getContext());
        coinImageView.setImageResource(coinDrawableId);
        
        // 设置硬币图标的大小
        int iconSize = (int) (48 * rootView.getResources().getDisplayMetrics().density);
        // iconSize truncates 48dp to whole pixels. At density 1.33, 63.84 becomes 63.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(iconSize, iconSize);
        coinImageView.setLayoutParams(layoutParams);
        
        // 确保硬币图标显示在最顶层
        coinImageView.setElevation(Float.MAX_VALUE);
        
        // 将硬币图标添加到根视图中
        rootView.addView(coinImageView);
        
        // 获取根视图的位置作为坐标参考
        final int[] rootLocation = new int[2];
        // The root's screen offset is read after the coin is added. Subtracting it turns screen
        // positions into the root-relative coordinates that setX and setY of a child use.
        rootView.getLocationOnScreen(rootLocation);
        final int rootLeft = rootLocation[0];
        final int rootTop = rootLocation[1];
        
        // 获取起始位置的坐标，并转换为根视图的相对坐标
        final int[] startLocation = new int[2];
        startView.getLocationOnScreen(startLocation);
        // Example: the root is at screen (0, 80), a 100px-square start view is at screen (40,
        // 300), and iconSize is 63. Then startX = 40 - 0 + 50 - 31.5 = 58.5 and startY = 300 - 80
        // + 50 - 31.5 = 238.5, which puts the coin's centre on the view's centre.
        float startX = startLocation[0] - rootLeft + startView.getWidth() / 2f - iconSize / 2f;
        float startY = startLocation[1] - rootTop + startView.getHeight() / 2f - iconSize / 2f;
        coinImageView.setX(startX);
        coinImageView.setY(startY);
        // Visibility, alpha and scale are set explicitly so the first phase starts from a fully
        // opaque coin at normal size.
        coinImageView.setVisibility(View.VISIBLE);
        coinImageView.setAlpha(1.0f);
        coinImageView.setScaleX(1.0f);
        coinImageView.setScaleY(1.0f);
        
        // 获取目标位置的坐标，并转换为根视图的相对坐标
        final int[] targetLocation = new int[2];
        targetView.getLocationOnScreen(targetLocation);
        float targetX = targetLocation[0] - rootLeft + targetView.getWidth() / 2f - iconSize / 2f;
        float targetY = targetLocation[1] - rootTop + targetView.getHeight() / 2f - iconSize / 2f;
        
        // 计算目标放大状态的坐标（向目标位置移动一定距离）
        float dx = targetX - startX;
        float dy = targetY - startY;
        // This is the Euclidean distance between the two top-left positions. Both positions were
        // shifted by the same iconSize/2, so it equals the distance between the centres.
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        
        // 计算目标中间位置（沿着起始点到目标点的直线，移动一定距离）
        float targetGrowX, targetGrowY;
        // moveDistance is 100dp truncated to pixels, for example 200 at density 2.
        int moveDistance = (int) (100 * rootView.getResources().getDisplayMetrics().density);
        // The guard avoids dividing by zero when start and target coincide; in that case the coin
        // grows in place. Otherwise (dx, dy)/distance is a unit vector. With dx 300, dy 400,
        // distance 500 and moveDistance 200, the grow point is start + (120, 160). If distance is
        // less than moveDistance, the grow point lies beyond the target and the second phase moves
        // the coin back onto it.
        if (distance > 0) {
            targetGrowX = startX + moveDistance * (dx / distance);
            targetGrowY = startY + moveDistance * (dy / distance);
        } else {
            targetGrowX = startX;
            targetGrowY = startY;
        }
        
        // 第一阶段动画：从起始点移动到目标放大状态的位置，同时放大
        ObjectAnimator xAnimator1 = ObjectAnimator.ofFloat(coinImageView, "x", startX, targetGrowX);
        // ObjectAnimator sets the View's x, y, scaleX, scaleY and alpha properties directly by
        // name, so these animators need no update listeners.
        ObjectAnimator yAnimator1 = ObjectAnimator.ofFloat(coinImageView, "y", startY, targetGrowY);
        ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(coinImageView, "scaleX", 1.0f, 2.0f);
        ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(coinImageView, "scaleY", 1.0f, 2.0f);
        
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(xAnimator1, yAnimator1, scaleXAnimator1, scaleYAnimator1);
        // The set's duration and interpolator override those of its four children, so all four run
        // in step for exactly 400 ms.
        animatorSet1.setDuration(400);
        animatorSet1.setInterpolator(new AccelerateDecelerateInterpolator());
        
        // 第二阶段动画：从目标放大状态的位置移动到目标位置，同时缩小
        ObjectAnimator xAnimator2 = ObjectAnimator.ofFloat(coinImageView, "x", targetGrowX, targetX);
        ObjectAnimator yAnimator2 = ObjectAnimator.ofFloat(coinImageView, "y", targetGrowY, targetY);
        // Each phase gives explicit start values that match where the previous phase ended, so the
        // coin does not jump between phases.
        ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(coinImageView, "scaleX", 2.0f, 1.0f);
        ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(coinImageView, "scaleY", 2.0f, 1.0f);
        
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(xAnimator2, yAnimator2, scaleXAnimator2, scaleYAnimator2);
        animatorSet2.setDuration(600);
        animatorSet2.setInterpolator(new DecelerateInterpolator());
        
        // 第三阶段动画：在目标位置放大并消失
        ObjectAnimator scaleXAnimator3 = ObjectAnimator.ofFloat(coinImageView, "scaleX", 1.0f, 2.0f);
        ObjectAnimator scaleYAnimator3 = ObjectAnimator.ofFloat(coinImageView, "scaleY", 1.0f, 2.0f);
        // The last phase grows the coin from 1x to 2x while alpha drops from 1 to 0 over 300 ms.
        ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(coinImageView, "alpha", 1.0f, 0.0f);
        
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(scaleXAnimator3, scaleYAnimator3, alphaAnimator3);
        animatorSet3.setDuration(300);
        animatorSet3.setInterpolator(new AccelerateDecelerateInterpolator());
        
        // 设置动画监听器，动画结束后移除硬币图标并执行回调
        final AnimatorSet finalAnimatorSet = new AnimatorSet();
        // Played in sequence, the three sets last 1300 ms: 0–400 grow and move out, 400–1000
        // shrink onto the target, and 1000–1300 grow and fade.
        finalAnimatorSet.playSequentially(animatorSet1, animatorSet2, animatorSet3);
        finalAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                android.util.Log.d("CoinFlyHelper", "Animation ended");
                // The removal is posted to the root's message queue rather than done inside this
                // callback, so it runs after the listener has returned.
                if (rootView != null && coinImageView != null) {
                    // 使用post确保动画完全结束后再移除视图
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            rootView.removeView(coinImageView);
                        }
                    });
                }
                // 执行回调函数
                if (onAnimationEnd != null) {
                    // The callback runs synchronously here, before the posted removal, so at that
                    // moment the faded coin is still attached to the root view.
                    onAnimationEnd.run();
                }
            }
        });
        
        // 启动动画
        android.util.Log.d("CoinFlyHelper", "Starting animation");
        finalAnimatorSet.start();
    }
    
    /**
     * 启动硬币飞向目标位置的动画效果（带暂停时间）
     * @param startView 起始位置的视图
     * @param targetView 目标位置的视图
     * @param coinDrawableId 硬币图标的资源ID
     * @param rootView 动画所在的根视图
     * @param pauseDuration 在放大后缩小到正常大小前的暂停时间（毫秒）
     */
    public static void startCoinFlyAnimationWithPause(final View startView, final View targetView, 
                                                    final int coinDrawableId, final ViewGroup rootView,
                                                    final long pauseDuration) {
        // 调用带回调的方法，不传递回调函数
        startCoinFlyAnimationWithPause(startView, targetView, coinDrawableId, rootView, pauseDuration, null);
    }
    
    /**
     * 启动硬币飞向目标位置的动画效果（带暂停时间和回调函数）
     * @param startView 起始位置的视图
     * @param targetView 目标位置的视图
     * @param coinDrawableId 硬币图标的资源ID
     * @param rootView 动画所在的根视图
     * @param pauseDuration 在放大后缩小到正常大小前的暂停时间（毫秒）
     * @param onAnimationEnd 动画结束时的回调函数
     */
    public static void startCoinFlyAnimationWithPause(final View startView, final View targetView, 
                                                    final int coinDrawableId, final ViewGroup rootView,
                                                    final long pauseDuration, final Runnable onAnimationEnd) {
        // 创建一个新的ImageView，用于显示飞行动画
        final ImageView coinImageView = new ImageView(rootView.getContext());
        // Unlike the variant without a pause, this method does not check its arguments; a null
        // rootView, startView or targetView throws NullPointerException.
        coinImageView.setImageResource(coinDrawableId);
        
        // 设置硬币图标的大小
        int iconSize = (int) (48 * rootView.getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(iconSize, iconSize);
        coinImageView.setLayoutParams(layoutParams);
        
        // 确保硬币图标显示在最顶层
        coinImageView.setElevation(Float.MAX_VALUE);
        // translationZ is added to elevation to form the view's Z value, which decides drawing
        // order among siblings.
        coinImageView.setTranslationZ(Float.MAX_VALUE);
        
        // 将硬币图标添加到根视图中
        rootView.addView(coinImageView);
        
        // 获取根视图的位置作为坐标参考
        final int[] rootLocation = new int[2];
        rootView.getLocationOnScreen(rootLocation);
        final int rootLeft = rootLocation[0];
        final int rootTop = rootLocation[1];
        
        // 获取起始位置的坐标，并转换为根视图的相对坐标
        final int[] startLocation = new int[2];
        startView.getLocationOnScreen(startLocation);
        // This uses the same root-relative centring as the variant without a pause.
        float startX = startLocation[0] - rootLeft + startView.getWidth() / 2f - iconSize / 2f;
        float startY = startLocation[1] - rootTop + startView.getHeight() / 2f - iconSize / 2f;
        coinImageView.setX(startX);
        coinImageView.setY(startY);
        coinImageView.setVisibility(View.VISIBLE);
        coinImageView.setAlpha(1.0f);
        coinImageView.setScaleX(1.0f);
        coinImageView.setScaleY(1.0f);
        
        // 获取目标位置的坐标，并转换为根视图的相对坐标
        final int[] targetLocation = new int[2];
        targetView.getLocationOnScreen(targetLocation);
        float targetX = targetLocation[0] - rootLeft + targetView.getWidth() / 2f - iconSize / 2f;
        float targetY = targetLocation[1] - rootTop + targetView.getHeight() / 2f - iconSize / 2f;
        
        // 计算目标放大状态的坐标（向目标位置移动一定距离）
        float dx = targetX - startX;
        float dy = targetY - startY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        
        // 计算目标中间位置（沿着起始点到目标点的直线，移动一定距离）
        float targetGrowX, targetGrowY;
        int moveDistance = (int) (100 * rootView.getResources().getDisplayMetrics().density);
        // This uses the same grow-point calculation and zero-distance guard as the variant without
        // a pause.
        if (distance > 0) {
            targetGrowX = startX + moveDistance * (dx / distance);
            targetGrowY = startY + moveDistance * (dy / distance);
        } else {
            targetGrowX = startX;
            targetGrowY = startY;
        }
        
        // 第一阶段动画：从起始点移动到目标放大状态的位置，同时放大
        ObjectAnimator xAnimator1 = ObjectAnimator.ofFloat(coinImageView, "x", startX, targetGrowX);
        ObjectAnimator yAnimator1 = ObjectAnimator.ofFloat(coinImageView, "y", startY, targetGrowY);
        ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(coinImageView, "scaleX", 1.0f, 2.0f);
        ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(coinImageView, "scaleY", 1.0f, 2.0f);
        
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(xAnimator1, yAnimator1, scaleXAnimator1, scaleYAnimator1);
        animatorSet1.setDuration(400);
        animatorSet1.setInterpolator(new AccelerateDecelerateInterpolator());
        
        // 第二阶段：暂停时间
        ValueAnimator pauseAnimator = ValueAnimator.ofFloat(0, 1);
        // pauseDuration is in milliseconds and must not be negative, because
        // ValueAnimator.setDuration rejects negative values with IllegalArgumentException. A value
        // of 0 makes the pause end immediately.
        pauseAnimator.setDuration(pauseDuration);
        // The listener does nothing. The animator only takes up pauseDuration in the sequence,
        // while the coin keeps the 2x scale and grow position left by the first phase.
        pauseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 暂停时间，不做任何操作
            }
        });
        
        // 第三阶段动画：从目标放大状态的位置移动到目标位置，同时缩小
        ObjectAnimator xAnimator2 = ObjectAnimator.ofFloat(coinImageView, "x", targetGrowX, targetX);
        ObjectAnimator yAnimator2 = ObjectAnimator.ofFloat(coinImageView, "y", targetGrowY, targetY);
        ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(coinImageView, "scaleX", 2.0f, 1.0f);
        ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(coinImageView, "scaleY", 2.0f, 1.0f);
        
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(xAnimator2, yAnimator2, scaleXAnimator2, scaleYAnimator2);
        animatorSet2.setDuration(600);
        animatorSet2.setInterpolator(new DecelerateInterpolator());
        
        // 第四阶段动画：在目标位置放大并消失
        ObjectAnimator scaleXAnimator3 = ObjectAnimator.ofFloat(coinImageView, "scaleX", 1.0f, 2.0f);
        ObjectAnimator scaleYAnimator3 = ObjectAnimator.ofFloat(coinImageView, "scaleY", 1.0f, 2.0f);
        ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(coinImageView, "alpha", 1.0f, 0.0f);
        
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(scaleXAnimator3, scaleYAnimator3, alphaAnimator3);
        animatorSet3.setDuration(300);
        animatorSet3.setInterpolator(new AccelerateDecelerateInterpolator());
        
        // 设置动画监听器，动画结束后移除硬币图标并执行回调
        AnimatorSet finalAnimatorSet = new AnimatorSet();
        // The total length is 1300 ms plus pauseDuration. With a 500 ms pause, the shrink phase
        // starts at 900 ms and the fade ends at 1800 ms.
        finalAnimatorSet.playSequentially(animatorSet1, pauseAnimator, animatorSet2, animatorSet3);
        finalAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                android.util.Log.d("CoinFlyHelper", "Animation ended");
                // Cleanup matches the variant without a pause: the removal is posted, and the
                // callback runs at once.
                if (rootView != null && coinImageView != null) {
                    // 使用post确保动画完全结束后再移除视图
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            rootView.removeView(coinImageView);
                        }
                    });
                }
                // 执行回调函数
                if (onAnimationEnd != null) {
                    onAnimationEnd.run();
                }
            }
        });
        
        // 启动动画
        android.util.Log.d("CoinFlyHelper", "Starting animation");
        finalAnimatorSet.start();
    }
    
    /**
     * 快速启动通用的金币飞行动画
     * @param startView 起始位置的视图
     * @param targetView 目标位置的视图
     * @param rootView 动画所在的根视图
     */
    public static void quickStart(View startView, View targetView, ViewGroup rootView) {
        android.util.Log.d("CoinFlyHelper", "quickStart called");
        android.util.Log.d("CoinFlyHelper", "startView: " + startView + ", targetView: " + targetView + ", rootView: " + rootView);
        // This passes the jinbi2 drawable and no callback to the variant that checks its
        // arguments.
        startCoinFlyAnimation(startView, targetView, R.drawable.jinbi2, rootView);
    }
}
