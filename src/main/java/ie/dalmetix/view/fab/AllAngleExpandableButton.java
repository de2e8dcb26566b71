/*
 * The view itself draws only the main button. expand() marks the dial expanded and then either
 * lets showBlur take over or adds MaskView to the root view, whose onClickMainButton starts
 * expandValueAnimator and the icon turn. Both progress animators write expandProgress and redraw
 * this view and the mask, where each arc button is drawn at its subOffsets entry scaled by that
 * progress. Taps count only after the expand animation ends. collapse() runs the progress back to
 * 0, and only at its end are expanded cleared and the mask removed, so expand() is ignored until
 * then.
 */
package ie.dalmetix.view.fab;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A round main button that, when tapped, fans its other buttons out on an arc above it. The first
 * ButtonData is the main button, the rest sit on the arc from left to right.
 * <p>
 * While expanded, a full-screen mask view is laid over the window: it draws the buttons in motion
 * and takes every touch. A tap on a button reports its index (0 for the main button) through
 * {@link ButtonEventListener#onButtonClicked(int)}; any tap, on a button or outside, then collapses
 * the dial, and the mask's clickIndex tells which it was (-1 for outside).
 */
public class AllAngleExpandableButton extends View {
    /**
     * The fallback main size in dp, used for measuring and whenever the view has no size yet.
     */
    private static final float DEFAULT_MAIN_SIZE_DP = 56f;
    /**
     * Arc buttons are drawn and hit-tested at this fraction of the main size.
     */
    private static final float SUB_SIZE_RATIO = 0.85f;
    /**
     * The arc runs from 180° (left) through 90° (straight up) to 0° (right), because the vertical
     * offset is negated.
     */
    private static final float ARC_START_DEGREES = 180f;
    private static final float ARC_END_DEGREES = 0f;
    /**
     * At a rotateProgress of 1 the main icon has made one full turn, so it ends upright.
     */
    private static final float MAIN_ICON_TURN_DEGREES = 360f;

    private List<ButtonData> buttonDatas = new ArrayList<>();
    /**
     * The last drawn bounds of each button: drawButtons fills this map and drawButton reads it.
     */
    private final Map<ButtonData, RectF> buttonRects = new HashMap<>();
    /** Offsets of the arc buttons' centres from the main button's centre when fully expanded. */
    private float[][] subOffsets = new float[0][];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Set as soon as expand() begins and cleared only when the collapse animation ends.
     */
    private boolean expanded;
    /**
     * False while animating; the mask ignores taps until the expand animation finishes.
     */
    private boolean clickable;
    /**
     * 0 means the arc buttons sit under the main button; 1 means they are fully out.
     */
    private float expandProgress;
    private float rotateProgress;
    private ValueAnimator rotateAnimator;
    private ValueAnimator collapseValueAnimator;

    protected ButtonEventListener buttonEventListener;
    protected ValueAnimator expandValueAnimator;
    /**
     * The y at which the dial last expanded; NaN until then. The buttons move out at once only
     * while the dial sits there; a subclass that first moves the dial starts them itself.
     */
    protected float expandedPosY = Float.NaN;
    protected MaskView maskView;
    protected boolean maskAttached;
    protected boolean blurBackground = true;
    protected float blurRadius = 10f;
    protected Blur blur = new Blur();
    protected ImageView blurImageView;
    protected ObjectAnimator blurAnimator;
    protected Animator.AnimatorListener blurListener;
    /**
     * The duration in ms of the expand, collapse and rotation animations. The two progress
     * animators read it once, in the constructor, so a later change affects only rotation
     * animators created afterwards.
     */
    protected long expandAnimDuration = 225L;

    public AllAngleExpandableButton(Context context) {
        this(context, null);
    }

    public AllAngleExpandableButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAngleExpandableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        blurImageView = new ImageView(context);
        // These are built once; every expand and collapse reuses the same two animators.
        initAnimators();
    }

    private void initAnimators() {
        ValueAnimator.AnimatorUpdateListener progressListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // One listener serves both animators, so expandProgress always follows whichever
                // one is running.
                expandProgress = (float) animation.getAnimatedValue();
                invalidateAll();
            }
        };
        expandValueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(expandAnimDuration);
        expandValueAnimator.addUpdateListener(progressListener);
        expandValueAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Taps on the mask count only from here on, so a tap during the fan-out can't land
                // on a moving button.
                clickable = true;
                if (buttonEventListener != null) {
                    buttonEventListener.onExpanded();
                }
            }
        });
        collapseValueAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(expandAnimDuration);
        collapseValueAnimator.addUpdateListener(progressListener);
        collapseValueAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // expanded stays true throughout the collapse, which stops expand() from
                // restarting before the mask is removed.
                expanded = false;
                detachMask();
                invalidate();
                if (buttonEventListener != null) {
                    buttonEventListener.onCollapsed();
                }
            }
        });
    }

    public void setButtonEventListener(ButtonEventListener listener) {
        this.buttonEventListener = listener;
    }

    public void setButtonDatas(List<ButtonData> datas) {
        // The list is copied, so later changes to the caller's list don't move the buttons. A null
        // list becomes empty, and then nothing is drawn.
        buttonDatas = datas == null ? new ArrayList<ButtonData>() : new ArrayList<>(datas);
        // Drops the bounds of buttons that are gone; the next draw refills the map.
        buttonRects.clear();
        initButtonInfo();
        invalidate();
    }

    public List<ButtonData> getButtonDatas() {
        // Returns the live list. Edits made through it are not followed by initButtonInfo, so the
        // arc keeps its old layout until the next size change or expansion.
        return buttonDatas;
    }

    protected ButtonData getMainButtonData() {
        return buttonDatas.isEmpty() ? null : buttonDatas.get(0);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Opens the dial: lays the mask over the window (through showBlur, or directly when there is
     * no blur) and starts the buttons moving out when the dial already sits where it last opened.
     */
    public void expand() {
        // Does nothing while already expanded, including during a collapse, or when there are no
        // buttons.
        if (expanded || getMainButtonData() == null) {
            return;
        }
        expanded = true;
        // Taps stay blocked until the expand animation's end sets this back to true.
        clickable = false;
        // A single mask is created on first use and reused by every later expand.
        if (maskView == null) {
            maskView = new MaskView(getContext());
        }
        // When showBlur returns true, attaching the mask and starting the animation are left to
        // the subclass.
        if (!showBlur()) {
            ((ViewGroup) getRootView()).addView(maskView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            maskAttached = true;
            // This clears the previous clickIndex. Then initButtonRect finds the main button's
            // centre within the mask, and onClickMainButton starts the fan-out.
            maskView.reset();
            maskView.initButtonRect();
            maskView.onClickMainButton();
        }
    }

    /**
     * Moves the buttons back under the main button; the mask is removed when they arrive.
     */
    public void collapse() {
        // Ignored when already collapsed or already collapsing, so a second tap during the
        // collapse does not restart it.
        if (!expanded || collapseValueAnimator.isRunning()) {
            return;
        }
        clickable = false;
        // Stops a fan-out that is still in progress. The collapse then starts from the current
        // progress, for example 0.4, instead of jumping to 1.
        expandValueAnimator.cancel();
        hideBlur();
        collapseValueAnimator.setFloatValues(expandProgress, 0f);
        collapseValueAnimator.start();
        startRotateAnimator(false);
        if (buttonEventListener != null) {
            buttonEventListener.onCollapse();
        }
    }

    /** Lays a blurred snapshot behind the dial; false when there is none. */
    protected boolean showBlur() {
        return false;
    }

    protected void hideBlur() {
    }

    protected void checkBlurRadius() {
        // Values outside (0, 25] fall back to 10; for example, both 0 and 30 become 10.
        if (blurRadius <= 0f || blurRadius > 25f) {
            blurRadius = 10f;
        }
    }

    protected void detachMask() {
        if (maskView != null && maskView.getParent() instanceof ViewGroup) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
        // Cleared even when the mask had no parent.
        maskAttached = false;
    }

    /** Turns the main icon a full turn out (expand) or back. */
    protected void startRotateAnimator(boolean expand) {
        // Cancelling first stops two animators from writing rotateProgress at the same time.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // Starting from the current rotateProgress lets a turn reverse smoothly from mid-way. Each
        // run still takes the full duration.
        rotateAnimator = ValueAnimator.ofFloat(rotateProgress, expand ? 1f : 0f).setDuration(expandAnimDuration);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotateProgress = (float) animation.getAnimatedValue();
                invalidateAll();
            }
        });
        rotateAnimator.start();
    }

    /**
     * Places the arc buttons: evenly from left to right over the upper half circle, far enough
     * apart that neighbours don't overlap where the window is wide enough.
     */
    protected void initButtonInfo() {
        // The first entry is the main button, so 4 entries give 3 arc buttons and an empty list
        // gives 0.
        int subCount = Math.max(0, buttonDatas.size() - 1);
        float mainSize = getMainButtonSize();
        float subSize = mainSize * SUB_SIZE_RATIO;
        float radius = mainSize * 2f;
        if (subCount > 1) {
            // For example, with 3 arc buttons the step is 90°, so halfStep is 45°. Neighbours are
            // a chord of 2·r·sin 45° apart, so r ≥ 1.1·subSize/1.414 leaves a 10% margin. With
            // mainSize 150 that is about 99 px, so the 300 px starting radius stays.
            double halfStep = Math.toRadians(Math.abs(ARC_START_DEGREES - ARC_END_DEGREES) / (subCount - 1)) / 2;
            radius = Math.max(radius, (float) (subSize * 1.1f / (2 * Math.sin(halfStep))));
        }
        // Kept inside the window's width, even if neighbours then overlap.
        int rootWidth = getRootView().getWidth();
        // Before the root has been laid out its width is 0, and the radius is left unclamped.
        if (rootWidth > 0) {
            int[] location = new int[2];
            getLocationInWindow(location);
            float centreX = location[0] + getWidth() / 2f;
            float room = Math.min(centreX, rootWidth - centreX) - subSize / 2f;
            // room is the distance to the nearer side edge minus half an arc button. The radius is
            // also kept at least (mainSize + subSize) / 2, so arc buttons never sit over the main
            // one. For example, with the centre at x 200 and subSize 127.5, room is about 136, but
            // the floor of about 139 wins.
            radius = Math.max(Math.min(radius, room), (mainSize + subSize) / 2f);
        }
        subOffsets = new float[subCount][];
        for (int i = 0; i < subCount; i++) {
            // A single arc button goes straight up. Otherwise i = 0 sits at 180° on the left and
            // the last button at 0° on the right; for example, 3 buttons sit at 180°, 90° and 0°.
            float degrees = subCount == 1 ? 90f
                    : ARC_START_DEGREES + (ARC_END_DEGREES - ARC_START_DEGREES) * i / (subCount - 1);
            double rad = Math.toRadians(degrees);
            // Screen y grows downward, so the sine is negated to put the arc above the main
            // button; at 90° the offset is (0, -radius).
            subOffsets[i] = new float[]{(float) (radius * Math.cos(rad)), (float) (-radius * Math.sin(rad))};
        }
    }

    private float getMainButtonSize() {
        int size = Math.min(getWidth(), getHeight());
        // Using the smaller side keeps the button round in a non-square view. Before layout, the
        // 56dp default is used instead.
        return size > 0 ? size : DEFAULT_MAIN_SIZE_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_MAIN_SIZE_DP * getResources().getDisplayMetrics().density);
        // Asks for a 56dp square; resolveSize lets an exact or smaller parent constraint override
        // it.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The arc radius depends on the size, so the offsets are recomputed whenever the size
        // changes.
        initButtonInfo();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc is left out here; arc buttons are drawn only on the mask.
        drawButtons(canvas, getWidth() / 2f, getHeight() / 2f, false);
    }

    /**
     * Draws the main button centred on (cx, cy) and, when withArc, the arc buttons at the
     * current expand progress beneath it.
     */
    private void drawButtons(Canvas canvas, float cx, float cy, boolean withArc) {
        ButtonData main = getMainButtonData();
        if (main == null) {
            return;
        }
        float mainHalf = getMainButtonSize() / 2f;
        if (withArc) {
            float subHalf = mainHalf * SUB_SIZE_RATIO;
            // Drawn from last to first so that earlier buttons end up on top. The size check skips
            // offsets left over from a longer list.
            for (int i = subOffsets.length - 1; i >= 0 && i + 1 < buttonDatas.size(); i--) {
                ButtonData data = buttonDatas.get(i + 1);
                // At an expandProgress of 0, every arc button sits on the main button's centre.
                float x = cx + subOffsets[i][0] * expandProgress;
                float y = cy + subOffsets[i][1] * expandProgress;
                buttonRects.put(data, new RectF(x - subHalf, y - subHalf, x + subHalf, y + subHalf));
                drawButton(canvas, paint, data);
            }
        }
        // The main button is drawn last, so it sits over the arc buttons.
        buttonRects.put(main, new RectF(cx - mainHalf, cy - mainHalf, cx + mainHalf, cy + mainHalf));
        drawButton(canvas, paint, main);
    }

    protected void drawButton(Canvas canvas, Paint paint, ButtonData buttonData) {
        // A button that drawButtons hasn't placed yet has no bounds and is skipped.
        RectF rect = buttonData == null ? null : buttonRects.get(buttonData);
        if (rect == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(buttonData.getBackgroundColor());
        canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2f, paint);
        Drawable icon = buttonData.getIcon();
        if (icon != null) {
            // The icon padding is in dp and is converted to pixels with the screen density.
            int pad = (int) (buttonData.getIconPaddingDp() * getResources().getDisplayMetrics().density);
            icon.setBounds((int) rect.left + pad, (int) rect.top + pad, (int) rect.right - pad, (int) rect.bottom - pad);
            int save = canvas.save();
            // Only the main icon turns. Saving and restoring the canvas keeps the rotation out of
            // later draws.
            if (buttonData == getMainButtonData()) {
                canvas.rotate(MAIN_ICON_TURN_DEGREES * rotateProgress, rect.centerX(), rect.centerY());
            }
            icon.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release inside the view's bounds counts as a click. Every event is consumed, so the
        // view always receives the whole gesture.
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
            performClick();
        }
        return true;
    }

    /** A click on the collapsed dial opens it. */
    @Override
    public boolean performClick() {
        super.performClick();
        expand();
        return true;
    }

    private void invalidateAll() {
        invalidate();
        // The main button is drawn both here and on the mask, so both are redrawn.
        if (maskView != null) {
            maskView.invalidate();
        }
    }

    /**
     * The full-window layer of an expanded dial: draws the buttons and takes every touch.
     */
    public class MaskView extends View {
        /** The button tapped last: 0 the main button, 1 and up the arc, -1 outside. */
        public int clickIndex = -1;
        /**
         * The main button's centre in the mask's coordinates, refreshed on every draw and hit
         * test.
         */
        private float mainCx;
        private float mainCy;

        public MaskView(Context context) {
            super(context);
        }

        public void reset() {
            clickIndex = -1;
        }

        /** Finds where the main button sits inside this layer. */
        public void initButtonRect() {
            int[] button = new int[2];
            int[] mask = new int[2];
            AllAngleExpandableButton.this.getLocationInWindow(button);
            getLocationInWindow(mask);
            // Subtracting the mask's own window position keeps the result right even when the mask
            // doesn't start at the window's top left.
            mainCx = button[0] - mask[0] + AllAngleExpandableButton.this.getWidth() / 2f;
            mainCy = button[1] - mask[1] + AllAngleExpandableButton.this.getHeight() / 2f;
        }

        /**
         * The main button opened the dial: the buttons move out now unless the dial is still
         * moving to its open place (then whoever moves it starts them).
         */
        public void onClickMainButton() {
            // NaN equals nothing, so the fan-out starts here only after expandedPosY has been set
            // to the dial's current y.
            if (expandedPosY == AllAngleExpandableButton.this.getY()) {
                initButtonInfo();
                expandValueAnimator.start();
                startRotateAnimator(true);
                if (buttonEventListener != null) {
                    buttonEventListener.onExpand();
                }
            }
        }

        private int indexAt(float x, float y) {
            // The centre is refreshed first, because the dial may have moved since the last draw.
            initButtonRect();
            float mainHalf = getMainButtonSize() / 2f;
            // The main button is tested first, so it wins wherever it overlaps an arc button.
            if (Math.hypot(x - mainCx, y - mainCy) <= mainHalf) {
                return 0;
            }
            float subHalf = mainHalf * SUB_SIZE_RATIO;
            for (int i = 0; i < subOffsets.length && i + 1 < buttonDatas.size(); i++) {
                // Hit tests use the fully expanded offsets. These match what is drawn, because
                // taps count only once expansion has finished.
                if (Math.hypot(x - mainCx - subOffsets[i][0], y - mainCy - subOffsets[i][1]) <= subHalf) {
                    return i + 1;
                }
            }
            return -1;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Taps made before the fan-out finishes, or during a collapse, are swallowed without
            // collapsing.
            if (event.getAction() == MotionEvent.ACTION_UP && clickable) {
                clickIndex = indexAt(event.getX(), event.getY());
                // A tap outside the buttons (-1) is not reported but still collapses the dial.
                if (clickIndex >= 0 && buttonEventListener != null) {
                    buttonEventListener.onButtonClicked(clickIndex);
                }
                // collapse clears clickable, so further taps are ignored until the next expansion
                // ends.
                collapse();
            }
            // Every event is consumed, so nothing under the mask receives touches while it is
            // attached.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The previous centre, kept so that movement since the last frame can be detected.
            float oldCx = mainCx;
            float oldCy = mainCy;
            initButtonRect();
            drawButtons(canvas, mainCx, mainCy, true);
            // The dial may be sliding into place: draw again until it stops.
            if (oldCx != mainCx || oldCy != mainCy) {
                postInvalidateOnAnimation();
            }
        }
    }
}
