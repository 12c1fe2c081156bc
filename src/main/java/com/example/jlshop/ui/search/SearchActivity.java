/*
 * Search entry screen: reads a keyword from the edit field and opens either the goods list or the
 * store list with it. initData reads the "type" extra, where 1 or a missing value means goods and
 * any other value means stores, and keeps "searchType" for passing on to the goods list. The soft
 * keyboard's search action and the search button both lead to search(). An empty keyword shows a
 * toast and reopens the keyboard instead of searching.
 */
package com.example.jlshop.ui.search;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.ui.good.GoodListActivity;
import com.example.jlshop.ui.store.StoreListActivity;
import com.example.jlshop.utils.KeyBoardUtils;
import com.example.jlshop.utils.MyToast;

/**
 * SearchActivity  搜索界面
 * 搜索相关商品和商家
 */
public class SearchActivity extends MVPActivity {

    private static final String TAG = "SearchActivity";

    private ImageView mBackView;
    private EditText mSearchView;
    private TextView mSearchBtn;

    /**
     * Set by initData and decides which list search() opens.
     */
    private boolean isGood = true;
    /**
     * Only forwarded to GoodListActivity; the store search does not use it.
     */
    private int searchType;

    @Override
    protected MVPPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_search;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.search_Back);
        mSearchView = (EditText) findViewById(R.id.et_search_content);
        mSearchBtn = (TextView) findViewById(R.id.rl_search_btn);
    }

    @Override
    protected void initListener() {
        //软键盘回车键监听
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtils.closeKeybord(mSearchView, SearchActivity.this);
                    // The search is posted to the field's queue, so it runs after the
                    // keyboard-closing call has returned.
                    mSearchView.post(new Runnable() {
                        @Override
                        public void run() {
                            search(mSearchView.getText().toString());
                        }
                    });
                    return true;
                }
                return false;
            }
        });
        // The keyboard is opened as soon as listeners are set, so the user can type at once.
        openKeybord();
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybord(mSearchView, SearchActivity.this);
                search(mSearchView.getText().toString());
            }
        });
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybord(mSearchView, SearchActivity.this);
                finish();
            }
        });
    }

    private void openKeybord() {
        // Posting defers opening the keyboard until the current work on the UI thread has
        // finished.
        mSearchView.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeybord(mSearchView, SearchActivity.this);
            }
        });
    }

    private void search(String key) {
        // Only a completely empty string is rejected; a keyword made only of spaces is still
        // searched.
        if (key.equals("")) {
            MyToast.showMsg("请输入搜索的关键词!");
            openKeybord();
            return;
        }
        if (isGood) {
            Intent intent = new Intent(SearchActivity.this, GoodListActivity.class);
            // The goods list receives "type" as an int, while the store list below receives "type"
            // and "cid" as strings, so each receiver has to read the matching extra type.
            intent.putExtra("type", 0);
            intent.putExtra("key", key);
            intent.putExtra("searchType", searchType);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SearchActivity.this, StoreListActivity.class);
            intent.putExtra("key", key);
            intent.putExtra("cid", "");
            intent.putExtra("type", "14");
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        // A missing "type" extra defaults to 1, which selects goods search.
        int type = getIntent().getIntExtra("type", 1);
        searchType = getIntent().getIntExtra("searchType", 0);
        if (type == 1) {
            isGood = true;
            mSearchView.setHint("请输入您要搜索的商品");
        } else {
            isGood = false;
            mSearchView.setHint("请输入您要搜索的商家");
        }
    }
}
