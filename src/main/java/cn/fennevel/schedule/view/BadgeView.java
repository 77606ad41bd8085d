/*
 * Builds the badge as a centred 12sp TextView and reparents the target into a new FrameLayout that
 * holds both. The badge moves between corners by rewriting its FrameLayout gravity. Each colour
 * change creates a new rounded GradientDrawable, and show and hide only switch visibility between
 * VISIBLE and GONE.
 */
package cn.fennevel.schedule.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge (e.g. an unread count) drawn on a corner of a target view. The target is wrapped
 * in a FrameLayout that takes its place and layout params in its parent; the badge starts hidden.
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;

    public BadgeView(Context context, View target) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Converts 5dp to pixels, rounding to nearest: at density 2.0, 5 * 2 + 0.5 = 10.5, which
        // truncates to 10.
        int padding = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, 0, padding, 0);
        setVisibility(View.GONE);

        // A target with no parent is left alone and the badge is never attached. setBadgePosition
        // then finds no FrameLayout params and does nothing.
        if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // The index and layout params are read before removal, so the container takes exactly
            // the target's slot and size in the parent.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(context);
            parent.addView(container, index, targetParams);
            container.addView(target);
            // The badge is added after the target, so it draws on top of it.
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravityOf(POSITION_TOP_RIGHT)));
        }
    }

    /**
     * @param position POSITION_TOP_LEFT(1)、POSITION_TOP_RIGHT(2)、POSITION_BOTTOM_LEFT(3)、POSITION_BOTTOM_RIGHT(4)
     */
    public void setBadgePosition(int position) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravityOf(position);
            setLayoutParams(params);
        }
    }

    public void setBadgeBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // A 100px radius rounds each end fully for small badges, giving a pill shape.
        background.setCornerRadius(100);
        setBackground(background);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Any value other than 1, 3 or 4, including 2 and unknown numbers, maps to top-right.
     */
    private static int gravityOf(int position) {
        switch (position) {
            case POSITION_TOP_LEFT:
                return Gravity.TOP | Gravity.LEFT;
            case POSITION_BOTTOM_LEFT:
                return Gravity.BOTTOM | Gravity.LEFT;
            case POSITION_BOTTOM_RIGHT:
                return Gravity.BOTTOM | Gravity.RIGHT;
            default:
                return Gravity.TOP | Gravity.RIGHT;
        }
    }
}
