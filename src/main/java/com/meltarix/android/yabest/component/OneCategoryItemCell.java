/*
 * Shows one category in a drawer: its name and a grid of its child names. Tapping the name closes
 * the HomeFragment_NEW drawer and filters goods by the category's own id; tapping a grid cell does
 * the same with that child's id. bindData must run before any tap, since both listeners read the
 * stored category.
 */
package com.meltarix.android.yabest.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.fragment.HomeFragment_NEW;
import com.meltarix.android.yabest.protocol.CATEGORY;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneCategoryItemCell extends LinearLayout {

    private GridView category_gridview;
    private TextView category_name;
    /**
     * Set in bindData and read by the listeners at click time, so it is always the most recently
     * bound category.
     */
    private CATEGORY category;
    private Context mContext;

    public OneCategoryItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    /**
     * Unlike the other cells, the views are looked up again on every bind; the name listener is
     * attached only when the name view is found.
     */
    void init() {
        category_name = (TextView) findViewById(R.id.category_name);
        category_gridview = (GridView) findViewById(R.id.category_gridview);
        
        if (category_name != null)
        {
            category_name.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    HomeFragment_NEW.getInstance().mDrawerLayout.closeDrawers();
                    
                    HomeFragment_NEW.getInstance().filterGoodsByCategoryId(category.id, category.name);
                }
            });
        }
    }

    public void bindData(CATEGORY category) {
        this.category = category;

        init();

        category_name.setText(category.name);

        // Each child becomes one map under the key "text", which the SimpleAdapter shows in
        // category_gridview_item. The list keeps the children's order, so a grid position indexes
        // straight back into category.children.
        List<Map<String,String>> itemList=new ArrayList<Map<String,String>>();
        for(int i=0;i<category.children.size();i++){
            Map<String,String> item=new HashMap<String,String>();
            item.put("text",category.children.get(i).name);
            itemList.add(item);
        }

        SimpleAdapter adapter=new SimpleAdapter(getContext(),itemList,R.layout.textview_in_gridview,
                new String[]{"text"},
                new int[]{R.id.category_gridview_item});

        category_gridview.setAdapter(adapter);
        
        category_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions outside 0 to size-1; for example, with three children only 0,
                // 1 and 2 pass.
                if (position < 0 || position > OneCategoryItemCell.this.category.children.size() -1) {
                    return;
                }
                HomeFragment_NEW.getInstance().mDrawerLayout.closeDrawers();
                
                HomeFragment_NEW.getInstance().filterGoodsByCategoryId(OneCategoryItemCell.this.category.children.get(position).id, OneCategoryItemCell.this.category.children.get(position).name);
            }
        });
    }
}
