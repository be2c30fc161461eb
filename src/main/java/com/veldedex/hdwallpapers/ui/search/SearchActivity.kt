/*
 * Runs the search screen: a text field with search, clear and cancel actions, a list of past
 * searches and a row of hot tags. Every way to start a search (the button, Enter, a history row or
 * a tag) passes the text to the presenter's searchWallpaper. That method stores the text in
 * history and calls back startResult to open the result screen. The presenter returns data through
 * onRefreshHistory and onRefreshHotTag, and onCreate requests both only after the views and
 * adapter exist.
 */
package com.veldedex.hdwallpapers.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cherish.basekit.mvp.factory.CreatePresenter
import com.cherish.basekit.mvp.view.MvpAppCompatActivity
import com.cherish.basekit.router.Router
import com.cherish.basekit.statusbar.ImmersionBar
import com.veldedex.hdwallpapers.R
import com.veldedex.hdwallpapers.ui.adapter.SearchHistoryAdapter
import com.veldedex.hdwallpapers.ui.result.SearchResultActivity

import kotlinx.android.synthetic.main.activity_search.*

@CreatePresenter(SearchPresenter::class)
class SearchActivity : MvpAppCompatActivity<SearchView, SearchPresenter>(), SearchView {
    // Created in onCreate before any presenter call, because onRefreshHistory writes into it.
    private lateinit var mAdapter: SearchHistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        ImmersionBar.with(this).barColor(R.color.colorPrimary).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init()
        // With text in the field this button searches; with an empty field it acts as cancel and
        // closes the screen.
        btnSearch.setOnClickListener {
            if (etSearch.text.toString().isNotEmpty()) {
                mvpPresenter.searchWallpaper(etSearch.text.toString())
            } else {
                finish()
            }
        }
        // Requests a new hot tag list, and addHotTag clears the old tags before adding the new
        // ones.
        btnNext.setOnClickListener { mvpPresenter.fetchHotTag() }
        mAdapter = SearchHistoryAdapter(arrayListOf())
        mAdapter.setOnItemChildClickListener { _, view, position ->
            // child view of a history row that removes the entry
            if (view.id == R.id.iv_delete) {
                val delItem = mAdapter.getItem(position)
                if (delItem != null) {
                    mvpPresenter.removeHistory(delItem)
                }
            }
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            val key = mAdapter.getItem(position)
            if (key != null) {
                // Puts the chosen entry in the field with the cursor at its end, so the key "sea"
                // gives selection 3, then searches it.
                etSearch.setText(key)
                etSearch.setSelection(key.length)
                mvpPresenter.searchWallpaper(key)
            }
        }
        rvHistory.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvHistory.adapter = mAdapter
        // Fires only on ACTION_DOWN, so one Enter press starts one search, not a second on
        // ACTION_UP. Like the button, it searches no empty text.
        etSearch.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER && etSearch.text.isNotEmpty()) {
                mvpPresenter.searchWallpaper(etSearch.text.toString())
            }
            // Returning false leaves the key event unconsumed, so the field still handles it.
            return@setOnKeyListener false
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Hides the clear button and relabels the search button whenever the field empties, so
            // the label matches what a click will do.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s?.toString()?.length ?: 0
                btnDel.visibility = if (length == 0) View.GONE else View.VISIBLE
                btnSearch.text = if (length == 0) "取消" else "搜索"
            }
        })
        btnDel.setOnClickListener { etSearch.setText("") }
        // Both fetches run after the adapter and listeners are set, because their callbacks update
        // them.
        mvpPresenter.fetchHotTag()
        mvpPresenter.fetchHistory()
    }

    override fun onRefreshHistory(list: List<String>) {
        // Replaces all rows at once with the presenter's list, newest search first.
        mAdapter.replaceData(list)
    }

    override fun onRefreshHotTag(list: List<String>) {
        addHotTag(list)
    }

    private fun addHotTag(hotList: List<String>) {
        val inflater = LayoutInflater.from(this)
        // Clearing first stops repeated loads from stacking tags.
        flowLayout.removeAllViews()
        hotList.forEach { s ->
            val tv = inflater.inflate(R.layout.tag_tv, flowLayout, false) as TextView
            tv.text = s
            flowLayout.addView(tv)
            tv.setOnClickListener {
                etSearch.setText(s)
                etSearch.setSelection(s.length)
                mvpPresenter.searchWallpaper(s)
            }
        }
    }

    override fun startResult(string: String) {
        // The result screen receives the search text under the extra "key".
        Router.newIntent(this).to(SearchResultActivity::class.java).putString("key", string).launch()
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).destroy()
    }
}
