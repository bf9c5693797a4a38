/*
 * Shows radio stations in a RecyclerView. It is either a browse list with a loading or no-more
 * footer row, or, when showCollect is true, a favourites list where each row has an alarm time,
 * weekday repeat and on/off switch. Tapping a row starts PlayerService with that song and marks it
 * selected; updateAnimation later reports the play status so that row animates. Favourite changes,
 * removals, alarm times and repeat days are saved through DBHelper and scheduled or cancelled
 * through AlarmTimer, one alarm per time and weekday. A holder's alarmTime and repeat must be set
 * before its switch changes, because the switch listener schedules from them.
 */
package com.ralleno.enjoy.radiofm.Adapter;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.ralleno.enjoy.radiofm.Activitys.PlayActivity;
import com.ralleno.enjoy.radiofm.AlarmNotify.AlarmTimer;
import com.ralleno.enjoy.radiofm.AppContext;
import com.ralleno.enjoy.radiofm.Bean.CurSongInstance;
import com.ralleno.enjoy.radiofm.Bean.Song;
import com.ralleno.enjoy.radiofm.Fragment.MyFragment;
import com.ralleno.enjoy.radiofm.Fragment.RecommendedNewFragment;
import com.ralleno.enjoy.radiofm.Player.PlayerService;
import com.ralleno.enjoy.radiofm.R;
import com.ralleno.enjoy.radiofm.Utils.Constants;
import com.ralleno.enjoy.radiofm.Utils.DBHelper;
import com.ralleno.enjoy.radiofm.Utils.SuperSp;
import com.ralleno.enjoy.radiofm.Utils.Utils;
import com.ralleno.enjoy.radiofm.View.LockPopuView;
import com.ralleno.enjoy.radiofm.admobMediation.AdmobInterstitialSingleton;

import java.util.List;

