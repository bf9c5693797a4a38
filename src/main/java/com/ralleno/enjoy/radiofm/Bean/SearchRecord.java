/*
 * A greenDAO entity for one search-history term: id is the row key, null until the DAO sets it
 * after insert, and record is the term itself, which may be null.
 */
package com.ralleno.enjoy.radiofm.Bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One saved search term of the search history.
 */
@Entity
public class SearchRecord {
    @Id(autoincrement = true)
    private Long id;
    private String record;

    public SearchRecord() {
    }

    public SearchRecord(Long id, String record) {
        this.id = id;
        this.record = record;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getRecord() { return record; }
    public void setRecord(String record) { this.record = record; }
}
