/*
 * Shows a three-page introduction in a ViewPager, built from three inflated layouts kept in a
 * SparseArray and passed to ViewPagerAdapter. When the launching intent carries a non-empty
 * SPLASH_URL and Tool.isFastDoubleClick() returns true, WebViewAc is started with that URL and
 * title before the pages are built. The start button on the last page opens MainActivity and
 * finishes this screen. The page-change callbacks only print to standard output.
 */
package com.lanlelio.android.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import androidx.viewpager.widget.ViewPager

import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.adapter.ViewPagerAdapter
import com.lanlelio.android.utils.Tool
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * @description 引导页
 */
class GuideAc : RxAppCompatActivity(), ViewPager.OnPageChangeListener {

    private lateinit var vp: ViewPager
    private lateinit var vpAdapter: ViewPagerAdapter
    /**
     * Keys 0 to 2 hold the pages in display order; this array is passed to the adapter.
     */
    private val views = SparseArray<View>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        initView()

    }

    fun initView() {
        // A missing intent or extra falls back to an empty string, which skips the web page.
        val splash_url = intent?.getStringExtra("SPLASH_URL")?:""
        val splash_title = intent?.getStringExtra("title")?:""
        if(splash_url.isNotEmpty()&&Tool.isFastDoubleClick()) {
            val intent = Intent(this, WebViewAc::class.java)
            intent.putExtra("title", splash_title)
            intent.putExtra("url", splash_url)
            intent.putExtra("type",0)
            startActivity(intent)
        }
        initViews()
    }


    private fun initViews() {
        val inflater = LayoutInflater.from(this)
        //views
        views.put(0,inflater.inflate(R.layout.page_one,null))
        views.put(1,inflater.inflate(R.layout.page_two,null))
        views.put(2,inflater.inflate(R.layout.page_three,null))
        //vpAdapter
        vpAdapter = ViewPagerAdapter(views,this)
        vp = findViewById<ViewPager>(R.id.vp) as ViewPager
        vp.adapter = vpAdapter
        vp.addOnPageChangeListener(this)
        // Only the third page's start button is wired. Calling finish removes the guide from the
        // back stack, so pressing Back from MainActivity does not return here.
        views.get(2).findViewById<Button>(R.id.btn_start).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent()
                intent.setClass(this@GuideAc,MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
    }

    override fun onPageScrollStateChanged(position: Int) {
        println(" onPageScrollStateChanged()..."+position )
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        println("onPageScrolled()..." )
    }

    override fun onPageSelected(position: Int) {
        println("onPageSelected()..."+position )
    }
}
