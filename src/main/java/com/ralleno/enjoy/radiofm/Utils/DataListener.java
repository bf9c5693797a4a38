/*
 * Callback that receives a song list, or the error that stopped loading it.
 */
package com.ralleno.enjoy.radiofm.Utils;

import com.ralleno.enjoy.radiofm.Bean.Song;

import java.util.List;

public interface DataListener
{
    void success(List<Song> list);
    void error(Throwable e);
}
