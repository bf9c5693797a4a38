/*
 * Reads and writes the greenDAO search-history and song tables through the shared session from
 * AppContext. Search texts stay unique because a row is looked up before each insert. Songs are
 * matched on Id1, so the favourite flag and alarm settings for a station live on its single stored
 * row. Every query runs synchronously on the calling thread.
 */
package com.ralleno.enjoy.radiofm.Utils;

import com.ralleno.enjoy.radiofm.AppContext;
import com.ralleno.enjoy.radiofm.Bean.SearchRecord;
import com.ralleno.enjoy.radiofm.Bean.SearchRecordDao;
import com.ralleno.enjoy.radiofm.Bean.Song;
import com.ralleno.enjoy.radiofm.Bean.SongDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBHelper {
    public static List<SearchRecord> getAllSearchRecords() {
        return AppContext.getDaoSession().getSearchRecordDao().loadAll();
    }

    public static void saveSearchRecord(String tempLetter) {
        SearchRecordDao dao = AppContext.getDaoSession().getSearchRecordDao();
        // unique() expects at most one matching row. Inserts only happen after this check, so each
        // text is stored once and saving a repeat does nothing.
        SearchRecord record = dao.queryBuilder().where(SearchRecordDao.Properties.Record.eq(tempLetter)).unique();
        if (record == null) {
           record = new SearchRecord();
           record.setRecord(tempLetter);
           dao.insert(record);
        }
    }

    public static void deleteSearchRecord(String s) {
        SearchRecordDao dao = AppContext.getDaoSession().getSearchRecordDao();
        SearchRecord record = dao.queryBuilder().where(SearchRecordDao.Properties.Record.eq(s)).unique();
        if (record !=  null) dao.delete(record);
    }


    public static void deleteAllSearchRecords() {
        AppContext.getDaoSession().getSearchRecordDao().deleteAll();
    }

    public static List<Song> queryCollect() {
        // Collect is a boolean column compared against 1, so this returns every favourited song.
        return (ArrayList<Song>) AppContext.getDaoSession().getSongDao().queryBuilder().where(SongDao.Properties.Collect.eq(1)).list();
    }

    public static boolean queryIsCollect(Song song) {
        if (song !=  null) {
            List<Song> list = AppContext.getDaoSession().getSongDao().queryBuilder()
                    .where(SongDao.Properties.Id1.eq(song.getId1())).list();
            // Only the first row with this Id1 is consulted. An unknown or null song counts as not
            // favourite.
            if (list.size() != 0)
                return list.get(0).getCollect();
        }
        return false;
    }

    public static void replaceCollect(Song song, boolean fav) {
        SongDao songDao = AppContext.getDaoSession().getSongDao();
        List<Song> list = songDao
                .queryBuilder()
                .where(SongDao.Properties.Id1.eq(song.getId1()))
                .list();
        // An unknown song is inserted with the flag set. For a known Id1 only the stored row's
        // flag changes, so the passed song's other fields are not written.
        if (list.size() == 0) {
            song.setCollect(fav);
            songDao.insert(song);
        } else {
            list.get(0).setCollect(fav);
            songDao.insertOrReplace(list.get(0));
        }
    }

    public static List<Song> getTypeList(String search) {
        List<Song> list =  AppContext.getDaoSession().getSongDao().queryBuilder()
                .where(SongDao.Properties.Type.eq(search))
                .list();
        // Returns the songs cached under this search text as their type; RxData reads them as the
        // stored list for a search.
        if  (list !=  null) return  list;
        else return  Collections.emptyList();

    }

    /**
     * First favourite whose alarm is on at this time, or null when none match.
     */
    public   static Song querySongFromTime(int time) {
        // All three filters must hold: the alarm time equals the argument, the song is a
        // favourite, and its alarm is switched on.
        ArrayList<Song> list = ( ArrayList<Song>) AppContext.getDaoSession().getSongDao().queryBuilder()
                .where(SongDao.Properties.Time.eq(time), SongDao.Properties.Collect.eq(1), SongDao.Properties.Open.eq(1))
                .list();
        if (list.size()!= 0) return  list.get(0);
        return  null;
    }

    public static void updateSong(Song song) {
        SongDao songDao = AppContext.getDaoSession().getSongDao();
        List<Song> list1 = songDao
                .queryBuilder()
                .where(SongDao.Properties.Id1.eq(song.getId1()))
                .list();
        if (list1.size() == 0) {
            songDao.insert(song);
        } else {
            songDao.insertOrReplace(list1.get(0));
        }
    }
}
