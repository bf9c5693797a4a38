/*
 * Shows a paged news feed of one type in a swipe-refreshable list. The fragment builds the request
 * address from its type argument, the device locale and a page counter. It fetches that address
 * with OkHttp, parses the JSON array into NewsBean entries and appends them on the main thread to
 * NewsList, which NewsAdapter shares by reference. The first successful page creates the adapter
 * and a scroll listener that asks for the next page once the footer row comes into view, with
 * isLoading keeping those requests one at a time. Pull-to-refresh empties the list and starts
 * again, while the adapter mixes a header, news rows, native ad rows and a loading footer.
 */
package com.ralleno.enjoy.radiofm.Fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ralleno.enjoy.radiofm.Activitys.NewWebActivity
import com.ralleno.enjoy.radiofm.AppContext
import com.ralleno.enjoy.radiofm.Bean.NewsBean
import com.ralleno.enjoy.radiofm.R
import com.ralleno.enjoy.radiofm.Utils.Constants
import com.ralleno.enjoy.radiofm.Utils.SuperSp
import com.ralleno.enjoy.radiofm.Utils.Utils
import com.ralleno.enjoy.radiofm.admobMediation.AdMobListener
import com.ralleno.enjoy.radiofm.admobMediation.AdmobConfig
import com.ralleno.enjoy.radiofm.admobMediation.AdmobInterstitialSingleton
import com.ralleno.enjoy.radiofm.admobMediation.AdmobNative

import java.io.IOException
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException

class NewsFragment : BaseFragment() {

    val TAG: String="NewsFragment"
    /**
     * Stays null until the first page arrives; that first success creates it along with the scroll
     * listener, and later pages only notify it.
     */
    var newsAdapter: NewsAdapter?=null
    /**
     * Handed to NewsAdapter as its data list, so entries appended here show up after
     * notifyDataSetChanged without a new adapter.
     */
    val NewsList = ArrayList<NewsBean>()
    /**
     * Zero-based page number put into every request address; it grows by one per scroll-triggered
     * load and goes back to 0 on refresh.
     */
    var page: Int=0
    // True while a scroll-triggered page is on its way, so further scroll events ask for nothing.
    var isLoading=false
    /**
     * Read from the "news_type" argument in onCreate and sent as the type parameter of the
     * request.
     */
    var newstype: String? = null
        private set
    /**
     * Set in onViewCreated from the locale, for example "en-gb" for English in Great Britain, and
     * sent as the mkt parameter.
     */
    var market: String? = null
        private set




    /**
     * Gives the base class the swipe-refresh layout from v_news as the view for its loading root.
     */
    override fun setLoadingRootView(): View {
        return getRootView().findViewById(R.id.swipe_refresh)
    }

    override fun getLayoutId(): Int {
        return R.layout.v_news
    }

    override fun initView() {

    }