public class InfoAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    LayoutInflater mLayoutInflater;
    List<Song> mSongList;
    FragmentActivity activity;
    AnimationDrawable animationDrawable;
    /**
     * Weekday labels. Their count sets the length of the repeat string built in the repeat dialog,
     * and index i is the day index passed to AlarmTimer.
     */
    private String[] mWeeks;
    /**
     * Set by notifyDataChange; it makes the footer row a no-more row instead of a loading row.
     */
    boolean isNoMore;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private int NORMAL_TYPE = 1;
    private int LOADING_TYPE = 2;
    private int NO_MORE_TYPE = 3;
    boolean mNetworkError;
    /**
     * Play status reported by updateAnimation; -1 means none, so no row animates until a status
     * arrives.
     */
    int status = -1;
    /**
     * Adapter position of the row being played; -1 while none is selected.
     */
    int mSelectedItemPosition = -1;
    /**
     * True for the favourites list: no footer row, and rows show the alarm controls instead of the
     * star.
     */
    boolean showCollect;
    public InfoAdapter1(Context context, List<Song> songList, FragmentActivity activity, boolean showCollect) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mSongList = songList;
        this.activity = activity;
        this.showCollect = showCollect;
        mWeeks = mContext.getResources().getStringArray(R.array.weeks);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type from getItemViewType maps to its own layout and holder.
        if (viewType == NORMAL_TYPE) {
            return new NormalHolder(mLayoutInflater.inflate(R.layout.radio_item, parent, false));
        } else if (viewType == LOADING_TYPE) {
            return new LoadHolder(mLayoutInflater.inflate(R.layout.list_load_info, parent, false));
        } else if (viewType == NO_MORE_TYPE) {
            return new NoMoreHolder(mLayoutInflater.inflate(R.layout.no_more, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no songs the only row is the footer, so a LoadHolder is put in its loading state
        // and the rest of the binding is skipped.
        if (mSongList.size() == 0) {
            if (holder instanceof LoadHolder) {
                ((LoadHolder) holder).loading();
                return;
            }
        }
        Log.d("InfoAdapter1", "size=" + mSongList.size());
        if (holder instanceof NormalHolder) {
            ((NormalHolder) holder).bindNormal(position);
        } else if (holder instanceof LoadHolder) {
            ((LoadHolder) holder).loading();
        }
    }

    /**
     * Only the selected row is refreshed; bindNormal animates it when status equals the start
     * status.
     */
    public void updateAnimation(int status, int selectedItemPosition) {
        mSelectedItemPosition = selectedItemPosition;
        this.status = status;
        notifyItemChanged(mSelectedItemPosition);
    }


    class NoMoreHolder extends RecyclerView.ViewHolder {

        NoMoreHolder(View itemView) {
            super(itemView);
        }
    }

    class LoadHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout mLoadRl;
        RelativeLayout mLoadRetryRl;

        LoadHolder(View itemView) {
            super(itemView);
            mLoadRl = itemView.findViewById(R.id.loading_rl);
            mLoadRetryRl = itemView.findViewById(R.id.loading_retry);
            mLoadRetryRl.setOnClickListener(this);
        }

        public void loading() {
            // The spinner stays hidden while the list is empty. A network error swaps it for the
            // retry row, which is hidden otherwise.
            mLoadRl.setVisibility(mSongList.size() == 0 ? View.GONE : View.VISIBLE);
            mLoadRetryRl.setVisibility(View.GONE);
            if (mNetworkError) {
                mLoadRl.setVisibility(View.GONE);
                mLoadRetryRl.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Tapping retry only switches back to the spinner; the next notifyDataChange decides
            // what the footer shows.
            if (v.getId() == R.id.loading_retry) {
                mLoadRl.setVisibility(View.VISIBLE);
                mLoadRetryRl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Browsing adds one footer row after the songs. For example, 20 songs give 21 rows, the
        // last being the loading or no-more row; favourites have no footer.
        return showCollect ? mSongList.size() : mSongList.size() + 1;
    }

    /**
     * Callers report the result of a load here; the flags take effect in the full rebind that
     * follows.
     */
    public void notifyDataChange(boolean networkError, boolean noMore) {
        mNetworkError = networkError;
        isNoMore = noMore;
        notifyDataSetChanged();
    }

    public class NormalHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mIcon;
        TextView mTitle, mDes;
        boolean isCollect;
        ImageView mFavoriteImage;
        LockPopuView mLockPopuView;
        ImageView mOperageFavorite;
        ImageView mPlay;
        LinearLayout mAlarmLin;
        TextView mTime,mRepeat;
        SwitchCompat mSwitch;
        /**
         * Check state for the repeat dialog, one entry per weekday; it is reloaded from repeat
         * each time the dialog opens.
         */
        boolean[] bools = {true, true, true, true, true, true, true};
        /**
         * Mirrors the days chosen in the last confirmed repeat dialog.
         */
        boolean[] alarmWeek = {true, true, true, true, true, true, true};
        /**
         * Alarm time in minutes after midnight; for example, 7:30 is 450.
         */
        int alarmTime;
        /**
         * One character per weekday, '1' for a day with an alarm; for example, "1010000" means
         * alarms on days 0 and 2.
         */
        String repeat;
        /**
         * True while bindCollect restores the switch, so the listener only recolors.
         */
        boolean binding;

        public NormalHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.radio_item_logo);
            mTitle = itemView.findViewById(R.id.radio_item_name);
            mDes = itemView.findViewById(R.id.radio_item_description);
            mFavoriteImage = itemView.findViewById(R.id.radio_item_favorite);
            mOperageFavorite = itemView.findViewById(R.id.radio_item_operate);
            mPlay = itemView.findViewById(R.id.radio_item_sleep_timer);
            mAlarmLin = itemView.findViewById(R.id.alarm_lin);
            mTime = itemView.findViewById(R.id.text_time);
            mRepeat = itemView.findViewById(R.id.text_repeat);
            mSwitch = itemView.findViewById(R.id.switch_open);
            itemView.setOnClickListener(this);
            mOperageFavorite.setOnClickListener(this);
            mFavoriteImage.setOnClickListener(this);
            mTime.setOnClickListener(this);
            mRepeat.setOnClickListener(this);
            // Schedules or cancels one alarm per '1' day at alarmTime. setChecked also fires this
            // when the state changes, so setting a time can schedule alarms; binding a row only
            // recolors it.
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mTime.setTextColor(mSwitch.isChecked()?mContext.getResources().getColor(R.color.orange):mContext.getResources().getColor(R.color.text_hint));
                    mRepeat.setTextColor(mSwitch.isChecked()?mContext.getResources().getColor(R.color.orange):mContext.getResources().getColor(R.color.text_hint));
                    // Past this point the change came from the user or from setChecked outside
                    // binding, so alarms and the database are updated.
                    if (binding) return;
                    Log.d("alarm_receiver","switch time="+alarmTime+" repeat="+repeat+"isCheck="+isChecked);
                    for (int i = 0; i < repeat.length(); i++) {
                        if (repeat.charAt(i) == '1') {

                            if (isChecked) {
                                AlarmTimer.setAlarmTimer(mContext, alarmTime, i);
                            } else {
                                AlarmTimer.cancelAlarmTimer(mContext, alarmTime, i);
                            }
                        }
                    }
                    // getAdapterPosition picks the song this holder shows now, so the open flag is
                    // saved on the right entry.
                    mSongList.get(getAdapterPosition()).setOpen(isChecked);
                    DBHelper.updateSong(mSongList.get(getAdapterPosition()));
                }
            });
        }

        public void bindNormal(int i) {
            Glide.with(mContext)
                    .load(mSongList.get(i).getLogoUrl())
                    .placeholder(R.mipmap.bein_nor)
                    .into(mIcon);
            mTitle.setText(mSongList.get(i).getTitle());
            // Title and description use their selected state to mark the row being played.
            mTitle.setSelected(mSelectedItemPosition == i);

            mDes.setSelected(mSelectedItemPosition == i);

            mDes.setText(mSongList.get(i).getFm() + " . " + mSongList.get(i).getLocation());
            // Only the selected row animates, and only while the reported status is the start
            // status; recycled rows hide the indicator.
            if (mSelectedItemPosition == i && status == Constants.Companion.getPLAYSTATUS_START()) {
                mPlay.setVisibility(View.VISIBLE);
                // The indicator's drawable must be an AnimationDrawable; the adapter field keeps
                // the last one started.
                animationDrawable = (AnimationDrawable) mPlay.getDrawable();
                animationDrawable.start();
            } else {
                mPlay.setVisibility(View.GONE);
            }
            bindCollect(mSongList.get(i));
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.radio_item_favorite) {
                // The star flips this row's favourite state, and replaceCollect saves it for the
                // song before the favourites tab is refreshed.
                isCollect = !isCollect;
                mFavoriteImage.setImageResource(isCollect ? R.mipmap.favorite_icon : R.mipmap.favorite);
                DBHelper.replaceCollect(mSongList.get(getAdapterPosition()), isCollect);
                // The tag has the form "android:switcher:<pagerId>:<index>". Screens without the
                // favourites tab at index 1 have nothing to refresh.
                Object myPageFragment = activity.getSupportFragmentManager().
                        findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":1");
                if (myPageFragment instanceof MyFragment) ((MyFragment) myPageFragment).queryCollect();
                String repeat = mSongList.get(getAdapterPosition()).getRepeat();
                int time = mSongList.get(getAdapterPosition()).getTime();

                if (isCollect) {
                    // default alarm time for a newly collected station: 7:00
                    if (time == 0) {
                        time = 420;
                    }
                    mSongList.get(getAdapterPosition()).setTime(time);
                    DBHelper.updateSong(mSongList.get(getAdapterPosition()));
                }
            } else if (v.getId() == R.id.radio_item_operate) {
                // The popup offers opening the player for this song with a pause status, or
                // removing the song from favourites.
                mLockPopuView = new LockPopuView((Activity) mContext, new LockPopuView.PopuClick() {
                    @Override
                    public void infoItent() {
                        // The current song is set before PlayActivity starts, with the pause
                        // status passed as an extra.
                        CurSongInstance.setCurSong(mSongList.get(getAdapterPosition()));
                        Intent intent = new Intent(mContext, PlayActivity.class);
                        intent.putExtra(Constants.Companion.getPLAYSTATUS(), Constants.Companion.getPLAYSTATUS_PAUSE());
                        mContext.startActivity(intent);

                    }

                    @Override
                    public void remove() {
                        // The song is taken before removal so its open flag can still be read and
                        // it can be passed to replaceCollect.
                        Song song = mSongList.get(getAdapterPosition());
                        mSongList.remove(song);
                        Log.d("alarm_receiver", "移除时间=" + alarmTime);
                        // The loop uses the holder's repeat and alarmTime, which bindCollect took
                        // from this song.
                        for (int i = 0; i < repeat.length(); i++) {
                            if (repeat.charAt(i) == '1') {

                                // Only an alarm that is on set them; another favourite may
                                // hold the same time and day.
                                if (isCollect && song.getOpen()) {
                                    AlarmTimer.cancelAlarmTimer(mContext, alarmTime, i);
                                }
                            }
                        }
                        // A full refresh, because every later row moves up one position.
                        notifyDataSetChanged();
                        DBHelper.replaceCollect(song, false);
                        // Tells the registered listener, if any, that the favourites changed.
                        if (mRemoveListen != null) {
                            mRemoveListen.uptateCollect();
                        }
                        mLockPopuView.dismiss();
                        // Only a stations tab at pager index 0 is refreshed.
                        Object fragment = activity.getSupportFragmentManager().
                                findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":0");
                        if (fragment instanceof RecommendedNewFragment) ((RecommendedNewFragment) fragment).uptateCollect();
                    }
                });
                // measure(0, 0) measures with an unspecified spec, giving the popup's natural
                // width before it is shown; that width places it to the left of the button.
                mLockPopuView.getContentView().measure(0, 0);
                int w = mLockPopuView.getContentView().getMeasuredWidth();
                mLockPopuView.showAtDropDownLeft(mOperageFavorite, w);
            } else if (v.getId() == R.id.text_time) {
                // The picker opens at 0:00 in 24-hour mode, not at the stored time.
                TimePickerDialog timePickerDialog = new TimePickerDialog(mContext,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                mTime.setText(Utils.getStringTime(hourOfDay, minute));
                                // For example, 8:15 gives 8 * 60 + 15 = 495.
                                alarmTime=hourOfDay * 60 + minute;

                                // With the switch on, updateAlarm must run before setTime below,
                                // since it cancels at the time still stored in the song. With it
                                // off, setChecked(true) fires the listener, which schedules at the
                                // new alarmTime and saves the open flag.
                                if (mSwitch.isChecked()){
                                    updateAlarm();
                                }else {
                                    mSwitch.setChecked(true);
                                    mSongList.get(getAdapterPosition()).setOpen(true);
                                }
                                mSongList.get(getAdapterPosition()).setTime(alarmTime);
                                DBHelper.updateSong(mSongList.get(getAdapterPosition()));
                                Log.d("InfoAdapter1", String.format("%d:%d", hourOfDay, minute));
                            }
                        }, 0, 0, true);
                timePickerDialog.show();
            } else if (v.getId() == R.id.text_repeat) {
                initRepeatDialog();
            } else {
                // Any other tap on the row plays it.
                setSelectedItemPosition(getAdapterPosition());
            }
        }

        /**
         * Moves each repeat day's alarm from the stored time to alarmTime. Call it before the new
         * time is written to the song, or the cancel would use the new time and leave the old
         * alarms set.
         */
        public void updateAlarm() {
            String cancelrepeat=mSongList.get(getAdapterPosition()).getRepeat();
            int canceltime=mSongList.get(getAdapterPosition()).getTime();
            Log.d("alarm_receiver","取消时间="+canceltime);
            Log.d("alarm_receiver","改变时间="+alarmTime+" repeat="+cancelrepeat);
            for (int i=0;i<cancelrepeat.length();i++){
                if (cancelrepeat.charAt(i)=='1'){
                    AlarmTimer.cancelAlarmTimer(mContext, canceltime, i);
                    AlarmTimer.setAlarmTimer(mContext, alarmTime, i);
                }
            }
        }

        public void bindCollect(Song song) {
            // Browse rows show the star, with the favourite state read from the database, and hide
            // the alarm controls.
            if (!showCollect) {
                mFavoriteImage.setVisibility(View.VISIBLE);
                mOperageFavorite.setVisibility(View.GONE);
                mAlarmLin.setVisibility(View.GONE);
                isCollect = DBHelper.queryIsCollect(song);
                mFavoriteImage.setImageResource(isCollect ? R.mipmap.favorite_icon : R.mipmap.favorite);
            } else {
                mFavoriteImage.setVisibility(View.GONE);
                mOperageFavorite.setVisibility(View.VISIBLE);
                mAlarmLin.setVisibility(View.VISIBLE);
                // Every row here is a favourite, so removing it cancels its alarms.
                isCollect = song.getCollect();
                // alarmTime and repeat are set before setChecked below, which restores the stored
                // state and leaves the alarms and the database alone.
                alarmTime = mSongList.get(getAdapterPosition()).getTime();
                mTime.setText(Utils.getStringTime(alarmTime / 60, alarmTime % 60));
                repeat=mSongList.get(getAdapterPosition()).getRepeat();

                mRepeat.setText(Utils.getShowRepeat(repeat,mWeeks,mContext));

                // Colors are set from the switch's current state first; if setChecked below
                // changes that state, the listener recolors them.
                mTime.setTextColor(mSwitch.isChecked()?mContext.getResources().getColor(R.color.orange):mContext.getResources().getColor(R.color.text_hint));
                mRepeat.setTextColor(mSwitch.isChecked()?mContext.getResources().getColor(R.color.orange):mContext.getResources().getColor(R.color.text_hint));
                binding = true;
                mSwitch.setChecked(mSongList.get(getAdapterPosition()).getOpen());
                binding = false;
            }
        }

        private void initRepeatDialog() {
            // The checks start from the stored repeat. repeat must be no longer than seven
            // characters.
            for (int i = 0; i < repeat.length(); i++) {
                bools[i] = true;
                if (repeat.charAt(i) == '0') {
                    bools[i] = false;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mContext.getResources().getString(R.string.weekrepeat));
            // Each toggle is written straight into bools; nothing is saved until the positive
            // button is pressed.
            builder.setMultiChoiceItems(mWeeks, bools, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    bools[which] = isChecked;
                }
            });
            builder.setPositiveButton(mContext.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Builds the new repeat from the checks; for example, checks at indexes 0 and
                    // 2 of seven give "1010000".
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < mWeeks.length; i++) {
                        if (bools[i]) {
                            sb.append("1");
                            alarmWeek[i] = true;
                        } else {
                            sb.append("0");
                            alarmWeek[i] = false;
                        }
                        // Checks are reset so a later dialog starts from the stored repeat rather
                        // than from changes that were not confirmed.
                        bools[i] = true;
                    }
                    // Old days are cancelled at the current time before repeat is replaced,
                    // because cancelling is keyed by time and day. Only an alarm that is on set
                    // them.
                    for (int i = 0; i < repeat.length(); i++) {
                        if (repeat.charAt(i) == '1' && mSwitch.isChecked()) {
                            AlarmTimer.cancelAlarmTimer(mContext, alarmTime, i);
                        }
                    }
                    repeat = sb.toString();
                    if (mSwitch.isChecked()){
                        Log.d("alarm_receiver","repeat重设时间="+alarmTime+"repeat="+repeat);
                        for (int i=0;i<repeat.length();i++){
                            if (repeat.charAt(i)=='1'){
                                AlarmTimer.setAlarmTimer(mContext, alarmTime, i);
                            }
                        }
                    }else {
                        // setChecked(true) fires the listener, which schedules the new repeat's
                        // days, since repeat was replaced above, and saves the open flag.
                        mSwitch.setChecked(true);
                        mSongList.get(getAdapterPosition()).setOpen(true);
                    }
                    mSongList.get(getAdapterPosition()).setRepeat(repeat);
                    DBHelper.updateSong(mSongList.get(getAdapterPosition()));
                    mRepeat.setText(Utils.getShowRepeat(repeat,mWeeks,mContext));

                }
            });
            // Cancel closes without saving; any toggled checks stay in bools until the next open
            // reloads them from repeat.
            builder.setNegativeButton(mContext.getResources().getString(R.string.cancle), null);
            builder.create().show();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!showCollect) {
            // Position size is the footer row after the last song.
            if (position == mSongList.size()) {
                if (isNoMore) {
                    return NO_MORE_TYPE;
                } else {
                    return LOADING_TYPE;
                }
            }
            return NORMAL_TYPE;
        }
        return NORMAL_TYPE;
    }

    public void setSelectedItemPosition(int selectedItemPosition) {
        // A row tapped while the list is laid out again has no position yet.
        if (selectedItemPosition < 0) return;
        // An interstitial ad may show when Utils.getRandomBoolean(50) is true and the current time
        // is past the VIP time stored by SuperSp.
        if (Utils.getRandomBoolean(50)&&System.currentTimeMillis()>SuperSp.getVipTime(AppContext.getContext())){
            AdmobInterstitialSingleton.getInstance(activity).showInterstitial();
        }

        // The status is cleared so the new row does not animate until updateAnimation reports
        // playback.
        status = -1;
        Intent pintent = new Intent(mContext, PlayerService.class);
        CurSongInstance.setCurSong(mSongList.get(selectedItemPosition));
        // The song travels in the extra, and CurSongInstance is set to the same entry.
        pintent.putExtra("song", mSongList.get(selectedItemPosition));
        // From API 26 a service started this way must use startForegroundService, and the service
        // must then call startForeground promptly.
        if (Build.VERSION.SDK_INT>=26){
            mContext.startForegroundService(pintent);
        }else {
            mContext.startService(pintent);
        }
        if (selectedItemPosition >= 0) {
            // The previously selected row is refreshed to clear its highlight and animation, then
            // the new row is refreshed.
            if (mSelectedItemPosition != -1) {
                notifyItemChanged(mSelectedItemPosition);
            }
            mSelectedItemPosition = selectedItemPosition;
            notifyItemChanged(mSelectedItemPosition);
        }
    }

    /**
     * Optional; remove calls it after a favourite is deleted.
     */
    public RemoveListen mRemoveListen;

    public void setRemoveListen(RemoveListen removeListen) {
        mRemoveListen = removeListen;
    }

    public interface RemoveListen {
        /**
         * Called after a favourite is removed from the list and the database.
         */
        public void uptateCollect();
    }

}
