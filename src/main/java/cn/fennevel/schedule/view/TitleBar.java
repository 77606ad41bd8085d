/*
 * Assembles a title bar from three children of a RelativeLayout, each exactly the bar's height: a
 * left ImageView pinned left, a single-line title centred horizontally, and a horizontal row of
 * text actions pinned right. Callers set content through the setters. All added actions share one
 * stored text colour, and immersive mode changes only the padding.
 */
package cn.fennevel.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar built in code: a left image, a centred title and right-hand text actions.
 * Its height is the bar (48dp) plus, when immersive, the status bar's height as top padding,
 * so a layout should give it wrap_content height.
 */
public class TitleBar extends RelativeLayout {
    private static final int BAR_HEIGHT_DP = 48;

    private ImageView mLeftImage;
    private TextView mTitle;
    private LinearLayout mActions;
    /**
     * Opaque black by default; it is kept so that actions added after setActionTextColor get the
     * same colour.
     */
    private int mActionTextColor = 0xFF000000;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 3.0, 48dp becomes (int)(144 + 0.5) = 144px.
        int barHeight = dip2px(BAR_HEIGHT_DP);
        int padding = dip2px(10);

        // Children keep the bar's height and sit at the top of the content area; RelativeLayout
        // centring in height would ignore the immersive top padding.
        mLeftImage = new ImageView(context);
        mLeftImage.setPadding(padding, 0, padding, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftImage, leftParams);

        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine(true);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        titleParams.addRule(CENTER_HORIZONTAL);
        addView(mTitle, titleParams);

        mActions = new LinearLayout(context);
        mActions.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        actionParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mActions, actionParams);
    }

    public void setLeftImageResource(int resId) {
        mLeftImage.setImageResource(resId);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        mLeftImage.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    /**
     * @param size 文字大小，单位sp
     */
    public void setTitleSize(float size) {
        // The one-argument setTextSize reads the value as sp.
        mTitle.setTextSize(size);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setActionTextColor(int color) {
        // The colour is stored first and then applied to existing actions, so earlier and later
        // actions both end up in it. The cast holds because addAction only adds TextViews.
        mActionTextColor = color;
        for (int i = 0; i < mActions.getChildCount(); i++) {
            ((TextView) mActions.getChildAt(i)).setTextColor(color);
        }
    }

    /**
     * 添加右侧的按钮，点击时调用action.performAction
     */
    public void addAction(final Action action) {
        TextView view = new TextView(getContext());
        view.setText(action.getText());
        view.setTextColor(mActionTextColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        int padding = dip2px(10);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        // MATCH_PARENT height fills the row, which is fixed at the bar height, so each label
        // centres vertically in the bar.
        mActions.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 沉浸式状态栏：为状态栏留出高度
     */
    public void setImmersive(boolean immersive) {
        // Replaces all four paddings: left, right and bottom are reset to 0, and turning immersive
        // off removes the status-bar gap again. With a 72px status bar, the bar grows to 48dp plus
        // 72px.
        setPadding(0, immersive ? getStatusBarHeight() : 0, 0, 0);
    }

    private int getStatusBarHeight() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform dimension is missing, which leaves immersive mode without a
        // gap.
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    private int dip2px(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 10dp at density 1.5 gives
        // 15.5, so 15.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Something the bar can show as a right-hand text button. getText is read once when the action
     * is added, so later changes to it are not shown.
     */
    public interface Action {
        String getText();

        void performAction(View view);
    }

    /**
     * Fixes the label at construction; subclasses supply only performAction.
     */
    public static abstract class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public String getText() {
            return mText;
        }
    }
}
