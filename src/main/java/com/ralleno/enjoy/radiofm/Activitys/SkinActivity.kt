/*
 * Lets the user choose an app colour from a three-column grid of swatches. The stored skin name
 * picks the highlighted swatch at start. A tap moves the highlight and updates the name, and
 * onPause writes the name back through SuperSp.
 */
package com.ralleno.enjoy.radiofm.Activitys

import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.ralleno.enjoy.radiofm.R
import com.ralleno.enjoy.radiofm.Utils.SuperSp
import com.ralleno.enjoy.radiofm.View.SpaceItemDecoration
import kotlinx.android.synthetic.main.activity_skin.*

class SkinActivity : AppCompatActivity() {
    // Index into the two arrays below for the highlighted swatch. It can be changed only inside
    // this class, including by the adapter's click handler.
    var mcurposition = 0
        private set
    // color_array and colorname_array are parallel: index i gives both the swatch colour and the
    // name that is stored.
    public val color_array = arrayOf("#1299D7","#5E35B1","#009688","#616161","#607D8B","#FF5252","#EC407A","#000000")
    private val colorname_array = arrayOf("Defalut","PURPLE","TEAL","GREY","BLUEGREY","RED","PINK","BLACK")
    private var mCurSkinName = "Defalut"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skin)
        initview()
    }

    private fun initview() {
        mCurSkinName = SuperSp.getCurSkin(this);
        // If the stored name is not in colorname_array, indexOf gives -1 and no swatch shows the
        // check mark.
        mcurposition = colorname_array.indexOf(mCurSkinName)
        setSupportActionBar(skin_toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        skin_rec.setLayoutManager(GridLayoutManager(this, 3));
        // Adds a SpaceItemDecoration built with 20 between grid cells.
        skin_rec.addItemDecoration(SpaceItemDecoration(20))
        skin_rec.setAdapter(SkinAdapter())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish()
        }
        return true
    }

    inner class SkinAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.itemskin, parent, false)
            return SkinHolder(view)
        }

        override fun getItemCount(): Int {
            // One cell per colour, so 8 cells form three rows of 3, 3 and 2.
            return color_array.size;
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if(holder is SkinHolder) {
                holder.img_skin.setBackgroundColor(Color.parseColor(color_array[position]))

                Log.d("SkinActivity", "mcurposition : " + mcurposition);
                // Only the cell at mcurposition shows the check overlay; every other cell hides it
                // with GONE, so recycled views do not keep a stale mark.
                if (position == mcurposition) {
                    holder.img_selected.setVisibility(View.VISIBLE)
                } else {
                    holder.img_selected.setVisibility(View.GONE)
                }
            }
        }

        inner class SkinHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val img_skin : ImageView
            val img_selected : ImageView

            init {
                img_skin = itemView.findViewById(R.id.img_skin);
                img_selected = itemView.findViewById(R.id.img_selected);
                // Only the swatch image takes clicks, not the whole item view.
                img_skin.setOnClickListener(this);

            }

            override fun onClick(v: View?) {
                // For example, tapping the fourth cell sets index 3 and the name "GREY".
                // notifyDataSetChanged then rebinds every cell so the old mark clears.
                mcurposition = adapterPosition
                mCurSkinName = colorname_array[mcurposition]
                notifyDataSetChanged()
            }
        }
    }

    override fun onPause() {
        // The choice is saved on every pause, even if it did not change, so leaving the screen is
        // enough to store it.
        SuperSp.setCurSkin(this, mCurSkinName);
        super.onPause()
    }
}
