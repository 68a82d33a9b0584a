/*
 * Robolectric tests of the eCash tab, the bottom navigation's third tab after logging in. A
 * backend starts before each test. The first test seeds it with earn and spend entries through
 * EcashCalls, then checks the balance, the single expiry line and the history the tab renders. The
 * second test starts with no entries and follows the empty state to the FAQ page.
 */
package com.dravivo.ecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.Backend;
import standin.EcashCalls;

@RunWith(RobolectricTestRunner.class)
public class ECashTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppRun.backend();
    }

    /** Logs in, starts the app as a person does and opens the bottom navigation's third tab. */
    private Activity openECashTab() throws Exception {
        AppRun.login();
        Activity main = AppRun.openHome();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(2).performClick();
        // Waits until the tab's pager has an adapter, so its pages exist before any text is read.
        AppRun.waitFor(() -> ((ViewPager) main.findViewById(R.id.eCash_viewpager)).getAdapter() != null);
        return main;
    }

    // Orders can't yet be placed through the app here, so the entries are made as checkout makes them.
    @Test
    @Config(qualifiers = "h1000dp")
    public void tabShowsOwnBalanceExpiryAndHistory() throws Exception {
        // Customer 101's entries must all show, while the 900 earned by customer 102 on order 6001
        // must not appear on this tab.
        EcashCalls.earn(backend, "101", "5001", 400);
        EcashCalls.earn(backend, "101", "5002", 1500);
        EcashCalls.spend(backend, "101", "5003", 30);
        EcashCalls.earn(backend, "102", "6001", 900);
        Activity main = openECashTab();

        // Waits for the spend entry before taking the one snapshot of texts that the checks below
        // share.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).contains("Used on order #5003")));
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.toString(), texts.contains(" 40 eCash"));
        // Exactly one line mentions an expiry, even though two earn entries were made.
        assertEquals(1, texts.stream().filter(t -> t.contains("eCash expiring on")).count());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("40 eCash expiring on")));
        assertTrue(texts.toString(), texts.contains("Earned on order #5001") && texts.contains("Earned on order #5002"));
        assertFalse(texts.contains("Earned on order #6001"));
    }

    @Test
    public void noBalanceLeadsToTheFaqWhoseAnswersOpenOneAtATime() throws Exception {
        Activity main = openECashTab();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).contains("You have no eCash yet.")));

        main.findViewById(R.id.how_to_earn_wrapper).performClick();
        ViewPager pager = main.findViewById(R.id.eCash_viewpager);
        // The no-balance link moves the pager to its second page, index 1, where the FAQ is.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).contains("How do I earn eCash?")));

        ViewGroup faqs = main.findViewById(R.id.faq_rv);
        faqs.getChildAt(0).findViewById(R.id.faq_wrapper).performClick();
        // Not asserted: this only waits for the first answer to open before the second is tapped.
        AppRun.waitFor(() -> AppRun.texts(main).stream().anyMatch(t -> t.startsWith("eCash is money")));
        faqs.getChildAt(1).findViewById(R.id.faq_wrapper).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).stream().anyMatch(t -> t.startsWith("Every order of"))));
        // Opening the second answer closes the first, so only one answer shows at a time.
        assertFalse(AppRun.texts(main).stream().anyMatch(t -> t.startsWith("eCash is money")));
    }
}
