/*
 * RecyclerView adapter over a mixed list of Item rows; addItemHolder pairs each item class with a
 * holder class at the same index of two parallel lists. A row's view type is that index, found
 * from the row's exact class. onCreateViewHolder uses the view type to pick the holder class,
 * inflate its layout and build the holder by reflection, and onBindViewHolder hands the row to
 * load. getItem and keepItem filter the list by class for callers.
 */
package com.fenrilio.helper.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.bound.BoundViewHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter over a list of items of several kinds. Each item class is paired with a
 * holder class by addItemHolder; holders are built by reflection through their
 * (AppRecyclerAdapter, Context, View) constructor, on the view inflated from their resourceId().
 */
public class AppRecyclerAdapter extends RecyclerView.Adapter<AppRecyclerAdapter.ViewHolder> {

    protected Context context;

    private List<Item> list = new ArrayList<>();

    /**
     * Parallel lists: the rows of itemClasses.get(i) are shown by holderClasses.get(i), so the two
     * lists must stay in step.
     */
    private final List<Class<? extends Item>> itemClasses = new ArrayList<>();
    private final List<Class<? extends ViewHolder>> holderClasses = new ArrayList<>();
    /**
     * Layout id for each holder class, filled the first time that holder class is created.
     */
    private final Map<Class<?>, Integer> resourceIds = new HashMap<>();

    public AppRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void addItemHolder(Class<? extends Item> itemClass, Class<? extends ViewHolder> holderClass) {
        itemClasses.add(itemClass);
        holderClasses.add(holderClass);
    }

    public void addItem(Item item) {
        list.add(item);
    }

    public void setList(List<Item> list) {
        // Stores the caller's list itself, so later addItem, clear and keepItem change that same
        // list.
        this.list = list;
    }

    public List<Item> getList() {
        return list;
    }

    public void clear() {
        list.clear();
    }

    /**
     * Hands the callback every item of the class it is declared for.
     */
    @SuppressWarnings("unchecked")
    public <T extends Item> void getItem(GetItemCallBack<T> callBack) {
        // The callback must be a subclass with a concrete class as T, such as new
        // GetItemCallBack<GoodItem>() {}; that type argument is the filter, and isInstance lets
        // subclasses of T match too.
        Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        List<T> items = new ArrayList<>();
        for (Item item : list) {
            if (((Class<?>) type).isInstance(item)) {
                items.add((T) item);
            }
        }
        callBack.onItemList(items);
    }

    /**
     * Drops every item whose class is not one of getKeepItem(), then appends getNewList().
     */
    public void keepItem(KeepItemCallBack callBack) {
        // The new items are fetched before filtering and appended after it, so they stay even if
        // their class is not in the keep list.
        List<Item> newList = callBack.getNewList();
        List<Class<? extends Item>> keep = Arrays.asList(callBack.getKeepItem());
        for (Iterator<Item> iterator = list.iterator(); iterator.hasNext(); ) {
            // Matches exact classes only, so a subclass of a kept class is removed.
            if (!keep.contains(iterator.next().getClass())) {
                iterator.remove();
            }
        }
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public RecyclerView.LayoutManager gridLayoutManager(Context context, int spanCount) {
        return new GridLayoutManager(context, spanCount);
    }

    public RecyclerView.LayoutManager verticalLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the row's exact class, so a subclass of a registered item class gives -1, and a
        // class registered twice resolves to its first entry.
        return itemClasses.indexOf(list.get(position).getClass());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Class<? extends ViewHolder> holderClass = holderClasses.get(viewType);
        try {
            Integer resourceId = resourceIds.get(holderClass);
            // The placeholder holder is built once per holder class, not once per created row.
            if (resourceId == null) {
                // resourceId() is an instance method: ask a holder built on a placeholder view.
                resourceId = newHolder(holderClass, new View(parent.getContext())).resourceId();
                resourceIds.put(holderClass, resourceId);
            }
            return newHolder(holderClass, LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false));
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + holderClass.getName(), e);
        }
    }

    private ViewHolder newHolder(Class<? extends ViewHolder> holderClass, View itemView) throws Exception {
        // Holders need a public (AppRecyclerAdapter, Context, View) constructor; the context
        // passed is the view's own, which for inflated rows is the parent's.
        return holderClass.getConstructor(AppRecyclerAdapter.class, Context.class, View.class)
                .newInstance(this, itemView.getContext(), itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Unchecked: the row is assumed to match the holder's T, which holds when each item class
        // is paired with a holder written for that class.
        holder.load(position, list.get(position));
    }

    public static class Item {
    }

    public abstract static class ViewHolder<T extends Item> extends RecyclerView.ViewHolder {

        protected AppRecyclerAdapter adapter;

        protected Context context;

        public ViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(itemView);
            this.adapter = adapter;
            this.context = context;
            BoundViewHelper.boundView(this, itemView);
        }

        public abstract int resourceId();

        public abstract void load(int position, T item);
    }

    public abstract static class GetItemCallBack<T extends Item> {
        public abstract void onItemList(List<T> list);
    }

    public abstract static class KeepItemCallBack {
        public abstract Class<? extends Item>[] getKeepItem();

        public abstract List<Item> getNewList();
    }
}
