// Stand-in for the SimpleTooltip library, which no registry here serves.
package io.github.douglasjunior.androidSimpleTooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for SimpleTooltip (io.github.douglasjunior.androidSimpleTooltip), which no registry
 * here serves. Holds only the members the app calls: a Builder, show(), dismiss() and
 * findViewById(). The tooltip is a PopupWindow beside the anchor view (below it, above it, or at
 * its start or end side, as the gravity says) holding either a TextView with the text or the given
 * layout with the text put into its given TextView, a bubble background and an arrow pointing at
 * the anchor. When animated, the bubble moves to and fro by the animation padding. A modal tooltip
 * lays an overlay over the screen that swallows touches (dimmed unless the overlay is
 * transparent); a touch on it dismisses the tooltip when outside touches dismiss.
 */
public class SimpleTooltip implements PopupWindow.OnDismissListener {

    private static final int DEFAULT_BACKGROUND = 0xFF424242;
    private static final int DIM_OVERLAY = 0x99000000;

    private final Context context;
    private final View anchorView;
    private final int gravity;
    private final boolean dismissOnOutsideTouch;
    private final boolean dismissOnInsideTouch;
    private final boolean modal;
    private final boolean transparentOverlay;
    private final boolean animated;
    private final long animationDuration;
    private final float animationPadding;
    private final int arrowColor;
    private final View contentView;
    private final LinearLayout bubble;
    private final FrameLayout rootView;
    private final PopupWindow popupWindow;
    private PopupWindow overlayWindow;
    private ObjectAnimator animator;
    private boolean dismissed;

