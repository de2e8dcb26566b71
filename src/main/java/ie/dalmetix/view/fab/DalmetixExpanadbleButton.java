/*
 * Runs a two-level expandable dial button. Tapping a first-level item collapses the dial and,
 * after a short delay, expands it again with the second-level items; tapping the second level's
 * main button goes back to the first level. Callers fill the levelOne and levelTwo lists through
 * the array initializers and receive clicks and collapse notices through the listener they set,
 * because every constructor gives the base class's listener slot to this object. The enabled flag
 * acts as a busy lock: expand and collapse return early while it is off and turn it off
 * themselves, and it comes back on only in onExpanded or when a collapse has finished.
 */
package ie.dalmetix.view.fab;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.model.ReportingManager;

import java.util.ArrayList;
import java.util.List;

public class DalmetixExpanadbleButton extends AllAngleExpandableButton implements ButtonEventListener {
    private static final String TAG = DalmetixExpanadbleButton.class.getSimpleName();
    /**
     * Caller-supplied listener. Only clicks and onCollapsed are forwarded to it; onExpand and
     * onCollapse only log.
     */
    private ButtonEventListener eventListener;
    private Drawable levelOneMainDrawable;
    private Drawable levelTwoMainDrawable;
    private Drawable defaultMainButtonIcon;
    /**
     * Index of the last clicked item, read by handleCollapse to choose the next level. It is reset
     * to 0 there, and set to -1 after a drop animation ends.
     */
    int lastButtonIdx = 0;
    /**
     * Chosen in collapse from the mask's click index, and cleared in onCollapsed once it has been
     * read.
     */
    private boolean shouldDropOnCollapse;
    /**
     * Selects which icon drawButton puts on the main button. It is false from the start of expand
     * until a collapse completes.
     */
    private boolean fullyCollapsed = true;

    public boolean isSecondLevel() {
        return secondLevel;
    }

    boolean secondLevel = false;

    /**
     * Scales by densityDpi / 160; for example, 10 dp at densityDpi 480 gives 30 px.
     */
    public float convertDpToPixel(float dp, Context context){
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    final List<ButtonData> levelOne = new ArrayList<>();
    final List<ButtonData> levelTwo = new ArrayList<>();

    public void initButtonDatasLevelOne(Drawable[] icons, int[] colors){
        // Null, empty or mismatched arrays leave the previous list and main drawable untouched.
        if (Utils.isEmpty(icons) || Utils.isEmpty(colors) || icons.length != colors.length) {
            return;
        }

        levelOne.clear();

        for (int i = 0; i < icons.length; i++) {
            // The first entry's icon is also kept as the main-button icon for this level while the
            // dial is open.
            if(i == 0) {
                levelOneMainDrawable = icons[i];
            }
            final ButtonData buttonData = ButtonData.buildIconButton(icons[i], 0);
            buttonData.setBackgroundColor(colors[i]);
            levelOne.add(buttonData);
        }
    }

    public void initButtonDatasLevelTwo(Drawable[] icons, int[] colors){
        if (Utils.isEmpty(icons) || Utils.isEmpty(colors) || icons.length != colors.length) {
            return;
        }

        levelTwo.clear();

        for (int i = 0; i < icons.length; i++) {
            if(i == 0){
                levelTwoMainDrawable = icons[i];
            }
            final ButtonData buttonData = ButtonData.buildIconButton(icons[i], 0);
            buttonData.setBackgroundColor(colors[i]);
            levelTwo.add(buttonData);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are swallowed while disabled, so an expand or collapse cannot be interrupted by
        // another tap.
        return isEnabled() && super.onTouchEvent(event);
    }

    public DalmetixExpanadbleButton(Context context) {
        super(context);
        // Claims the base class's listener slot; the public setButtonEventListener override stores
        // outside listeners separately.
        super.setButtonEventListener(this);
    }

    public DalmetixExpanadbleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setButtonEventListener(this);
    }

    public DalmetixExpanadbleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setButtonEventListener(this);
    }

    /**
     * Detaches the mask before swapping the data, so the next expand rebuilds it for the new list.
     */
    public void initButtonDatasLevelOne() {
        detachMask();
        setButtonDatas(levelOne);
    }

    private void initButtonDatasLevelTwo() {
        detachMask();
        setButtonDatas(levelTwo);
    }

