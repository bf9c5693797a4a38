/*
 * Tests the start path and the news home with Robolectric. The splash, opened with launcher(),
 * hands over to NewMainActivity unless an ad is shown. The home screen's tabbed pager loads pages
 * of articles from the host in the radiofm.news system property, and articles and category buttons
 * start other screens. nextStarted reads the intents that activities passed to startActivity, and
 * currentList finds the list in the pager's current fragment. Tests that change radiofm.news rely
 * on restoreHost to restore the value read when the instance was built.
 */
package com.ralleno.enjoy.radiofm;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.ralleno.enjoy.radiofm.Activitys.MainActivityNew;
import com.ralleno.enjoy.radiofm.Activitys.NewMainActivity;
import com.ralleno.enjoy.radiofm.Activitys.NewWebActivity;
import com.ralleno.enjoy.radiofm.Activitys.SplashActivity;
import com.ralleno.enjoy.radiofm.Bean.CurSongInstance;
import com.ralleno.enjoy.radiofm.Bean.Song;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, the news home, opening an article, the radio categories. */
public class StartAndNewsTest extends AppHarness {

    /**
     * Read before any test changes it; setProperty in restoreHost rejects null, so the property
     * must be set.
     */
    private final String newsHost = System.getProperty("radiofm.news");

    @After
    public void restoreHost() {
        System.setProperty("radiofm.news", newsHost);
    }