    private SimpleTooltip(Builder builder) {
        context = builder.context;
        anchorView = builder.anchorView;
        gravity = Gravity.getAbsoluteGravity(builder.gravity, anchorView.getLayoutDirection());
        dismissOnOutsideTouch = builder.dismissOnOutsideTouch;
        dismissOnInsideTouch = builder.dismissOnInsideTouch;
        modal = builder.modal;
        transparentOverlay = builder.transparentOverlay;
        animated = builder.animated;
        animationDuration = builder.animationDuration;
        animationPadding = builder.animationPadding;

        int backgroundColor = builder.backgroundColorSet ? builder.backgroundColor : DEFAULT_BACKGROUND;
        arrowColor = builder.arrowColorSet ? builder.arrowColor : backgroundColor;

        if (builder.contentLayoutId != 0) {
            contentView = LayoutInflater.from(context).inflate(builder.contentLayoutId, null, false);
            View textView = contentView.findViewById(builder.textViewId);
            if (textView instanceof TextView) {
                if (builder.text != null) {
                    ((TextView) textView).setText(builder.text);
                }
                if (builder.textColorSet) {
                    ((TextView) textView).setTextColor(builder.textColor);
                }
            }
            if (builder.backgroundColorSet || contentView.getBackground() == null) {
                contentView.setBackground(bubbleBackground(backgroundColor));
            }
        } else {
            TextView textView = new TextView(context);
            textView.setText(builder.text);
            textView.setTextColor(builder.textColorSet ? builder.textColor : Color.WHITE);
            int padding = (int) SimpleTooltipUtils.pxFromDp(8);
            textView.setPadding(padding, padding, padding, padding);
            textView.setBackground(bubbleBackground(backgroundColor));
            contentView = textView;
        }

        bubble = new LinearLayout(context);
        bubble.setGravity(Gravity.CENTER);
        rootView = new FrameLayout(context);
        rootView.addView(bubble, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(rootView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(builder.focusable);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(dismissOnOutsideTouch && !modal);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (dismissOnOutsideTouch) {
                        dismiss();
                    }
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP && dismissOnInsideTouch) {
                    // Let the touched view handle its click first.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(this);
    }

    private static GradientDrawable bubbleBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(SimpleTooltipUtils.pxFromDp(6));
        return drawable;
    }

    /** Looks a view up in the tooltip's content, e.g. the buttons of a custom layout. */
    public View findViewById(int id) {
        // Returns a plain View, so callers cast the result themselves; the library's findViewById
        // is generic and returns the caller's view type.
        return contentView.findViewById(id);
    }

    /** Shows the tooltip at the anchor, at once if it is on screen, else once it is attached. */
    public void show() {
        // show() clears dismissed, so a dismissed tooltip can be shown again with this stub; the
        // library instead throws IllegalArgumentException when show() is called after the tooltip
        // has been dismissed.
        dismissed = false;
        if (anchorView.getWindowToken() != null) {
            showNow();
        } else {
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    if (!dismissed && anchorView.getWindowToken() != null) {
                        showNow();
                    }
                }
            });
        }
    }

    public void dismiss() {
        dismissed = true;
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            onDismiss();
        }
    }

    @Override
    public void onDismiss() {
        dismissed = true;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (overlayWindow != null) {
            if (overlayWindow.isShowing()) {
                overlayWindow.dismiss();
            }
            overlayWindow = null;
        }
    }

    private void showNow() {
        if (popupWindow.isShowing()) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int anchorX = location[0];
        int anchorY = location[1];
        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();

        // The space at the chosen side; too narrow a side falls back to below the anchor.
        int side = gravity;
        int available = metrics.widthPixels;
        if (side == Gravity.LEFT) {
            available = anchorX;
        } else if (side == Gravity.RIGHT) {
            available = metrics.widthPixels - anchorX - anchorWidth;
        } else if (side != Gravity.TOP) {
            side = Gravity.BOTTOM;
        }
        if ((side == Gravity.LEFT || side == Gravity.RIGHT) && available < SimpleTooltipUtils.pxFromDp(100)) {
            side = Gravity.BOTTOM;
            available = metrics.widthPixels;
        }
        arrange(side);

        rootView.measure(View.MeasureSpec.makeMeasureSpec(available, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        int width = rootView.getMeasuredWidth();
        int height = rootView.getMeasuredHeight();
        int x;
        int y;
        if (side == Gravity.TOP) {
            x = anchorX + anchorWidth / 2 - width / 2;
            y = anchorY - height;
        } else if (side == Gravity.LEFT) {
            x = anchorX - width;
            y = anchorY + anchorHeight / 2 - height / 2;
        } else if (side == Gravity.RIGHT) {
            x = anchorX + anchorWidth;
            y = anchorY + anchorHeight / 2 - height / 2;
        } else {
            x = anchorX + anchorWidth / 2 - width / 2;
            y = anchorY + anchorHeight;
        }
        x = Math.max(0, Math.min(x, metrics.widthPixels - width));
        y = Math.max(0, y);

        if (modal) {
            View overlay = new View(context);
            // The overlay covers the whole screen in one colour, anchor included; the library's
            // modal overlay leaves a highlighted cut-out around the anchor view.
            overlay.setBackgroundColor(transparentOverlay ? Color.TRANSPARENT : DIM_OVERLAY);
            overlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP && dismissOnOutsideTouch) {
                        dismiss();
                    }
                    return true;
                }
            });
            overlayWindow = new PopupWindow(overlay, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            overlayWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            overlayWindow.setTouchable(true);
            overlayWindow.showAtLocation(anchorView.getRootView(), Gravity.NO_GRAVITY, 0, 0);
        }

        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.showAtLocation(anchorView.getRootView(), Gravity.NO_GRAVITY, x, y);

        if (animated) {
            boolean vertical = side == Gravity.TOP || side == Gravity.BOTTOM;
            animator = ObjectAnimator.ofFloat(bubble, vertical ? View.TRANSLATION_Y : View.TRANSLATION_X,
                    -animationPadding, animationPadding);
            animator.setDuration(animationDuration);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
    }

    /** Puts the arrow on the side of the bubble that faces the anchor. */
    private void arrange(int side) {
        bubble.removeAllViews();
        boolean vertical = side == Gravity.TOP || side == Gravity.BOTTOM;
        bubble.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        int pad = animated ? (int) animationPadding : 0;
        rootView.setPadding(vertical ? 0 : pad, vertical ? pad : 0, vertical ? 0 : pad, vertical ? pad : 0);

        float length = SimpleTooltipUtils.pxFromDp(12);
        float depth = SimpleTooltipUtils.pxFromDp(8);
        Path path = new Path();
        if (side == Gravity.BOTTOM) {          // arrow points up
            path.moveTo(0, depth);
            path.lineTo(length / 2, 0);
            path.lineTo(length, depth);
        } else if (side == Gravity.TOP) {      // arrow points down
            path.moveTo(0, 0);
            path.lineTo(length / 2, depth);
            path.lineTo(length, 0);
        } else if (side == Gravity.LEFT) {     // arrow points right (at the end)
            path.moveTo(0, 0);
            path.lineTo(depth, length / 2);
            path.lineTo(0, length);
        } else {                               // arrow points left (at the start)
            path.moveTo(depth, 0);
            path.lineTo(0, length / 2);
            path.lineTo(depth, length);
        }
        path.close();
        float shapeWidth = vertical ? length : depth;
        float shapeHeight = vertical ? depth : length;
        ShapeDrawable arrowShape = new ShapeDrawable(new PathShape(path, shapeWidth, shapeHeight));
        arrowShape.getPaint().setColor(arrowColor);
        View arrow = new View(context);
        arrow.setBackground(arrowShape);
        LinearLayout.LayoutParams arrowParams =
                new LinearLayout.LayoutParams((int) shapeWidth, (int) shapeHeight);

        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (side == Gravity.BOTTOM || side == Gravity.RIGHT) {
            bubble.addView(arrow, arrowParams);
            bubble.addView(contentView, contentParams);
        } else {
            bubble.addView(contentView, contentParams);
            bubble.addView(arrow, arrowParams);
        }
    }

    public static class Builder {

        private final Context context;
        private View anchorView;
        private CharSequence text;
        private int gravity = Gravity.BOTTOM;
        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = true;
        private boolean modal;
        private boolean transparentOverlay = true;
        private boolean animated;
        private long animationDuration = 800;
        private float animationPadding = SimpleTooltipUtils.pxFromDp(4);
        private int contentLayoutId;
        private int textViewId;
        private boolean focusable;
        private int textColor;
        private boolean textColorSet;
        private int backgroundColor;
        private boolean backgroundColorSet;
        private int arrowColor;
        private boolean arrowColorSet;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder text(int textRes) {
            this.text = context.getString(textRes);
            return this;
        }

        /** Gravity.TOP, BOTTOM, START/LEFT or END/RIGHT: the anchor's side the tooltip shows at. */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismiss) {
            this.dismissOnOutsideTouch = dismiss;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismiss) {
            this.dismissOnInsideTouch = dismiss;
            return this;
        }

        public Builder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public Builder transparentOverlay(boolean transparent) {
            this.transparentOverlay = transparent;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder animationDuration(long duration) {
            this.animationDuration = duration;
            return this;
        }

        public Builder animationPadding(float padding) {
            this.animationPadding = padding;
            return this;
        }

        /** Shows layoutRes instead of a plain text view; the text goes into its view textViewId. */
        public Builder contentView(int layoutRes, int textViewId) {
            this.contentLayoutId = layoutRes;
            this.textViewId = textViewId;
            return this;
        }

        public Builder focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            this.textColorSet = true;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            this.backgroundColorSet = true;
            return this;
        }

        public Builder arrowColor(int color) {
            this.arrowColor = color;
            this.arrowColorSet = true;
            return this;
        }

        public SimpleTooltip build() {
            if (anchorView == null) {
                throw new IllegalArgumentException("SimpleTooltip needs an anchor view");
            }
            return new SimpleTooltip(this);
        }
    }
}
