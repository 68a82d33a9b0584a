package com.dravivo.shop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.base.AppController;
import com.dravivo.checkout.activities.CartActivity;
import com.dravivo.eatnow.adapters.CategoryTabPagerAdapter;
import com.dravivo.eatnow.fragments.FragmentCategoryTabs;
import com.dravivo.home.activities.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Reaches the menu screens as a person does: from the app's start to MainActivity's Eat Now tab and on. */
final class Shop {

    private Shop() {
    }

    /** Starts the app at the Koramangala store and returns MainActivity. */
    static MainActivity home() throws Exception {
        AppController.tab_name = "";
        AppController.isPassPopupShown = true;
        AppController.getInstance().isVegOnlySelected = false;
        UserCartInfo.getInstance().clearData();
        CartActivity.soldOutIds = null;
        while (AppRun.nextStarted() != null) {
            continue;
        }
        return AppRun.openHome();
    }

    /** Taps the Eat Now tab and waits for the category-type tabs. */
    static Fragment eatNow(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        waitFor(() -> main.findViewById(R.id.tablayout_category) != null
                && ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tablayout_category)).getChildAt(0)).getChildCount() > 0);
        return current(main);
    }

    /** From Eat Now, taps the category image with this id on the first type's page, and waits for its products. */
    static RecyclerView openCategory(MainActivity main, String catId) {
        eatNow(main);
        waitFor(() -> withTag(main.findViewById(R.id.pager_category), catId) != null);
        withTag(main.findViewById(R.id.pager_category), catId).performClick();
        waitFor(() -> shownList(main) != null);
        return shownList(main);
    }

    static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The product list on the page the category tabs show, once it has rows. */
    static RecyclerView shownList(MainActivity main) {
        if (!(current(main) instanceof FragmentCategoryTabs) || current(main).getView() == null) {
            return null;
        }
        ViewPager pager = current(main).getView().findViewById(R.id.pager_category);
        if (pager.getAdapter() == null) {
            return null;
        }
        Fragment page = ((CategoryTabPagerAdapter) pager.getAdapter()).fragList.get("" + pager.getCurrentItem());
        RecyclerView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.product_recyclerview);
        return list != null && list.getChildCount() > 0 ? list : null;
    }

    /** The row of a list whose text reads name, scrolled into view. */
    static View row(RecyclerView list, String name) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            idle();
            View row = list.getLayoutManager().findViewByPosition(p);
            if (row != null && withText(row, name) != null) {
                return row;
            }
        }
        return null;
    }

    static View withTag(View view, Object tag) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (tag.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withTag(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
