/*
 * Builds the VIEW intent for each site link, checks that the manifest sends it to SplashActivity,
 * and starts the app through Start.home with it to see which screen opens. Start.pass moves the
 * clock on so the splash can hand over to MainActivity. The screen a link reaches is then read
 * from the started intents or from MainActivity's fragments.
 */
package com.dravivo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dravivo.Activities.R;
import com.dravivo.Activities.SplashActivity;
import com.dravivo.AppRun;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.eatnow.adapters.CategoryTabPagerAdapter;
import com.dravivo.eatnow.fragments.FragmentCategoryTabs;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.profile.activities.ReferEarn;
import com.dravivo.subscription.activities.SubscriptionPlanDetail;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A link that Android hands to the app lands on the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private static final String SITE = "https://www.dravivo.example/";

    @Before
    public void setUp() throws Exception {
        Start.reset();
    }

    @Test
    public void linksLandOnTheScreensTheyName() throws Exception {
        // The share link needs a logged-in user, so login comes first; the pass link turns its
        // last segment into the plan_id extra.
        AppRun.login();
        Intent pass = open("pass/21");
        assertEquals(SubscriptionPlanDetail.class.getName(), pass.getComponent().getClassName());
        assertEquals("21", pass.getStringExtra("plan_id"));

        MainActivity home = Start.home(link("promo/sweets/22/221"));
        Start.pass(1000);
        // The promo link's category id becomes the category screen's KEY_CAT_ID argument, and its
        // subcategory id picks the selected tab, here Indian Sweets.
        Fragment category = home.getSupportFragmentManager().findFragmentByTag(FragmentCategoryTabs.class.getName());
        assertEquals("22", category.getArguments().getString("KEY_CAT_ID"));
        TabLayout tabs = category.getView().findViewById(R.id.tablayout_category);
        assertTrue(AppRun.waitFor(() -> tabs.getSelectedTabPosition() >= 0
                && "Indian Sweets".contentEquals(tabs.getTabAt(tabs.getSelectedTabPosition()).getText())));
        ViewPager pager = category.getView().findViewById(R.id.pager_category);
        View page = ((CategoryTabPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).getView();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(page.findViewById(R.id.product_recyclerview)).contains("Rasmalai")));
        // Once the link has been followed, the deep-linking flag is cleared.
        assertFalse(AppController.getInstance().isDeepLinking);

        // Drops the intents started so far, so awaitStarted in open() returns the one the share
        // link starts.
        Start.forgetStarted();
        assertEquals(ReferEarn.class.getName(), open("shareAndEarn").getComponent().getClassName());
    }

    /** A share link asks for a login; a promo link names category then subcategory; a pass link needs a plan id. */
    @Test
    public void linkShapes() throws Exception {
        MainActivity home = Start.home();
        // With no login, the share link starts nothing, and neither does a pass link that has no
        // plan id.
        Utils.openParticularScreen(SITE + "shareAndEarn", home);
        Utils.openParticularScreen(SITE + "pass", home);
        Start.pass(100);
        assertNull(AppRun.nextStarted());

        Utils.openParticularScreen(SITE + "promo/biryani/11/112", home);
        // A promo link stores its category and subcategory ids in AppController.
        assertEquals("11", AppController.getInstance().catDeepLinking);
        assertEquals("112", AppController.getInstance().subcatDeepLinking);
    }

    /** The VIEW intent Android builds for a link, which must reach the splash through the manifest's filter. */
    private static Intent link(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + path)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager tests the manifest's intent filter itself, not
        // just the intent.
        assertEquals(SplashActivity.class.getName(),
                AppRun.app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    /** Opens the link and returns the intent of the screen it lands on. */
    private static Intent open(String path) throws Exception {
        Start.home(link(path));
        Start.pass(1000);
        return AppRun.awaitStarted();
    }
}
