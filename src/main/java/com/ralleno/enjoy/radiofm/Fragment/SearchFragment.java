/*
 * Drives the search screen: an edit box, a history list headed by fixed hot words, and a paged
 * result list filled by RxData. A search can start from the keyboard's search key, a history row
 * or a hot word. Each sets mQueryKey, saves it through DBHelper, reloads the history and fetches
 * page 1. Results come back through the DataListener callbacks success and error, which append
 * songs, track whether more pages exist and flag network errors. Scrolling to the end of the
 * results asks for the next page, guarded by isLoading and isNoMore. Views are bound in
 * initOnCreate and unbound in onDestroyView, so the callbacks check for null views first.
 */
package com.ralleno.enjoy.radiofm.Fragment;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralleno.enjoy.radiofm.Adapter.InfoAdapter1;
import com.ralleno.enjoy.radiofm.Bean.SearchRecord;
import com.ralleno.enjoy.radiofm.Bean.Song;
import com.ralleno.enjoy.radiofm.R;
import com.ralleno.enjoy.radiofm.Utils.DBHelper;
import com.ralleno.enjoy.radiofm.Utils.DataListener;
import com.ralleno.enjoy.radiofm.Utils.RxData;
import com.ralleno.enjoy.radiofm.View.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements DataListener {
    @BindView(R.id.search_edit)
    EditText mSearchEdit;
    @BindView(R.id.search_clean)
    ImageView mBtnSearchClean;
    @BindView(R.id.search_record_recycle)
    RecyclerView mPreRecyclerView;
    @BindView(R.id.result_recycler_view)
    RecyclerView mResultRecyclerView;
    @BindView(R.id.search_progress_bar)
    ProgressBar mSearchProgressBar;
    @BindView(R.id.after_search)
    RelativeLayout mResultLayout;
    /**
     * History rows from DBHelper; notifySearchRecordChange replaces this list rather than updating
     * it, and PreAdapter reads it at the adapter position minus one.
     */
    List<SearchRecord> mSearchRecords;
    Unbinder unbinder;
    @BindView(R.id.search_ll)
    LinearLayout mSearchLl;
    public  int lastCount = 0; //上一次加载的item数量
    private PreAdapter mPreAdapter;
    private InfoAdapter1 mResultAdapter;
    /**
     * Layout manager of the result list; it also marks whether the result list has been set up for
     * the current view.
     */
    public LinearLayoutManager mLayoutManager;
    /**
     * Hot words shown in the header; the first three get the bordered layout, and a tap searches
     * the word at the tag index.
     */
    private String[] mVals = {"Pop music", "News", "Talk show", "Dance music", "Hits", "RnB", "Talk"};
    /**
     * Songs from every page of the current search, appended in page order; emptied when a search
     * starts or the results close.
     */
    private List<Song> mSongList = new ArrayList<Song>();
    /**
     * Set when a request fails and cleared before each new request or edit; handed to the result
     * adapter with each later page.
     */
    boolean mNetworkError;
    private String mQueryKey;
    /**
     * True while a scroll-triggered page request is pending; it blocks further scroll requests
     * until success clears it.
     */
    boolean isLoading;
    /**
     * Set when a page adds no songs, which stops scroll paging until a later success brings songs
     * again.
     */
    boolean isNoMore = false;
    /**
     * Page number of the last request; startSearch sets it to 1 and each scroll request raises it
     * by one.
     */
    int page = 1;

    @Override
    protected View setLoadingRootView() {
        return (RelativeLayout) getRootView().findViewById(R.id.after_search);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_page;
    }

    @Override
    protected void initOnCreate() {
        // The returned Unbinder is kept so onDestroyView can null the bound fields again.
        unbinder = ButterKnife.bind(this, getRootView());
    }

    @Override
    protected void initView() {
        // Loaded before the adapter is set, since getItemCount reads this list and would throw on
        // null.
        mSearchRecords = DBHelper.getAllSearchRecords();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPreAdapter = new PreAdapter();
        mPreRecyclerView.setLayoutManager(layoutManager);
        mPreRecyclerView.setAdapter(mPreAdapter);

        initSearchEdit();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Repeats the request for the current key and page, so it retries whatever page failed
        // last, with the error cleared.
        mNetworkError = false;
        RxData.getData(mQueryKey, page, this, false);
    }

    /**
     * The keyboard's search key starts a search, and each text change shows or hides the clean
     * button.
     */
    private void initSearchEdit() {

        /**
         * 软键盘search事件触发
         */
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed; other actions return false so
                // default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mQueryKey = v.getText().toString();
                    itemClickToSearch();
                    return true;
                }
                return false;
            }
        });


        /**
         * editText输入文字变换事件
         */
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit clears the error flag. The query key changes only when a search
                // starts, so paging goes on with the shown results' key.
                mNetworkError = false;
                // Empty text, as after the clean button, hides the button and closes the results
                // so the history shows again; the null checks skip this after the views are
                // unbound.
                if (!TextUtils.isEmpty(s)) {
                    if (mBtnSearchClean != null)
                        mBtnSearchClean.setVisibility(View.VISIBLE);
                } else {
                    if (mBtnSearchClean != null) {
                        mBtnSearchClean.setVisibility(View.INVISIBLE);
                        closeResultView();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void hideSoftKeyboard() {
        // getActivity() returns null once the fragment is detached; the catch keeps that, or any
        // other failure, from escaping.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the text also fires onTextChanged, which hides the button and closes the results
     * too.
     */
    @OnClick(R.id.search_clean)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clean:
                mSearchEdit.setText("");
                closeResultView();
                break;
        }
    }


    /**
     * Shared path for every way a search starts, so mQueryKey must be set first. It writes the key
     * into the box, stores it in the history, refreshes the list and fetches page 1. Any exception
     * is only printed.
     */
    private void itemClickToSearch() {
        try {
            hideSoftKeyboard();
            // Setting the text fires onTextChanged, which shows the clean button.
            mSearchEdit.setText(mQueryKey);
            //将搜索记录存入数据库
            DBHelper.saveSearchRecord(mQueryKey);

            //通知搜索记录列表更新
            notifySearchRecordChange();

            //开始搜索
            startSearch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the history from DBHelper and redraws the whole list; the adapter reads the field,
     * so it shows the reassigned list.
     */
    private void notifySearchRecordChange() {
        if (mSearchRecords != null) {
            mSearchRecords.clear();
        }
        mSearchRecords = DBHelper.getAllSearchRecords();
        mPreAdapter.notifyDataSetChanged();
    }

    /**
     * Resets paging so the first success starts a fresh list: with lastCount 0, an empty first
     * page sets isNoMore. It then swaps the history for the result panel and shows loading before
     * the request.
     */
    private void startSearch() {
        mSongList.clear();
        //新的搜索从第一页开始
        page = 1;
        lastCount = 0;
        mPreRecyclerView.setVisibility(View.GONE);
        mResultLayout.setVisibility(View.VISIBLE);
        mNetworkError = false;
        showLoading();
        RxData.getData(mQueryKey, page, this, false);
    }

    /**
     * Returns to the history view: drops the songs, tells the adapter, and hides the progress bar
     * and result panel. isLoading is cleared so paging can run again.
     */
    private void closeResultView() {
        isLoading = false;
        mSongList.clear();
        if (mResultAdapter != null) {
            mResultAdapter.notifyDataSetChanged();
        }
        mSearchProgressBar.setVisibility(View.GONE);
        mResultLayout.setVisibility(View.GONE);
        mPreRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Position 0 is always a header holding the hot words and the history title, and each later
     * position shows one record. With 3 records there are 4 items, and position 2 shows record
     * index 1.
     */
    private class PreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int HEADER_TYPE = 1;
        private int NORMAL_TYPE = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder mViewHolder = null;
            // 根据view type，选择使用哪种布局
            if (viewType == HEADER_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_title, parent, false);
                mViewHolder = new HeaderViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_record_item, parent, false);
                mViewHolder = new RecordViewHolder(view);
            }
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (position == 0) {
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                //没有搜索记录时隐藏历史标题
                if (mSearchRecords.size() == 0) {
                    viewHolder.mHeadHistory.setVisibility(View.GONE);
                } else {
                    viewHolder.mHeadHistory.setVisibility(View.VISIBLE);
                }
            } else {
                RecordViewHolder viewHolder = (RecordViewHolder) holder;
                viewHolder.tv_title.setText(mSearchRecords.get(position - 1).getRecord());
            }
        }

        @Override
        public int getItemViewType(int position) {
            // 根据position，返回view type，供onCreateViewHolder()来使用
            if (position == 0) {
                return HEADER_TYPE;
            }
            return NORMAL_TYPE;
        }


        @Override
        public int getItemCount() {
            return mSearchRecords.size() + 1;
        }

        /**
         * Tapping the text searches that record; tapping the delete icon removes it from the
         * database and reloads the list.
         */
        class RecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv_title;
            ImageView btn_delete;

            RecordViewHolder(View v) {
                super(v);
                tv_title = v.findViewById(R.id.tv_title);
                btn_delete = v.findViewById(R.id.btn_delete);
                //设置点击事件
                tv_title.setOnClickListener(this);
                btn_delete.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_title:
                        // Layout position minus one skips the header to reach the record's index.
                        mQueryKey = mSearchRecords.get(getLayoutPosition() - 1).getRecord();
                        itemClickToSearch();
                        break;
                    case R.id.btn_delete:
                        DBHelper.deleteSearchRecord(mSearchRecords.get(getLayoutPosition() - 1).getRecord());
                        notifySearchRecordChange();
                        break;
                }
            }
        }

        /**
         * Holds the hot-word flow layout, the history title and its clear-all button.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            FlowLayout mFlowLayout;
            RelativeLayout mHeadHistory;
            TextView mClearHistory;

            HeaderViewHolder(View v) {
                super(v);
                mFlowLayout = v.findViewById(R.id.flow_layout);
                mHeadHistory = v.findViewById(R.id.history_rl);
                mClearHistory = v.findViewById(R.id.history_clear);

                mClearHistory.setOnClickListener(this);
                // The hot words are added once for each header holder created, in the constructor,
                // not on each bind.
                initFlowTextData();
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.history_clear:
                        DBHelper.deleteAllSearchRecords();
                        notifySearchRecordChange();
                        break;
                }
            }

            private void initFlowTextData() {
                LayoutInflater mInflater = LayoutInflater.from(getActivity());
                for (int i = 0; i < mVals.length; i++) {
                    final TextView tv;
                    // Indexes 0 to 2 get the bordered layout and background; the rest use the
                    // plain layout.
                    if (i < 3) {
                        tv = (TextView) mInflater.inflate(R.layout.hotwords_tv_border,
                                mFlowLayout, false);
                        tv.setBackgroundResource(R.drawable.hotwords_search_borderbg);
                    } else {
                        tv = (TextView) mInflater.inflate(R.layout.hotwords_tv,
                                mFlowLayout, false);
                    }
                    // The index is kept as the tag and read back on click to find the word in
                    // mVals.
                    tv.setTag(i);
                    tv.setText(mVals[i]);
                    mFlowLayout.addView(tv);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mQueryKey = mVals[(Integer) tv.getTag()];
                            itemClickToSearch();
                        }
                    });
                }
            }
        }
    }

        @Override
        public void onDestroyView () {
            super.onDestroyView();
            unbinder.unbind();
            // A new view gets its own layout manager and adapter with the next results.
            mLayoutManager = null;
        }

        @Override
        public void success (List < Song > list) {
            isLoading = false;
            // The views are gone once the fragment's view is destroyed.
            if (mResultRecyclerView == null) return;
            showLoadSuccess();
            // lastCount equals the song count from the last success, so this holds only for an
            // empty page. With 20 songs shown, an empty page gives 20 == 0 + 20 and sets isNoMore;
            // a page of 10 gives 20 != 30.
            if(lastCount == list.size() + mSongList.size()){
                isNoMore = true;
            }else {
                isNoMore = false;
            }
            mSongList.addAll(list);
            lastCount = mSongList.size();
            // The empty state shows only when no page has brought any song.
            if (mSongList.size() == 0) {
                showEmpty();
            } else {
                // The first non-empty result for this view sets up the layout, the adapter and the
                // scroll listener that asks for more pages.
                if (mLayoutManager == null) {
                    mLayoutManager = new LinearLayoutManager(getActivity());
                    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mResultRecyclerView.setLayoutManager(mLayoutManager);
                    // A change duration of zero stops the change animation when rows refresh.
                    mResultRecyclerView.getItemAnimator().setChangeDuration(0);
                    mResultAdapter = new InfoAdapter1(getContext(), mSongList, getActivity(), false);
                    mResultRecyclerView.setAdapter(mResultAdapter);
                    mResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            Log.d("SearchFragment", "size1="+layoutManager.findLastVisibleItemPosition() + " szie2=" + mSongList.size());
            /*最后一个可见条目到达列表末尾时加载下一页*/
                            if (((layoutManager.findLastVisibleItemPosition() == mSongList.size())) && mSongList.size() != 0 && !isLoading && !isNoMore) {
                                // Reached only when the last visible position equals the song
                                // count, one past the last song's index: with 10 songs it is
                                // position 10. Nothing is asked while a page is pending, when the
                                // list is empty or after an empty page.
                                isLoading = true;
                                mNetworkError = false;
                                page += 1;
                                Log.d("SearchFragment", "page="+page);
                                RxData.getData(mQueryKey, page, SearchFragment.this, false);
                            }
                        }
                    });
                } else {
                    // Later pages reuse the adapter, passing the error flag and whether more pages
                    // remain.
                    mResultAdapter.notifyDataChange(mNetworkError, isNoMore);
                }
            }

    }

        @Override
        public void error (Throwable e){
            loadingErrorPrompt((Exception) e);
        }

        /**
         * Shows the base class's failed state. Then, if an activity is attached, it posts to the
         * UI thread a short no-network Snackbar, sets mNetworkError, redraws the results and hides
         * the progress bar.
         */
        private void loadingErrorPrompt (Exception e){
            showLoadFailed();
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The views are gone once the fragment's view is destroyed.
                        if (mPreRecyclerView == null) return;
                        Snackbar.make(mPreRecyclerView, R.string.no_network_connection, Snackbar.LENGTH_SHORT).show();
                        mNetworkError = true;
                        if (mResultAdapter != null)
                            mResultAdapter.notifyDataSetChanged();
                        mSearchProgressBar.setVisibility(View.GONE);
                    }
                });
            }
        }
}
