/*
 * Reads and taps the home screen by walking the view tree recursively. Hidden views are skipped
 * together with their subtrees. Vertical RecyclerViews are laid out 20000 px tall so that rows
 * normally off screen get bound, and both tap methods call texts first for that side effect before
 * searching. top settles the activity and returns the last fragment the support manager lists.
 */
package ie.dalmetix.controller.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ie.dalmetix.AppDriver;
import ie.dalmetix.controller.activity.MainActivity;

/** Reads and taps the home screen's pages as a user scrolling through them would. */
final class Screens {

    /**
     * Static helpers only; never instantiated.
     */
    private Screens() {
    }

    /** The fragment on top of the home screen's stack. */
    static Fragment top(MainActivity home) {
        AppDriver.settle(home);
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        // The last entry of getFragments is taken as the top; an empty list throws
        // IndexOutOfBoundsException.
        return fragments.get(fragments.size() - 1);
    }

    /** The texts under root, with every list laid out in full as if scrolled through. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Anything not VISIBLE, and everything under it, is ignored.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only vertical lists with a layout manager are expanded; horizontal carousels keep their
        // size, so their off-screen items stay unbound.
        if (view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() != null
                && ((RecyclerView) view).getLayoutManager().canScrollVertically()) {
            // Measured at its current width and exactly 20000 px high, then laid out to that
            // height, so the adapter binds every row that fits in 20000 px; rows beyond that are
            // still missed.
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getTop() + 20000);
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Children are visited after the expansion, so newly bound rows are included, in
        // depth-first order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the first view under root that shows the text (or its clickable row); false if none. */
    static boolean tap(View root, String text) {
        // Called only to lay lists out, so find can reach rows that were off screen.
        texts(root);
        View view = find(root, text);
        if (view == null) return false;
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        return view.performClick();
    }

    /** Taps the n-th (from 0) view with the id under root. */
    static void tap(View root, int id, int n) {
        // Called to lay lists out before searching by id.
        texts(root);
        List<View> found = new ArrayList<>();
        byId(root, id, found);
        // Throws IndexOutOfBoundsException with fewer than n+1 visible matches; the click's result
        // is ignored.
        found.get(n).performClick();
    }

    private static void byId(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) byId(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals matches the whole text exactly, case included; the first match depth-first
        // wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
