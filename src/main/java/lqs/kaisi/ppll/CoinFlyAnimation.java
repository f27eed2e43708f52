/*
 * Plays a one-off coin effect: a 48dp ImageView is added to the given root view, centred on the
 * trigger view, and then moved by ValueAnimators through four timed phases. The phases are: move
 * to the display centre, pause, move to the target view's centre, then grow and fade. The coin is
 * removed when the whole set ends. The animators only produce numbers; their update listeners copy
 * those numbers into the coin's x, y, scale and alpha. Start and target positions come from
 * getLocationOnScreen, and the centre comes from the Activity window's display metrics.
 */
package lqs.kaisi.ppll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 工具类：硬币飞向目标的动画实现
 */
public class CoinFlyAnimation {
    
    /**
     * 启动硬币飞向目标的动画
     * @param triggerView 起始视图
     * @param targetView 目标视图
     * @param rootView 主视图容器
     */
    public static void startCoinFlyAnimation(final View triggerView, final View targetView, final ViewGroup rootView) {
        // If any of the three views is null, the call returns at once and nothing is added to the
        // root.
        if (triggerView == null || targetView == null || rootView == null) {
            return;
        }

        // 获取起始视图的位置
        final int[] startViewLocation = new int[2];
        triggerView.getLocationOnScreen(startViewLocation);
        
        // 获取目标视图的位置
        final int[] targetViewLocation = new int[2];
        targetView.getLocationOnScreen(targetViewLocation);

        // 创建硬币图像视图
        final ImageView coinView = new ImageView(rootView.getContext());
        coinView.setImageResource(R.drawable.jinbi2);
        
        // 设置硬币初始位置和尺寸
        int coinSize = (int) (48 * rootView.getContext().getResources().getDisplayMetrics().density + 0.5f);
        // coinSize is 48dp rounded to the nearest pixel. At density 1.33, 63.84 + 0.5 gives 64,
        // where plain truncation would give 63.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coinSize, coinSize);
        coinView.setLayoutParams(params);
        
        // 设置硬币初始位置（使硬币中心位于起始视图中心）
        float startX = startViewLocation[0] + (triggerView.getWidth() - coinSize) / 2f;
        // Adding half the size difference centres the coin on the view. A 200px-wide trigger at
        // screen x 100 with a 64px coin gives startX = 100 + (200 - 64) / 2 = 168.
        float startY = startViewLocation[1] + (triggerView.getHeight() - coinSize) / 2f;
        coinView.setX(startX);
        coinView.setY(startY);
        
        // 将硬币视图添加到主视图中
        rootView.addView(coinView);

        // 获取屏幕中央坐标（用于第一阶段移动）
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) rootView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The cast above needs the root view's context to be an Activity, or it throws
        // ClassCastException. widthPixels and heightPixels are the display size, so this is the
        // centre of the display, not of the root view.
        float centerX = displayMetrics.widthPixels / 2f;
        float centerY = displayMetrics.heightPixels / 2f;
        
        // 计算中央坐标，使硬币中心位于屏幕中央
        centerX = centerX - coinSize / 2f;
        centerY = centerY - coinSize / 2f;

        // 计算目标位置（使硬币中心位于目标视图中心）
        float targetX = targetViewLocation[0] + (targetView.getWidth() - coinSize) / 2f;
        float targetY = targetViewLocation[1] + (targetView.getHeight() - coinSize) / 2f;

        // 创建多阶段动画
        // 第一阶段：从起始位置移动到屏幕中央
        ValueAnimator moveToCenterXAnimator = ValueAnimator.ofFloat(startX, centerX);
        ValueAnimator moveToCenterYAnimator = ValueAnimator.ofFloat(startY, centerY);
        // Both axes share the 500 ms duration and the same interpolator, so the coin follows a
        // straight line. With different settings on the two axes, the path would curve.
        moveToCenterXAnimator.setDuration(500);
        moveToCenterYAnimator.setDuration(500);
        moveToCenterXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        moveToCenterYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // 第二阶段：在屏幕中央停留一段时间
        ValueAnimator centerStayAnimator = ValueAnimator.ofFloat(0f, 1f);
        // No update listener is attached to this animator, so it changes nothing on screen and
        // only fills a 300 ms gap in the set.
        centerStayAnimator.setDuration(300); // 硬币在屏幕中央停留0.3秒

