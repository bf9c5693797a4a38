/*
 * Starts SplashActivity from a launcher intent, follows the intent it starts into NewMainActivity,
 * waits until the news list has rows, then prints the tab titles and the titles of the news rows
 * on screen to standard output.
 */
package com.ralleno.enjoy.radiofm;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralleno.enjoy.radiofm.Activitys.NewMainActivity;
import com.ralleno.enjoy.radiofm.Activitys.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app from its launcher intent in Robolectric, lets the
 * splash pass to the news home and prints what that screen shows. Not part of the test run.
 */
public class StartApp extends AppHarness {

    @Test
    public void start() {
        // The class is named with the app's package, the way a launcher targets it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ralleno.enjoy.radiofm", SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());

        // The home screen is built from the very intent the splash started, extras included.
        ActivityController<NewMainActivity> home = Robolectric.buildActivity(NewMainActivity.class, next).setup();
        RecyclerView news = home.get().findViewById(R.id.rec_news);
        // More than one child means that rows beyond the first have been laid out.
        waitUntil(() -> news.getAdapter() != null && news.getChildCount() > 1);

        TabLayout tabs = home.get().findViewById(R.id.tabs);
        StringBuilder shown = new StringBuilder("News home, tabs:");
        // The first title follows a single space and the rest are joined with " | ".
        for (int i = 0; i < tabs.getTabCount(); i++) shown.append(i == 0 ? " " : " | ").append(tabs.getTabAt(i).getText());
        shown.append("\nFirst headlines of the selected tab:");
        for (int i = 0; i < news.getChildCount(); i++) {
            TextView title = news.getChildAt(i).findViewById(R.id.news_title);
            // Rows without a news_title view are skipped.
            if (title != null) shown.append("\n  - ").append(title.getText());
        }
        System.out.println(shown);
    }
}