    override fun initOnCreate() {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment built without newInstance has no arguments, so newstype stays null.
        if (arguments != null) {
            newstype=arguments?.getString("news_type")
        }
    }
    companion object {

        /**
         * Stores the type under "news_type", the key onCreate reads back.
         */
        fun newInstance(newtype: String): NewsFragment {
            val fragment = NewsFragment()
            val args = Bundle()

            args.putString("news_type", newtype)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val locale: Locale = Locale.getDefault()
        // Language and lowercased country joined by a hyphen; a locale with no country yields a
        // value such as "en-", which the list check below sends to the fallback.
        market = "${locale.language}-${locale.country.toLowerCase()}"
        // Any market not found in Constants.MARKET_LIST falls back to "en-us".
        if(!Constants.MARKET_LIST.contains(market!!)){
            market="en-us"
        }
        Log.d(TAG, market)
        // Built once here, so refresh reuses this address and the page value it held at this
        // moment.
        val url: String = newsUrl()
        (getView()!!.findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout).setOnRefreshListener(
            object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        val newrec = getView()!!.findViewById<View>(R.id.rec_news) as RecyclerView
                        // Emptying the list and resetting page is done only once the list has an
                        // adapter, meaning at least one page has been shown.
                        if (newrec.adapter != null) {
                            NewsList.clear()
                            newrec.adapter!!.notifyDataSetChanged()
                            page=0
                        }
                        // Passes false because the swipe layout already shows its own spinner.
                        initDataAndRec(url,false)
                    }

                })
        initDataAndRec(url,true)

    }

    /** The news API's address for the current page. */
    private fun newsUrl(): String {
        // The base address can be replaced through the "radiofm.news" system property; each page
        // asks for up to 20 entries.
        return "${System.getProperty("radiofm.news", "https://news.smartsearch.me")}/?api_key=YOUR_API_KEY&type=$newstype&image_size=standard&mkt=$market&page=$page&limit=20"
    }

    // A tap on the failed state loads the current page again.
    override fun requestData() {
        super.requestData()
        // Uses the current page, so if a scroll-triggered page failed after page was raised, that
        // same page is asked for again.
        initDataAndRec(newsUrl(), false)
    }

    fun  initDataAndRec(url:String,showload:Boolean){
        if(showload){
            showLoading()
        }

        val request = Request.Builder().url(url).build()
        // A new OkHttpClient is built for each call; the call runs on OkHttp's thread and both
        // callbacks come back there.
        val client=OkHttpClient()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Clearing the flag lets the next scroll to the footer try again.
                isLoading=false
                showLoadFailed()
            }

            override fun onResponse(call: Call, response: Response) {
                if(response.isSuccessful){
                    // A fragment no longer attached has nowhere to show the page, so the response
                    // is closed and dropped.
                    if(!isAdded||context==null){
                        response.close()
                        return
                    }
                    val json = response.body()!!.string()//得到字符串
                    Log.e(TAG,json)


                    // A body that is not a JSON array goes down the same failure path as a network
                    // error.
                    val jsarray= try { JSONArray(json) } catch (e: JSONException) { return onFailure(call, IOException(e)) }
                    val list = ArrayList<NewsBean>()
                    for (i in 0..jsarray.length()-1){
                        try {
                            // An entry missing any of these fields, including the nested image url
                            // or provider name, throws and is skipped by the empty catch below.
                            val position=jsarray.getJSONObject(i)
                            val title=position.getString("title")
                            val abstarct=position.getString("abstract")
                            val url=position.getString("url")
                            val image=position.getJSONObject("image")
                            val imageurl=image.getString("url")
                            val time=position.getString("updatedDateTime")
                            val providerobject=position.getJSONObject("provider")
                            val provider=providerobject.getString("name")
                            val news=NewsBean()
                            news.title=title
                            news.content=abstarct
                            news.url=url
                            news.date=time
                            news.imgUrl=imageurl
                            news.provider=provider
                            list.add(news)

                        }catch (e:Exception){
                        }
                    }
                    // Every page is kept, however many of its entries parsed.
                    run {
                        try {
                            // The list and view changes must happen on the main thread, so they
                            // are posted to the activity.
                            activity!!.runOnUiThread(object :Runnable{
                                override fun run() {
                                    NewsList.addAll(list)
                                    isLoading=false
                                    showLoadSuccess()
                                    // Stops the pull-to-refresh spinner once a page has arrived.
                                    val swipeRefresh = getView()!!.findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout
                                    swipeRefresh!!.setRefreshing(false)

                                    if(newsAdapter!=null){
                                        Log.d(TAG,newsAdapter.toString())
                                        newsAdapter!!.notifyDataSetChanged()
                                    }else{
                                        val newrec = getView()!!.findViewById<View>(R.id.rec_news) as RecyclerView
                                        newrec.layoutManager= LinearLayoutManager(activity)
                                        newsAdapter= NewsAdapter(NewsList, activity!!)
                                        newrec.adapter=newsAdapter
                                        // Added only once, together with the adapter, so later
                                        // pages do not stack more listeners.
                                        getView()!!.findViewById<RecyclerView>(R.id.rec_news).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                                val newrec = getView()!!.findViewById<RecyclerView>(R.id.rec_news)

                                                val manager = newrec.getLayoutManager() as LinearLayoutManager
                                                val lastVisibleItem = manager.findLastVisibleItemPosition()

                                                // The footer sits at position NewsList.size, so with
                                                // 20 entries it is row 20; when row 20 is the last
                                                // visible one and nothing is loading, page goes from
                                                // 0 to 1 and that page is fetched.
                                                if (lastVisibleItem == NewsList!!.size && NewsList!!.size != 0 && !isLoading) {
                                                    isLoading=true
                                                    // Raised before the request, so the page number
                                                    // moves forward even if the fetch fails.
                                                    page++
                                                    val url=newsUrl()
                                                    initDataAndRec(url,false)
                                                }

                                            }
                                        })
                                    }

                                }



                            })
                        }catch (e:Exception){
                        }

                    }

                } else {
                    response.close()
                    // A non-2xx reply is handled like a network failure, carrying the HTTP status
                    // message.
                    onFailure(call, IOException(response.message()))
                }
            }

        })
    }


    /**
     * Shows one row per entry of mData plus a trailing footer, choosing a row layout from the
     * position alone.
     */
    class NewsAdapter(private var mData: List<NewsBean>, val context:Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

        /**
         * View type codes returned by getItemViewType and matched in onCreateViewHolder.
         */
        private var LAOD_TYPE: Int = 1
        private var NEWS_TYPE: Int = 0
        private var NEWS_HEAD: Int = 2
        private var AD_ITEM:Int=3
        /**
         * Decides whether the footer shows its end-of-list tip or the loading spinner.
         */
        private var nomore:Boolean=false
        fun getMData():List<NewsBean>{
            return mData;
        }
        /**
         * Position 0 is the header, position mData.size is the loading footer (the only row of an
         * empty list), and positions 3, 9 and 15 are ad slots. The news entries at indices 3, 9
         * and 15 are never shown, because an ad takes their place.
         */
        override fun getItemViewType(position: Int): Int {
            // An empty list has no header, so its single row falls through to the footer check.
            if (position == 0 && mData.isNotEmpty()){
                return NEWS_HEAD
            }
            // This check runs before the ad check, so with exactly 3 entries position 3 is the
            // footer, not an ad.
            if (position == mData.size) {
                // 最后一个item设置为FooterView
                return LAOD_TYPE
            }
            if(position==3||position==9||position==15){
                return AD_ITEM
            }
            return NEWS_TYPE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var holder: RecyclerView.ViewHolder? = null
            // getItemViewType returns only these four codes, so one branch always sets the holder.
            if (viewType == NEWS_TYPE){
                var view= LayoutInflater.from(parent.context)
                        .inflate(R.layout.v_news_item, parent, false)
                holder= NewsHolder(view)
            }else if (viewType==LAOD_TYPE){
                var view= LayoutInflater.from(parent.context)
                        .inflate(R.layout.v_load_more, parent, false)
                holder= LoadHolder(view!!)
            }else if (viewType==NEWS_HEAD){
                var view= LayoutInflater.from(parent.context)
                        .inflate(R.layout.v_news_item_head, parent, false)
                holder= HeadHolder(view!!)
            }else if(viewType==AD_ITEM){
                var view= LayoutInflater.from(parent.context)
                        .inflate(R.layout.v_ad_item, parent, false)
                holder= ADHolder(view!!)
            }

            return holder!!
        }

        /**
         * Row for a regular entry; its adapter position equals its index in mData because header
         * and ads take positions without shifting the indices.
         */
        inner class NewsHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val news_thumbnail:ImageView=itemView.findViewById(R.id.news_thumbnail)
            val news_title:TextView=itemView.findViewById(R.id.news_title)
            val news_time:TextView=itemView.findViewById(R.id.news_time)
            override fun onClick(v: View?) {
                val intent=Intent(context,NewWebActivity::class.java)
                // The page opens before any interstitial is shown over it.
                intent.putExtra("newsurl",mData[adapterPosition].url)
                context.startActivity(intent)
                // The interstitial is shown only when this random check passes and the current
                // time is past the VIP time stored in SuperSp.
                if (Utils.getRandomBoolean(20)){
                    if (System.currentTimeMillis() > SuperSp.getVipTime(AppContext.getContext())) {
                        AdmobInterstitialSingleton.getInstance(context).showInterstitial()
                    }
                }

            }

            init {
                itemView.setOnClickListener(this)
            }
        }
        inner class ADHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val adcontainer:LinearLayout=itemView.findViewById(R.id.ad_container)
            /**
             * Asks AdmobNative for a native ad to inflate v_ad_native into the container; it runs
             * on each bind, so a recycled ad row requests a new ad.
             */
            fun loadAd(){
                AdmobNative().load(context, AdmobConfig.AM_NATIVE(), adcontainer, R.layout.v_ad_native,object:AdMobListener{
                    override fun success() {
                    }

                    override fun error(errorCode: Int) {

                    }

                })

            }

        }
        class LoadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val loadingRel:RelativeLayout=itemView.findViewById(R.id.loading_rl)
            val nomore:TextView=itemView.findViewById(R.id.nomore_tip)
        }

        /**
         * Same views and click action as NewsHolder, bound from entry 0 with the v_news_item_head
         * layout and no interstitial.
         */
        inner class HeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val news_thumbnail:ImageView=itemView.findViewById(R.id.news_thumbnail)
            val news_title:TextView=itemView.findViewById(R.id.news_title)
            val news_time:TextView=itemView.findViewById(R.id.news_time)

            override fun onClick(v: View?) {
                val intent=Intent(context,NewWebActivity::class.java)
                intent.putExtra("newsurl",mData[adapterPosition].url)
                context.startActivity(intent)
            }

            init {
                itemView.setOnClickListener(this)
            }
        }
        override fun getItemCount(): Int {

                // The extra row is the footer, so an empty list still shows one row.
                return mData.size+1

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if(holder is NewsHolder){
                // Position doubles as the mData index, which holds because news rows never reach
                // position mData.size.
                val news=mData[position]
                holder.news_title.text=news.title
                holder.news_time.text=news.provider
                Glide.with(context)
                        .load(news.imgUrl)
                        .placeholder(R.drawable.placeholeder)
                        .into(holder.news_thumbnail)
            }else if(holder is LoadHolder){
                // With one entry or none, both footer views are hidden.
                if (mData.size<=1){
                    holder.loadingRel.visibility=View.GONE
                    holder.nomore.visibility=View.GONE
                }else{
                    if (nomore){
                        holder.nomore.visibility=View.VISIBLE
                        holder.loadingRel.visibility=View.GONE
                    }else{
                        holder.loadingRel.visibility=View.VISIBLE
                        holder.nomore.visibility=View.GONE
                    }
                }

            }else if(holder is HeadHolder){
                val news=mData[position]
                holder.news_title.text=news.title
                holder.news_time.text=news.provider
                Glide.with(context)
                        .load(news.imgUrl)
                        .placeholder(R.drawable.placeholeder)
                        .into(holder.news_thumbnail)
            }else if (holder is ADHolder){
                // Ad rows ignore the entry at their position and request a fresh native ad.
                holder.loadAd()
            }


        }

    }

}