        // 第三阶段：从屏幕中央移动到目标位置
        ValueAnimator moveToTargetXAnimator = ValueAnimator.ofFloat(centerX, targetX);
        ValueAnimator moveToTargetYAnimator = ValueAnimator.ofFloat(centerY, targetY);
        moveToTargetXAnimator.setDuration(600);
        moveToTargetYAnimator.setDuration(600);
        moveToTargetXAnimator.setInterpolator(new DecelerateInterpolator());
        moveToTargetYAnimator.setInterpolator(new DecelerateInterpolator());

        // 第四阶段：在目标位置放大并淡出
        // 放大动画
        ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(1f, 1.8f);
        // 透明度降低
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1f, 0f);

        scaleUpAnimator.setDuration(300);
        alphaAnimator.setDuration(300);

        // Alpha keeps ValueAnimator's default interpolator, while the scale accelerates. In the
        // set below, each "after" is keyed to the X animator only, which lines up because each
        // paired Y or alpha animator has the same duration. The timeline is 0–500 ms to the
        // centre, 500–800 ms pause, 800–1400 ms to the target, and 1400–1700 ms grow to 1.8x and
        // fade to 0.
        scaleUpAnimator.setInterpolator(new AccelerateInterpolator());

        // 组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        
        // 第一阶段：移动到屏幕中央
        animatorSet.play(moveToCenterXAnimator).with(moveToCenterYAnimator);
        // 第二阶段：在屏幕中央停留
        animatorSet.play(centerStayAnimator).after(moveToCenterXAnimator);
        // 第三阶段：从屏幕中央移动到目标位置
        animatorSet.play(moveToTargetXAnimator).with(moveToTargetYAnimator).after(centerStayAnimator);
        // 第四阶段：放大并消失
        animatorSet.play(scaleUpAnimator).with(alphaAnimator).after(moveToTargetXAnimator);

        // 设置动画监听器
        moveToCenterXAnimator.addUpdateListener(animation -> {
            // A ValueAnimator does not touch any view by itself, so each listener writes its value
            // onto the coin. Phases one and three both write x, but never at the same time,
            // because the set runs them in sequence.
            if (coinView != null) {
                float value = (float) animation.getAnimatedValue();
                coinView.setX(value);
            }
        });

        moveToCenterYAnimator.addUpdateListener(animation -> {
            if (coinView != null) {
                float value = (float) animation.getAnimatedValue();
                coinView.setY(value);
            }
        });

        moveToTargetXAnimator.addUpdateListener(animation -> {
            if (coinView != null) {
                float value = (float) animation.getAnimatedValue();
                coinView.setX(value);
            }
        });

        moveToTargetYAnimator.addUpdateListener(animation -> {
            if (coinView != null) {
                float value = (float) animation.getAnimatedValue();
                coinView.setY(value);
            }
        });

        // The same value goes to both axes, so the coin grows evenly around the view's default
        // pivot, its centre.
        scaleUpAnimator.addUpdateListener(animation -> {
            if (coinView != null) {
                float value = (float) animation.getAnimatedValue();
                coinView.setScaleX(value);
                coinView.setScaleY(value);
            }
        });

        alphaAnimator.addUpdateListener(animation -> {
            if (coinView != null) {
                float value = (float) animation.getAnimatedValue();
                coinView.setAlpha(value);
            }
        });

        // 设置动画结束监听器
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 移除硬币视图
                if (coinView != null && rootView != null) {
                    // This runs once, after the last phase, so the coin is removed only after it
                    // has faded to alpha 0.
                    rootView.removeView(coinView);
                }
            }
        });

        // 开始动画
        animatorSet.start();
    }
}
