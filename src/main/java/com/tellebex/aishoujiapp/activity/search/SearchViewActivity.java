/*
 * Shows a search box above a tag cloud of past queries read from a local SQLite table through
 * SQLUtils. Submitting a query or tapping a tag starts SearchActivity with the text as the
 * "content" extra and closes this screen. The history list mStrs is filled only by initData, so
 * init must bind the views and initDB must create sqlite before initData runs. A confirm popup
 * empties both the table and the list and hides the history panel. Cancel sets a result intent
 * naming the parent class passed in as "fatherName".
 */
package com.tellebex.aishoujiapp.activity.search;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.utils.SQLUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class SearchViewActivity extends AppCompatActivity {

    private SearchView mSearchView;

    /***
     * 返回按钮
     */
    private TextView cancel_tv;
    /***
     * 清空历史记录
     */
    private TextView history_tv;

    private TagFlowLayout mHistoryTags;
    //搜索历史的集合
    private ArrayList<String> mStrs=new ArrayList<String>();

    private RelativeLayout rl_serchview;
    //父界面的名字
    private String mFatherContextName;

    private SQLUtils sqlite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call cannot move below
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_view);

        mFatherContextName = getIntent().getStringExtra("fatherName");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Order matters: initData queries sqlite, which initDB creates, so swapping those two
        // calls would use a null field.
        init();
        //创建数据库实体
        initDB();
        //初始化数据
        initData();

        //isSubmitButtonEnabled是setSubmitButtonEnabled()的get()方法，二选一即可
        mSearchView.setSubmitButtonEnabled(true);


        // The adapter is only attached when history exists; with no rows the panel is hidden and
        // the tag layout is left without an adapter.
        if(mStrs.isEmpty()){
            rl_serchview.setVisibility(View.GONE);
        }else{
            rl_serchview.setVisibility(View.VISIBLE);
            mHistoryTags.setAdapter(new TagAdapter<String>(mStrs) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {

                    // Inflated with the tag layout as parent but attachToRoot false, so layout
                    // params come from the parent while TagFlowLayout adds the view itself.
                    TextView tv = (TextView) LayoutInflater.from(SearchViewActivity.this).inflate(R.layout.tag_item_serchs, mHistoryTags, false);
                    tv.setText(s);
                    return tv;
                }

            });
        }

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            /**
             * 点击搜索按钮时触发回调
             * @param query
             * @return
             */
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (TextUtils.isEmpty(query)) {
                }
                // The query is stored before navigating, and insert errors are caught and printed
                // so the search still proceeds.
                if (query!=null){
                    try {
                        mStrs.add(query);
                        //表数据添加新数据：
                        long row = sqlite.insertNewSearchHistory(query);
                        Log.e("insert", row+"");

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                //清空标签，重新创建标签
                mStrs.clear();
                //重新读取历史记录
                initData();
                // Navigation uses the view's current text, not the callback argument;
                // whitespace-only text such as "  " is blank, so it shows the toast and stays
                // here.
                String content = mSearchView.getQuery().toString();
                if (StringUtils.isNotBlank(content)) {
                    Intent intent = new Intent(SearchViewActivity.this, SearchActivity.class);
                    intent.putExtra("content", content);
                    startActivity(intent);
                    SearchViewActivity.this.finish();
                } else {
                    Toast.makeText(SearchViewActivity.this, "请输入搜索文本！", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the SearchView free to run its default submit action as
                // well.
                return false;
            }
            /***
             * 监听搜索框的值改变时
             * @param newText
             * @return
             */
            @Override
            public boolean onQueryTextChange(String newText) {
                if (TextUtils.isEmpty(newText)) {
                }
                return false;
            }
        });

        history_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(SearchViewActivity.this)
                        .asConfirm("清空历史记录", "您确定要清空搜索历史记录吗？", "取消", "确定", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The table is deleted first, then the list is cleared, the panel
                                // hidden and a fresh adapter set over the empty list so no old
                                // tags stay drawn.
                                sqlite.deleteAllData();
                                mStrs.clear();
                                rl_serchview.setVisibility(View.GONE);
                                mHistoryTags.setAdapter(new TagAdapter<String>(mStrs) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, String s) {
                                        TextView tv = (TextView) LayoutInflater.from(SearchViewActivity.this).inflate(R.layout.tag_item_serchs, mHistoryTags, false);
                                        tv.setText(s);
                                        return tv;
                                    }
                                });
                            }
                        }, null, false)
                        .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                        .show();
            }
        });

        //流式集合点击事件
        mHistoryTags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(SearchViewActivity.this, SearchActivity.class);
                // The tapped position maps directly to the history string; returning true consumes
                // the click.
                intent.putExtra("content", mStrs.get(position));
                startActivity(intent);
                SearchViewActivity.this.finish();
                return true;
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result carries the parent's class name with code 0, which equals
                // RESULT_CANCELED.
                intent.setClassName(SearchViewActivity.this, mFatherContextName);
                SearchViewActivity.this.setResult(0, intent);
                SearchViewActivity.this.finish();
            }
        });
    }
    /**
     * Appends every stored "text" value to mStrs without clearing it, so callers must clear the
     * list first or entries are duplicated; the cursor is closed after the loop.
     */
    public void initData() {
        //查询全部搜索历史：
        Cursor insertCursor = sqlite.selectAllData();
        while (insertCursor.moveToNext()) {
            int search_history = insertCursor.getColumnIndex("text");
            mStrs.add(insertCursor.getString(search_history));
        }
        insertCursor.close();
    }

    public void init(){
        mSearchView =  findViewById(R.id.searchView);
        mHistoryTags =  findViewById(R.id.listView);
        history_tv =  findViewById(R.id.tv_history);
        cancel_tv =  findViewById(R.id.tv_cancel);
        rl_serchview =  findViewById(R.id.rl_serchview);
    }

    public void initDB() {
        sqlite = new SQLUtils(getApplicationContext());
    }

    //重写返回键
    @Override
    public void onBackPressed() {
        // Back only finishes, without setting the result intent the cancel button sets.
        SearchViewActivity.this.finish();
    }

}
