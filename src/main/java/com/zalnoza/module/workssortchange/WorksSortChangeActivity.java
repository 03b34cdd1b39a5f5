/*
 * Lets the user reorder two three-column grids, work categories and sort options, by dragging, and
 * saves both orders. Each grid is rebuilt from a key list stored in PrefsStore, or from a fixed
 * default order when none is stored. The adapters swap their own lists during drags. The Done
 * handler reads those lists back as keys, stores them, sets result 10001 and finishes; nothing
 * else here writes preferences.
 */
package com.zalnoza.module.workssortchange;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.helper.common.ItemMoveCallback;
import com.zalnoza.helper.common.ItemMoveListener;
import com.zalnoza.helper.common.decoration.GridSpacingDecoration;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.to.NavigationItem;
import com.zalnoza.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class WorksSortChangeActivity extends TitleBaseActivity
        implements View.OnClickListener, ItemMoveListener {
    private RecyclerView categoryRecycler;
    private RecyclerView sortRecycler;
    private SortAdapter categoryAdapter;
    private SortAdapter sortAdapter;
    private ItemTouchHelper categoryTouchHelper;
    private ItemTouchHelper sortTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setupActionBarRightIcon(false, true);
        setActionRightDone(R.string.done);
        // The Done view is the only click this activity handles, and tapping it is what saves.
        findViewById(R.id.actionbar_tv_done).setOnClickListener(this);
        setActionTitle(R.string.works_sort_change_title);
        setActionAuthor(getString(R.string.works_sort_change_descript));
        setActionSubTitleColor(R.color.color_b2);



        //  分类
        categoryRecycler = (RecyclerView) findViewById(R.id.works_sort_change_category);
        // Three columns, so the three default tiles fill one row.
        categoryRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        categoryRecycler.addItemDecoration(new GridSpacingDecoration(this, true));
        // illustration, strip, story

        List<NavigationItem> items = new ArrayList<>();
        List<String> cachedOrder =
                PrefsStore.getList(this, "works_sort_category", new ArrayList<String>());
        // Both a null and an empty stored list select the default order: illustration, strip,
        // story.
        if(cachedOrder == null || cachedOrder.size() <= 0){
            items.add(new NavigationItem(getString(R.string.illustration),
                    R.drawable.ic_illustration,  "works_sort_illustration"));
            items.add(new NavigationItem(getString(R.string.strips),
                    R.drawable.ic_comicstrip, "works_sort_strip"));
            items.add(new NavigationItem(getString(R.string.stories),
                    R.drawable.ic_comicstory, "works_sort_story"));
        }else{
            // Tiles follow the saved key order, unknown keys are skipped, and keys that were not
            // saved are not added back. Saved [works_sort_story, works_sort_illustration] gives
            // story then illustration with no strip tile, and a key saved twice gives two tiles.
            for(String savedKey : cachedOrder){
                if("works_sort_illustration".equals(savedKey)){
                    items.add(new NavigationItem(getString(R.string.illustration),
                            R.drawable.ic_illustration, "works_sort_illustration"));
                }else if("works_sort_strip".equals(savedKey)){
                    items.add(new NavigationItem(getString(R.string.strips),
                            R.drawable.ic_comicstrip, "works_sort_strip"));
                }else if("works_sort_story".equals(savedKey)){
                    items.add(new NavigationItem(getString(R.string.stories),
                            R.drawable.ic_comicstory, "works_sort_story"));
                }
            }
        }
        // Passing this as the ItemMoveListener lets onStartDrag route drags. The adapter keeps
        // items itself, so drags reorder this very list.
        categoryAdapter = new SortAdapter(items, this);
        categoryRecycler.setAdapter(categoryAdapter);


        ItemMoveCallback callback = new ItemMoveCallback(categoryAdapter);
        // ItemMoveCallback forwards drag moves to the adapter's onItemMove, and attaching the
        // helper enables dragging on this grid.
        categoryTouchHelper = new ItemTouchHelper(callback);
        categoryTouchHelper.attachToRecyclerView(categoryRecycler);

        // 排序
        sortRecycler = (RecyclerView) findViewById(R.id.works_sort_change_sort);
        sortRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        sortRecycler.addItemDecoration(new GridSpacingDecoration(this, true));
        List<NavigationItem> itemSort = new ArrayList<>();

        List<String> cachedOrderSort =
                PrefsStore.getList(this, "works_sort_sort", new ArrayList<String>());
        // Same rebuild as the category grid, under its own preference key, with defaults popular,
        // newest, ranking.
        if(cachedOrderSort == null || cachedOrderSort.size() <= 0){

            itemSort.add(new NavigationItem(getString(R.string.popular),
                    R.drawable.ic_popular, "works_sort_popular"));
            itemSort.add(new NavigationItem(getString(R.string.newest),
                    R.drawable.ic_newest, "works_sort_newest"));
            itemSort.add(new NavigationItem(getString(R.string.ranking),
                    R.drawable.ic_ranking, "works_sort_ranking"));
        }else{
            for(String savedKey : cachedOrderSort){
                if("works_sort_popular".equals(savedKey)){
                    itemSort.add(new NavigationItem(getString(R.string.popular),
                            R.drawable.ic_popular, "works_sort_popular"));
                }else if("works_sort_newest".equals(savedKey)){
                    itemSort.add(new NavigationItem(getString(R.string.newest),
                            R.drawable.ic_newest, "works_sort_newest"));
                }else if("works_sort_ranking".equals(savedKey)){
                    itemSort.add(new NavigationItem(getString(R.string.ranking),
                            R.drawable.ic_ranking, "works_sort_ranking"));
                }
            }
        }

        sortAdapter = new SortAdapter(itemSort, this);
        sortRecycler.setAdapter(sortAdapter);

        ItemMoveCallback callbackSort = new ItemMoveCallback(sortAdapter);
        sortTouchHelper = new ItemTouchHelper(callbackSort);
        sortTouchHelper.attachToRecyclerView(sortRecycler);

    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_works_sort_change;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Each grid has its own touch helper, so the holder's parent picks which one drags. Any
        // view not inside sortRecycler goes to the category helper.
        if (viewHolder.itemView.getParent() == sortRecycler) {
            sortTouchHelper.startDrag(viewHolder);
        } else {
            categoryTouchHelper.startDrag(viewHolder);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.actionbar_tv_done:  // 保存，设置结果页的ui更改
                List<NavigationItem> cat = categoryAdapter.getItems();
                List<NavigationItem> sort = sortAdapter.getItems();
                List<String> keys = new ArrayList<>();
                // Keys are collected in current display order. Dragging story from the end to the
                // front gives [works_sort_story, works_sort_illustration, works_sort_strip].
                for(NavigationItem item : categoryAdapter.getItems()){
                    keys.add(item.getKey());
                }
                PrefsStore.putList(this, "works_sort_category", keys);

                // A new list is needed; reusing keys would append the sort keys after the three
                // category keys and store six under the sort key.
                keys = new ArrayList<>();
                for(NavigationItem item : sortAdapter.getItems()){
                    keys.add(item.getKey());
                }
                PrefsStore.putList(this, "works_sort_sort", keys);
                // Result code 10001 lets a caller that started this screen for a result see that
                // new orders were saved.
                setResult(10001);
                finish();
                break;
            default:
                break;
        }
    }
}