    @Override
    public void setButtonEventListener(ButtonEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onButtonClicked(int index) {
        lastButtonIdx = index;
        if (eventListener != null) {
            eventListener.onButtonClicked(index);
        }
    }

    @Override
    public void onExpand() {
        Log.d(TAG, "onExpand()");
    }

    @Override
    public void onCollapse() {
        Log.d(TAG, "onCollapse()");
    }

    /**
     * Disabling first makes a second call return at the isEnabled check until onExpanded
     * re-enables the view.
     */
    @Override
    public synchronized void expand() {
        if(!isEnabled()) {
            return;
        }
        Log.d(TAG, "expand()");
        setEnabled(false);
        fullyCollapsed = false;
        super.expand();

        // The raise runs only when the view is not already at the recorded expanded height. A
        // re-expand between levels without a drop therefore skips it.
        if (expandedPosY != getY()) {
            ReportingManager.getInstance().analyticsDialOpenEvent();
            MainActivity.getInstance().onHideDialInfo(null);
            MainActivity.getInstance().hidePlaybar();
            animate()
                    .translationX(0)
                    .translationY(getContext().getResources().getDimension(R.dimen.main_play_bar_height) * -1)
                    .setDuration(175L)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Records the raised position so the check above fails on the next
                            // expand from the same height.
                            expandedPosY = getY();
                            expandValueAnimator.start();
                            startRotateAnimator(true);
                            if (buttonEventListener != null) {
                                buttonEventListener.onExpand();
                            }
                            initButtonInfo();
                            invalidate();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    })
                    .start();
        }
    }

    @Override
    public void onExpanded() {
        Log.d(TAG, "onExpanded()");
        setEnabled(true);
    }

    /**
     * When a drop is needed, the view waits 250 ms and then slides back to translation 0 over 175
     * ms before finishing. Otherwise it finishes at once.
     */
    @Override
    public void onCollapsed() {
        Log.d(TAG, "onCollapsed()");
        if(shouldDropOnCollapse) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animate().translationX(0).translationY(0)
                            .setDuration(175L)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // handleCollapse sets lastButtonIdx to 0, so the -1 written
                                    // next is the value left after a drop; the next collapse then
                                    // takes the close branch unless a click has set a new index.
                                    handleCollapseComplete();
                                    lastButtonIdx = -1;
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    handleCollapseComplete();
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            })
                            .start();
                }
            }, 250);
        } else {
            handleCollapseComplete();
        }
        // Safe to clear here because the delayed runnable does not read the flag.
        shouldDropOnCollapse = false;
        if (eventListener != null) {
            eventListener.onCollapsed();
        }
    }

    /**
     * Re-enabling happens in the same call that may post a delayed expand. That expand runs 250 ms
     * later, when isEnabled already passes its guard.
     */
    private synchronized void handleCollapseComplete() {
        Log.d(TAG, "handleCollapseComplete()");
        initButtonInfo();
        invalidate();
        handleCollapse();
        setEnabled(true);
        fullyCollapsed = true;
    }

    private void handleCollapse() {
        Log.d(TAG, "handleCollapse()");
        // Example: on level one with three level-two items, clicking index 2 switches to level two
        // and expands again. On level two, clicking index 0 with a non-negative mask click index
        // returns to level one. Anything else closes the dial.
        if(lastButtonIdx > 0 && !secondLevel
                && !Utils.isEmpty(levelTwo)
                && levelTwo.size() > 1) {
            Log.d(TAG, "Go to 2nd level");
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    initButtonDatasLevelTwo();
                    maskView = null;
                    expand();
                }
            }, 250);
            // The flag flips now, before the posted expand runs, so drawing and click checks
            // already see the new level.
            secondLevel = true;
        } else if(lastButtonIdx == 0 && secondLevel && maskView.clickIndex >= 0) {
            Log.d(TAG, "Back to 1st level");
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    initButtonDatasLevelOne();
                    maskView = null;
                    expand();
                }
            }, 250);
            secondLevel = false;
        } else {
            // Closing resets to level one, logs the close event, and shows the play bar only for
            // live or on-demand playback.
            Log.d(TAG, "Close completely");
            secondLevel = false;
            maskView = null;
            initButtonDatasLevelOne();
            ReportingManager.getInstance().analyticsDialCloseEvent();
            if(BaseApplication.getInstance().isLive() || BaseApplication.getInstance().isOnDemand()) {
                MainActivity.getInstance().showPlaybar();
            }
        }
        lastButtonIdx = 0;
    }

    /**
     * A drop happens on a touch outside the buttons (negative index), a second-level sub-button,
     * the first-level main button, or a first level with at most one level-two item. Example: a
     * first-level index 2 with three level-two items returns false, so the view stays raised for
     * the second level.
     */
    private boolean shouldDropOnCollapseForButton(int buttonIdx) {
        return isTuchOutside(buttonIdx) ||
                isSeondLevelSubButton(buttonIdx, secondLevel) ||
                isFirstLevelMainButton(buttonIdx, secondLevel) ||
                isFirstLevelAndHasNoSubButtons();
    }

    private boolean isFirstLevelMainButton(int buttonIdx, boolean secondLevel) {
        return buttonIdx == 0 && !secondLevel;
    }

    private boolean isSeondLevelSubButton(int buttonIdx, boolean secondLevel) {
        return secondLevel && buttonIdx > 0;
    }

    private boolean isTuchOutside(int index) {
        return index < 0;
    }

    private boolean isFirstLevelAndHasNoSubButtons() {
        return !secondLevel && (Utils.isEmpty(levelTwo) || levelTwo.size() <= 1);
    }

    @Override
    public synchronized void collapse() {
        if(!isEnabled()) {
            return;
        }
        setEnabled(false);
        // With no mask attached there is no click index, so no drop is planned.
        shouldDropOnCollapse = maskView != null && shouldDropOnCollapseForButton(maskView.clickIndex);
        super.collapse();
    }

    /**
     * Only the main button's icon is replaced, in place on its ButtonData before each draw: the
     * default icon when fully collapsed, otherwise the current level's first icon.
     */
    @Override
    protected void drawButton(Canvas canvas, Paint paint, ButtonData buttonData) {
        if(buttonData != null && buttonData == getMainButtonData()) {
            if(fullyCollapsed) {
                if(buttonData == getMainButtonData()) {
                    buttonData.setIcon(getDefaultMainButtonIcon());
                }
            } else {
                buttonData.setIcon(secondLevel ? levelTwoMainDrawable : levelOneMainDrawable);
            }
        }

        super.drawButton(canvas, paint, buttonData);
    }

    /**
     * Returns the item for the current level, or null when that list is empty or the index is at
     * or past its end.
     */
    private ButtonData getButtonDataAtIndex(int index) {
        return secondLevel ? (Utils.isEmpty(levelTwo) || index >= levelTwo.size() ? null : levelTwo.get(index)) :
                (Utils.isEmpty(levelOne) || index >= levelOne.size() ? null : levelOne.get(index));
    }

    private Drawable getDefaultMainButtonIcon() {
        return defaultMainButtonIcon;
    }

    public void setDefaultMainButtonIcon(Drawable defaultMainButtonIcon) {
        this.defaultMainButtonIcon = defaultMainButtonIcon;
    }

    /**
     * Returns false without doing anything when background blur is off. Otherwise it hides this
     * view while the root's drawing cache is captured for the blur task.
     */
    @Override
    protected boolean showBlur() {
        if (!blurBackground) {
            return false;
        }
        setVisibility(INVISIBLE);
        final ViewGroup root = (ViewGroup) getRootView();
        root.setDrawingCacheEnabled(true);
        final Bitmap bmp = root.getDrawingCache();

        checkBlurRadius();
        blur.setParams(new Blur.Callback() {
            @Override
            public void onBlurred(Bitmap bmp) {
                ColorDrawable colorDrawable = new ColorDrawable();
                // The overlay shows a ColorDrawable in the transparent dial background colour, not
                // the bitmap handed to the callback.
                colorDrawable.setColor(ContextCompat.getColor(getContext(), R.color.transparent_dial_background));

                blurImageView.setImageDrawable(colorDrawable);
                root.setDrawingCacheEnabled(false);

                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                root.addView(blurImageView, lp);
                blurAnimator = ObjectAnimator.ofFloat(blurImageView, "alpha", 0.0f, 1.0f).setDuration(expandAnimDuration);
                // hideBlur's removal listener stays on the shared animator, so it is detached
                // here; otherwise the end of the fade-in would remove the overlay.
                if (blurListener != null) {
                    blurAnimator.removeListener(blurListener);
                }
                blurAnimator.start();
                // The mask is added after the overlay, so it sits above it and receives the
                // touches that choose an item.
                root.addView(maskView);
                maskAttached = true;
                maskView.reset();
                maskView.initButtonRect();
                maskView.onClickMainButton();
            }
        }, getContext(), bmp, blurRadius);
        blur.execute();
        return true;
    }

    @Override
    protected void hideBlur() {
        if (!blurBackground) {
            return;
        }
        setVisibility(VISIBLE);
        final ViewGroup root = (ViewGroup) getRootView();
        // Reuses the animator from showBlur, which must have run first, and reverses it to fade
        // the overlay out.
        blurAnimator.setFloatValues(1.0f, 0.0f);
        // The removal listener is created once and reattached on each hide, because showBlur
        // detaches it.
        if (blurListener == null) {
            blurListener = new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    root.removeView(blurImageView);
                }
            };
        }
        blurAnimator.addListener(blurListener);
        blurAnimator.start();
    }
}
