/*
 * ListView adapter that creates one holder for each new row by reflection, taking the holder class
 * from the second type argument of the subclass's declaration. For a new row it inflates the
 * holder's resourceId(), binds the holder's @BoundView fields and keeps the holder in the row's
 * tag. Recycled rows reuse the tagged holder, and load runs on every getView call with the row's
 * item.
 */
package com.fenrilio.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenrilio.helper.bound.BoundViewHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * ListView adapter whose rows are built by the holder class given as the second type argument,
 * through its (AppHolderAdapter) constructor.
 */
public class AppHolderAdapter<D, VH extends AppHolderAdapter.ViewHolder<D>> extends BaseAdapter {

    protected Context context;

    protected List<D> list;

    public AppHolderAdapter(Context context, List<D> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public D getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            try {
                // The adapter must be a direct subclass that names concrete type arguments, such
                // as extends AppHolderAdapter<String, MyHolder>; otherwise this cast or lookup
                // fails and is rethrown as IllegalStateException.
                Class<?> holderClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
                // The holder needs a constructor taking exactly an AppHolderAdapter; setAccessible
                // lets that constructor be non-public.
                Constructor<?> constructor = holderClass.getDeclaredConstructor(AppHolderAdapter.class);
                constructor.setAccessible(true);
                holder = (VH) constructor.newInstance(this);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Inflated with the parent for layout params but not attached, as a ListView requires.
            convertView = LayoutInflater.from(context).inflate(holder.resourceId(), parent, false);
            BoundViewHelper.boundView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        holder.load(context, position, convertView, list.get(position));
        return convertView;
    }

    public abstract static class ViewHolder<D> {

        protected AppHolderAdapter adapter;

        protected ViewHolder(AppHolderAdapter adapter) {
            this.adapter = adapter;
        }

        protected abstract int resourceId();

        protected abstract void load(Context context, int position, View view, D item);
    }
}
