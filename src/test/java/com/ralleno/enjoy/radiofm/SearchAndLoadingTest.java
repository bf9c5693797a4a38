/*
 * Drives the search screen through Robolectric. open() builds SearchActivity and keeps it in the
 * screen field, which the history, results and typing helpers read, so every test calls open()
 * first. Searches go to the host held in the radiofm.radio system property. Some tests point that
 * property at a local port where connections fail, and restoreHost puts the saved value back after
 * each test. Results are counted through the result adapter minus its footer, and the harness's
 * waitUntil and idle are used before assertions so that loads can finish.
 */
package com.ralleno.enjoy.radiofm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralleno.enjoy.radiofm.Activitys.PlayActivity;
import com.ralleno.enjoy.radiofm.Activitys.SearchActivity;
import com.ralleno.enjoy.radiofm.Utils.DBHelper;
import com.ralleno.enjoy.radiofm.View.FlowLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, and the loading states over a list. */
public class SearchAndLoadingTest extends AppHarness {

    /**
     * Read once when the test instance is built, before any test changes it, so restoreHost can
     * put it back; System.setProperty rejects a null value, so the property must already be set.
     */
    private final String radioHost = System.getProperty("radiofm.radio");
    private SearchActivity screen;

    @After
    public void restoreHost() {
        System.setProperty("radiofm.radio", radioHost);
    }

    private SearchActivity open() {
        // setup() takes the activity through create, start, resume and its first layout, so the
        // views looked up later exist; idle() then runs the work posted during startup.
        screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
        return screen;
    }

    private RecyclerView history() {
        // Child 0 of this list is a header that holds the hot words and the history controls, and
        // the saved records follow it.
        return screen.findViewById(R.id.search_record_recycle);
    }

    private RecyclerView results() {
        return screen.findViewById(R.id.result_recycler_view);
    }

    private void typeAndSearch(String words) {
        EditText edit = screen.findViewById(R.id.search_edit);
        edit.setText(words);
        // Sending IME_ACTION_SEARCH to the field is what starts a search; setting the text alone
        // does not, which a later step relies on.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Shown songs, the footer left out. */
    private int resultCount() {
        RecyclerView.Adapter<?> adapter = results().getAdapter();
        // The last row is a footer, so 11 items mean 10 songs. The value -1 means no adapter is
        // set yet, and no wait condition here accepts it.
        return adapter == null ? -1 : adapter.getItemCount() - 1;
    }

    @Test
    public void hotWordsHistoryAndPagedResults() {
        open();
        // The header holds seven hot words and a history row that stays GONE while nothing has
        // been saved.
        ViewGroup header = (ViewGroup) history().getChildAt(0);
        FlowLayout hotWords = header.findViewById(R.id.flow_layout);
        assertEquals(7, hotWords.getChildCount());
        assertEquals(View.GONE, header.findViewById(R.id.history_rl).getVisibility());

        // A hot word searches, and is saved in the history.
        ((TextView) hotWords.getChildAt(1)).performClick();
        // The hot word gives five results and becomes the first saved record.
        waitUntil(() -> resultCount() == 5);
        assertEquals("News", DBHelper.getAllSearchRecords().get(0).getRecord());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_clean).getVisibility());

        // A typed search: 15 music stations come 10 a page.
        typeAndSearch("music");
        // A first page of 10 is shown. Scrolling to position 10, the footer, asks for page two,
        // which brings the last 5 and makes 15.
        waitUntil(() -> resultCount() == 10);
        results().scrollToPosition(10);
        waitUntil(() -> resultCount() == 15);

        // The answer to the last search that comes once a new one started is not shown with it.
        results().scrollToPosition(0);
        // With the io scheduler replaced by trampoline, each request runs on the calling thread,
        // so the answer for "music" is already at hand while "a" is being started.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        typeAndSearch("music");
        typeAndSearch("a");
        // Later pages run on the default io scheduler again.
        RxJavaPlugins.reset();
        waitUntil(() -> resultCount() >= 10);
        // This idle lets any late answer land before the count is checked as exactly 10.
        idle();
        assertEquals(10, resultCount());
        results().scrollToPosition(10);
        waitUntil(() -> resultCount() == 20);
        // Text typed but not searched for doesn't change what the next page is of.
        ((EditText) screen.findViewById(R.id.search_edit)).setText("music");
        results().scrollToPosition(0);
        idle();
        results().scrollToPosition(20);
        waitUntil(() -> resultCount() == 21);

