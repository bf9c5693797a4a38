/*
 * Fetches radio station lists and stream addresses. getData builds a search URL with getUrl and
 * scrapes the result page with Jsoup on an IO thread, or reuses songs stored for that search, then
 * hands the list to a DataListener on the main thread. getPlayUrl1 downloads a station page with
 * OkHttp and cuts the stream address out of an inline script. Both paths set a static field,
 * lastSearch or lastId, before any work starts and compare it again when a result arrives, so only
 * the latest request reaches its listener.
 */
package com.ralleno.enjoy.radiofm.Utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralleno.enjoy.radiofm.AppContext;
import com.ralleno.enjoy.radiofm.Bean.Song;
import com.ralleno.enjoy.radiofm.okhttpcache.OkhttpSingle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RxData {

    /**
     * Id1 of the song whose play URL was requested last; responses for any other id are dropped.
     */
    public static String lastId;
    /**
     * Text of the most recent getData call; lists for older searches are discarded.
     */
    public static  String lastSearch;

    /**
     * page is passed on to getUrl. needCache lets the stored list for this search replace the
     * download.
     */
    public static void getData(final String search, final int page, final DataListener dataListener, final boolean needCache) {
        lastSearch = search;
        Observable.create((ObservableOnSubscribe<List<Song>>) e -> {
            // Without a connection the cache is not consulted and the listener gets an error.
            if (Utils.isNetworkConnected(AppContext.getContext())) {
                List<Song> list = new ArrayList<Song>();
                List<Song> cacheList = DBHelper.getTypeList(search);
                long delta = System.currentTimeMillis() - SuperSp.getLastLoad();
                boolean outOfDate = delta > 0 ;
                // The database list is used only when it is not out of date, is non-empty, and the
                // caller allowed caching. Otherwise the page is downloaded.
                if ( !outOfDate && cacheList.size()!=0 && needCache) {
                    list = DBHelper.getTypeList(search);
                } else { SuperSp.setLastLoad(System.currentTimeMillis());
                         Connection connect = Jsoup.connect(getUrl(search, page));
                         connect.header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
                          // Each load parses its own page.
                          Document doc;
                          try {
                                doc = connect.get();
                          } catch (IOException ex) {
                                ex.printStackTrace();
                                e.onError(ex);
                                return;
                          }
                            // Each child of the list block is one station. If the block or any
                            // per-station element is missing, selectFirst returns null, and RxJava
                            // passes the resulting NullPointerException to onError.
                            Element main = doc.selectFirst("div.items-list");
                            Elements children = main.children();
                            for (Element child : children) {
                                String logoUrl = child.selectFirst("img").attr("abs:src");
                                String fm = child.selectFirst("p.band-dial").text();
                                String title = child.getElementsByTag("a").text();
                                String id = child.selectFirst("div[class=now-playing hidden]").attr("data-radio-id");
                                String location = child.selectFirst("p.location").text();
                                     if (child.selectFirst("div[class=item]") !=  null) {
                                        String dataUrl = child.selectFirst("div[class=item]").attr("data-url");
                                        if (!dataUrl.equals("")) {
                                            if (!dataUrl.contains("www")) {
                                                dataUrl = System.getProperty("radiofm.radio", "http://streema.com") + dataUrl;
                                                Song song = new Song(logoUrl, title, fm, id, location, dataUrl);
                                                song.setType(search);
                                                list.add(song);
                                            }
                                       }
                                     }
                             }
                }

                // Checked here on the IO thread so a stale list is not emitted; the observer
                // checks again on the main thread.
                if  (RxData.lastSearch.equals(search))
                     e.onNext(list);
            } else {
                // RxJava 2 replaces a null error with a NullPointerException, so the listener
                // receives that exception rather than null.
                e.onError(null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Song>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Song> songs) {
                        // A newer search may have started while this result was on its way.
                        if (RxData.lastSearch.equals(search)) dataListener.success(songs);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dataListener.error(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Example with language English: search "rock fm" and page 2 give base +
     * "/radios/search/?q=rock%20fm&language=English&page=2". An empty search with page 1 gives
     * "...?language=English" once the trailing & is removed. search must be non-null.
     */
    public static String getUrl(String search, int page) {
        StringBuilder s = new StringBuilder(System.getProperty("radiofm.radio", "https://streema.com") + "/radios/search/?");
        if (!search.equals("")) s.append("q=" + Uri.encode(search)+ "&");
        s.append("language=" + SuperSp.getLanguage() + "&");
        if (page > 1)  s.append("page=" + String.valueOf(page));
        if (s.charAt(s.length()-1)== '&') {
            s.delete(s.length() - 1, s.length());
        }
        return  s.toString();
    }

    /**
     * Reads favourites from the database on an IO thread and delivers them on the main thread. No
     * stale-result check applies here, and a database exception reaches dataListener.error.
     */
    public static void queryCollect(final DataListener dataListener) {
        Observable.create((ObservableOnSubscribe<List<Song>>) e -> {
            List<Song> list = DBHelper.queryCollect();
            e.onNext(list);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Song>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Song> songs) {
                        dataListener.success(songs);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dataListener.error(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    ////////////////////////Okhttp //////////////////////
    public static void getPlayUrl1(final Song song, final PlayUrlListener playUrlListener) {
         // Set before the request, so responses for earlier songs see a different id and stay
         // silent.
         lastId =  song.getId1();
        Request request = new Request.Builder()
                .url(song.getDataUrl())
                .build();

        OkHttpClient client =  OkhttpSingle.Companion.getClient();
        Call call = client.newCall(request);
        // OkHttp runs these callbacks on its own thread. Success is posted to the main looper;
        // the error paths call the listener from that background thread. Only the latest request
        // reports.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only the latest request reports, as on success.
                if (lastId.equals(song.getId1())) playUrlListener.error(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 504 status is reported as an error with a null throwable, after the body is
                // closed.
                if (response.code() == 504 ) {
                    response.close();
                    if (lastId.equals(song.getId1())) playUrlListener.error(null);
                } else {
                    try {
                        Document doc = Jsoup.parse(response.body().string());
                        Elements scripts = doc.select("script");
                        Log.d("RxData","script.size="+ scripts.size());
                        // The address is read from the script at index 27, the 28th on the page.
                        String content = scripts.get(27).data();
                        Log.d("RxData","content="+ content);
                        // cut the stream url out of the inline script between "url:" and "codec:"
                        final String plyaUrl = content.substring(content.indexOf("url:")+6, content.indexOf("codec:") -13);
                        if (lastId.equals(song.getId1())) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    playUrlListener.success(plyaUrl);
                                }
                            });
                        }
                    } catch (RuntimeException ex) {
                        // A page without the expected script or markers has no stream address.
                        if (lastId.equals(song.getId1())) playUrlListener.error(ex);
                    }
                 }
            }
        });
    }
}
