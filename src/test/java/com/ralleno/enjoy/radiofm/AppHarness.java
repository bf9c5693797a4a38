package com.ralleno.enjoy.radiofm;

import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.ralleno.enjoy.radiofm.Bean.CurPlayStatus;
import com.ralleno.enjoy.radiofm.Bean.CurSongInstance;
import com.ralleno.enjoy.radiofm.Utils.Constants;

import io.reactivex.plugins.RxJavaPlugins;
import org.greenrobot.eventbus.EventBus;
import butterknife.internal.DebouncingOnClickListener;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric: the manifest's Application (AppContext) starts for every test with a
 * fresh database. The app's static state (current song, play status, EventBus, ad fill) lives as
 * long as the class loader, so each test starts it anew. Network requests reach the stand-in server
 * through the radiofm.radio and radiofm.news settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    @Before
    public void resetAppState() throws Exception {
        CurSongInstance.setCurSong(null);
        CurPlayStatus.setStatus(Constants.Companion.getPLAYSTATUS_PAUSE());
        MobileAds.setFill(false);
        RxJavaPlugins.reset();
        // Any stream address plays (Robolectric's MediaPlayer needs to be told what it holds).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife's click debouncing re-enables clicks from a task on the main looper, which a
        // test that ends right after a click leaves unrun.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /** Runs the main looper until the condition holds; network answers arrive from other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether a view under root shows this text (a Snackbar, a status view, a row). */
    public static boolean showsText(android.view.View root, CharSequence text) {
        return findShownText(root, text) != null;
    }

    /** The shown TextView under root with this text, or null. */
    public static android.widget.TextView findShownText(android.view.View root, CharSequence text) {
        if (root instanceof android.widget.TextView && root.isShown()
                && text.toString().contentEquals(((android.widget.TextView) root).getText())) return (android.widget.TextView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = findShownText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the main looper run what is due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