        // The clean button goes back to the history, which now holds the three searches.
        screen.findViewById(R.id.search_clean).performClick();
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.after_search).getVisibility());
        // The searches were News, music, music and a, yet only three records are saved, so a
        // repeated search is stored once; with the header the list has 4 rows.
        assertEquals(4, history().getAdapter().getItemCount());

        // A record searches again; its cross deletes it; Clear empties the history.
        View record = history().getChildAt(1);
        assertEquals("News", ((TextView) record.findViewById(R.id.tv_title)).getText().toString());
        record.findViewById(R.id.tv_title).performClick();
        waitUntil(() -> resultCount() == 5);
        screen.findViewById(R.id.search_clean).performClick();
        idle();
        history().getChildAt(1).findViewById(R.id.btn_delete).performClick();
        idle();
        // The deleted record leaves two of the three.
        assertEquals(2, DBHelper.getAllSearchRecords().size());
        history().getChildAt(0).findViewById(R.id.history_clear).performClick();
        idle();
        assertTrue(DBHelper.getAllSearchRecords().isEmpty());
        // Only the header row is left once the history is cleared.
        assertEquals(1, history().getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkASnackbarSaysSo() {
        open();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the search shows the no-network text
        // instead of loading.
        shadowOf(manager).setActiveNetworkInfo(null);
        typeAndSearch("music");
        waitUntil(() -> showsText(screen.getWindow().getDecorView(), screen.getString(R.string.no_network_connection)));
    }

    @Test
    public void theBottomBarOpensThePlayer() {
        open();
        screen.findViewById(R.id.search_bottom_play_area).performClick();
        // getNextStartedActivity returns the intent that the bar's click passed to startActivity.
        assertEquals(PlayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadingThenFailedThenRetryLoads() {
        open();
        View root = screen.getWindow().getDecorView();
        typeAndSearch("music");
        waitUntil(() -> resultCount() == 10);
        // Port 1 on loopback accepts no connection, so the "talk" search fails. The loading text
        // is asserted right after the search starts, before any answer.
        System.setProperty("radiofm.radio", "http://127.0.0.1:1");
        typeAndSearch("talk");
        assertTrue(showsText(root, screen.getString(R.string.load_loading)));
        waitUntil(() -> showsText(root, screen.getString(R.string.load_failed)));

        System.setProperty("radiofm.radio", radioHost);
        // Clicking the failed text's parent, with the host restored, runs the search again and
        // gets the 7 results for talk.
        TextView failed = findShownText(root, screen.getString(R.string.load_failed));
        ((View) failed.getParent()).performClick();
        waitUntil(() -> resultCount() == 7);
        assertTrue(!showsText(root, screen.getString(R.string.load_failed)));
    }

    @Test
    public void theSearchViewMadeAgainShowsResultsAndALateFailureChangesNothing() throws Exception {
        open();
        typeAndSearch("talk");
        waitUntil(() -> resultCount() == 7);
        android.support.v4.app.FragmentManager manager = screen.getSupportFragmentManager();
        android.support.v4.app.Fragment search = manager.findFragmentById(R.id.fragment_container);
        // What the main thread can't handle stops the app.
        java.util.List<Throwable> uncaught = new java.util.ArrayList<>();
        // RxJava errors that have no place to go are collected here instead of being thrown, so
        // the list stays empty only if the failing "music" answer is dropped after the view is
        // detached.
        RxJavaPlugins.setErrorHandler(uncaught::add);
        System.setProperty("radiofm.radio", "http://127.0.0.1:1");
        typeAndSearch("music");
        // commitNow detaches the fragment at once, while the request is still pending, and the 500
        // ms sleep and idle() give the failed answer time to arrive.
        manager.beginTransaction().detach(search).commitNow();
        Thread.sleep(500);
        idle();
        assertTrue(uncaught.isEmpty());

        System.setProperty("radiofm.radio", radioHost);
        // After it is attached again, the fragment must still run a search and show talk's 7
        // results.
        manager.beginTransaction().attach(search).commitNow();
        typeAndSearch("talk");
        waitUntil(() -> resultCount() == 7);
    }

    @Test
    public void aSearchWithoutResultsShowsTheEmptyState() {
        open();
        // A query that matches nothing must end in the empty-state text.
        typeAndSearch("no such station");
        waitUntil(() -> showsText(screen.getWindow().getDecorView(), screen.getString(R.string.load_empty)));
    }
}
