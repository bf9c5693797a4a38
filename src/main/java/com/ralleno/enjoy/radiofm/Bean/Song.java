package com.ralleno.enjoy.radiofm.Bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * A station. It is stored by SongDao (favourites, alarms, cached search results) and travels
 * between screens as the "song" intent extra.
 */
@Entity
public class Song implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    public String logoUrl;
    public String title;
    private String fm;
    /** The radio site's station id. */
    private String id1;
    private String location;
    private String dataUrl;
    private boolean collect;
    /** The search term the station was found under. */
    private String type;
    /** Alarm time in minutes since midnight. */
    private int time;
    /** Seven '0'/'1' characters, one per weekday of R.array.weeks. */
    private String repeat = "1111111";
    /** Whether the alarm is switched on. */
    private boolean open;

    public Song() {
    }

    public Song(String logoUrl, String title, String fm, String id1, String location, String dataUrl) {
        this.logoUrl = logoUrl;
        this.title = title;
        this.fm = fm;
        this.id1 = id1;
        this.location = location;
        this.dataUrl = dataUrl;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getFm() { return fm; }
    public void setFm(String fm) { this.fm = fm; }
    public String getId1() { return id1; }
    public void setId1(String id1) { this.id1 = id1; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getDataUrl() { return dataUrl; }
    public void setDataUrl(String dataUrl) { this.dataUrl = dataUrl; }
    public boolean getCollect() { return collect; }
    public void setCollect(boolean collect) { this.collect = collect; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public String getRepeat() { return repeat; }
    public void setRepeat(String repeat) { this.repeat = repeat; }
    public boolean getOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }

    /** Copies of one station are equal, so the lists find the playing row with indexOf. */
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Song && id1 != null && id1.equals(((Song) o).id1);
    }

    @Override
    public int hashCode() {
        return id1 == null ? 0 : id1.hashCode();
    }
}