    private static Intent launcher() {
        // An explicit main, launcher intent aimed at SplashActivity, like the one a home screen
        // sends.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    private static Intent nextStarted(android.app.Activity activity) {
        // Each call takes the intent off Robolectric's queue and returns null when nothing was
        // started, which the back-press and ad cases check.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startOpensDatabaseAndLeavesSplashWhenNoAdComes() {
        // The database file already exists before this test builds any activity.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("radifm-db").exists());
        Song song = new Song("logo", "Harbour Hits", "FM 101.3", "Harbour_Hits", "Portsmouth", "/radios/Harbour_Hits");
        // The song given to the splash must be passed on to the main screen and also become the
        // current song.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher().putExtra("song", song)).setup().get();
        idle();
        Intent next = nextStarted(splash);
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Harbour Hits", ((Song) next.getSerializableExtra("song")).getTitle());
        assertEquals("Harbour Hits", CurSongInstance.getCurSong().getTitle());
        assertTrue(splash.isFinishing());

        // Back on the splash before it moves on leaves nothing to open the main screen later.
        org.robolectric.android.controller.ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class, launcher()).create();
        left.get().onBackPressed();
        left.destroy();
        // Running nine seconds of main-looper time lets any delayed move to the main screen run,
        // and none may start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS);
        assertNull(nextStarted(left.get()));
    }

    @Test
    public void anAdKeepsTheSplashUntilTapped() {
        // With fill on, the splash shows an ad titled "Test ad" in place of its background.
        MobileAds.setFill(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        idle();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ad_container).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.app_background).getVisibility());
        assertEquals("Test ad", ((TextView) splash.findViewById(R.id.native_title)).getText().toString());
        // Even after nine seconds the splash stays while the ad shows; only a tap on the enter
        // area moves on.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS);
        assertNull(nextStarted(splash));
        splash.findViewById(R.id.enter_layout).performClick();
        assertEquals(NewMainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void newsHomeShowsTenTabsAndPagesArticles() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(10, tabs.getTabCount());
        assertEquals("CORONAVIRUS", tabs.getTabAt(0).getText());
        assertEquals("VIDEO", tabs.getTabAt(9).getText());

        // The "news" tab has 41 articles: two full pages, and a third page of one.
        tabs.getTabAt(1).select();
        idle();
        RecyclerView list = currentList(home);
        // The first page makes 21 rows, the second brings the list to 41, and the third page of
        // one article makes 42.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        assertEquals(2, adapter.getItemViewType(0));   // header
        assertEquals(3, adapter.getItemViewType(3));   // ad slot
        assertEquals(0, adapter.getItemViewType(4));   // article
        assertEquals(1, adapter.getItemViewType(20));  // loading footer

        // Scroll events while a page is on its way ask for no further page.
        list.scrollToPosition(20);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The list's own scroll listeners are called twice more, through reflection, while page
        // two is on its way. The count must still stop at 41, so only one more page was asked for.
        Field scrollListeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        scrollListeners.setAccessible(true);
        for (int i = 0; i < 2; i++) {
            for (Object each : (java.util.List<?>) scrollListeners.get(list)) ((RecyclerView.OnScrollListener) each).onScrolled(list, 0, 1);
        }
        waitUntil(() -> adapter.getItemCount() == 41);
        // The pause and idle give any second request for the same page time to land before the
        // count is checked again.
        Thread.sleep(300);
        idle();
        assertEquals(41, adapter.getItemCount());
        list.scrollToPosition(40);
        waitUntil(() -> adapter.getItemCount() == 42);

        // Pull to refresh starts again from the first page.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // The refresh listener is read from the private mListener field and called directly, as a
        // pull gesture would do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The emptied list can be scrolled while the first page comes again.
        list.scrollBy(0, -300);
        idle();
        // The first page again gives 21 rows, so the refresh started from page one instead of
        // adding to the old list.
        waitUntil(() -> adapter.getItemCount() == 21);
    }

    /** The news list of the pager's current page. */
    private static RecyclerView currentList(NewMainActivity home) {
        android.support.v4.view.ViewPager pager = home.findViewById(R.id.viewpager);
        android.support.v4.app.FragmentStatePagerAdapter adapter = (android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter();
        // instantiateItem returns the fragment the adapter already holds for the current position,
        // so its view exists once the pager is shown.
        android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) adapter.instantiateItem(pager, pager.getCurrentItem());
        return fragment.getView().findViewById(R.id.rec_news);
    }

    @Test
    public void aFailedLoadShowsTheFailedState() {
        // An answer that is not a list of articles fails too.
        System.setProperty("radiofm.news", newsHost + "/stream/none");
        NewMainActivity odd = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The load-state text sits two levels above the list, in the view that wraps it.
        waitUntil(() -> showsText((View) currentList(odd).getParent().getParent(), odd.getString(R.string.load_failed)));

        System.setProperty("radiofm.news", "http://127.0.0.1:1");
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        RecyclerView list = currentList(home);
        String failed = home.getString(R.string.load_failed);
        View status = (View) list.getParent().getParent();
        waitUntil(() -> showsText(status, failed));
        // A failed first load leaves the list with no adapter at all.
        assertNull(list.getAdapter());

        // A tap on the failed state loads the page again, and with the server back it shows.
        System.setProperty("radiofm.news", newsHost);
        ((View) findShownText(status, failed).getParent()).performClick();
        // After the retry the same list gets its adapter and the 21 rows of the first page.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void tappingAnArticleOpensItInTheWebScreen() {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        RecyclerView list = currentList(home);
        // Child 0 is the header row, so the tap goes to child 1.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        Intent web = nextStarted(home);
        assertEquals(NewWebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("newsurl");
        // The article's address, under the news host's /article/ path, is passed as the newsurl
        // extra.
        assertTrue(url, url.startsWith(System.getProperty("radiofm.news") + "/article/"));

        NewWebActivity page = Robolectric.buildActivity(NewWebActivity.class, web).setup().get();
        // The web screen loads exactly the address it was given.
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void categoryButtonsOpenTheStationScreenWithTheirType() {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The order of the buttons fixes the TYPE extra: news 0, music 1, talk 2, sports 3.
        int[] buttons = {R.id.radio_news, R.id.radio_music, R.id.radio_talk, R.id.radio_sports};
        for (int type = 0; type < buttons.length; type++) {
            home.findViewById(buttons[type]).performClick();
            Intent intent = nextStarted(home);
            assertEquals(MainActivityNew.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getIntExtra("TYPE", -1));
        }
    }
}
