/*
 * Shopping-cart adapter on top of AppRecyclerAdapter in which each GoodItem points to its ShopItem
 * by reference, and both kinds are rows of the same list. Every selection change (one shop, one
 * good, all rows, or a new list) updates the isSelect flags, refreshes the rows and ends with
 * accounting. accounting sums price times number over the selected goods and reports that total
 * and the select-all state to ShopCarCallBack. Holders built for this adapter receive it cast to
 * AppCarAdapter.
 */
package com.fenrilio.helper.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shopping-cart adapter: shop headers each followed by their goods. Selecting a shop selects its
 * goods, a shop is selected when all its goods are, and accounting() reports the total of the
 * selected goods to the ShopCarCallBack.
 */
public class AppCarAdapter extends AppRecyclerAdapter {

    private ShopCarCallBack shopCarCallBack;

    public AppCarAdapter(Object tag) {
        // A tag that is not a Context leaves the inherited context null.
        super(tag instanceof Context ? (Context) tag : null);
    }

    public void setShopCarCallBack(ShopCarCallBack shopCarCallBack) {
        this.shopCarCallBack = shopCarCallBack;
    }

    /**
     * Replaces the rows; the total then counts what is selected among the new ones.
     */
    @Override
    public void setList(List<Item> list) {
        super.setList(list);
        accounting();
    }

    public void shopSelect(ShopItem shopItem, boolean select) {
        shopItem.isSelect = select;
        for (Item item : getList()) {
            // Goods belong to a shop by identity of their shopItem reference, not by equality, so
            // the goods must hold the very ShopItem instance that is in the list.
            if (item instanceof GoodItem && ((GoodItem) item).shopItem == shopItem) {
                ((GoodItem) item).isSelect = select;
            }
        }
        notifyDataSetChanged();
        accounting();
    }

    public void goodSelect(GoodItem goodItem, boolean select) {
        goodItem.isSelect = select;
        // Starts true and is ANDed with every good of the same shop, the changed one included;
        // selecting the last unselected good of a shop makes it true and so selects the shop.
        boolean all = true;
        for (Item item : getList()) {
            if (item instanceof GoodItem && ((GoodItem) item).shopItem == goodItem.shopItem) {
                all &= ((GoodItem) item).isSelect;
            }
        }
        goodItem.shopItem.isSelect = all;
        notifyDataSetChanged();
        accounting();
    }

    public void selectAll(boolean select) {
        for (Item item : getList()) {
            if (item instanceof ShopItem) {
                ((ShopItem) item).isSelect = select;
            } else if (item instanceof GoodItem) {
                ((GoodItem) item).isSelect = select;
            }
        }
        notifyDataSetChanged();
        accounting();
    }

    /**
     * Reports the total price of the selected goods and whether every good is selected.
     */
    public void accounting() {
        float total = 0;
        boolean all = true;
        // any stays false for a cart without goods, so an empty cart never reports select-all as
        // on, even though all stays true.
        boolean any = false;
        for (Item item : getList()) {
            if (item instanceof GoodItem) {
                GoodItem goodItem = (GoodItem) item;
                any = true;
                all &= goodItem.isSelect;
                if (goodItem.isSelect) {
                    // Example: selected goods at 2.5 x 2 and 10 x 1 give 15.0; unselected goods
                    // add nothing but still make all false.
                    total += goodItem.price * goodItem.number;
                }
            }
        }
        // Without a callback the total is computed and dropped.
        if (shopCarCallBack != null) {
            shopCarCallBack.onTotalChange(total);
            shopCarCallBack.onSelectAllChange(any && all);
            shopCarCallBack.onAccountingEnd();
        }
    }

    public void getSelected(OnSelectedCallBack onSelectedCallBack) {
        List<GoodItem> selected = new ArrayList<>();
        int totalNumber = 0;
        for (Item item : getList()) {
            if (item instanceof GoodItem && ((GoodItem) item).isSelect) {
                selected.add((GoodItem) item);
                // totalNumber counts units, not goods: two selected goods with numbers 3 and 1
                // give a list of two and a total of 4.
                totalNumber += ((GoodItem) item).number;
            }
        }
        onSelectedCallBack.onSelected(selected, totalNumber);
    }

    public static class ShopItem extends Item {
        public boolean isSelect;
        public boolean isDelete;
    }

    public static class GoodItem extends Item {
        public boolean isSelect;
        public boolean isDelete;
        public int number;
        public float price;
        public final ShopItem shopItem;

        public GoodItem(ShopItem shopItem) {
            this.shopItem = shopItem;
        }
    }

    public abstract static class ShopViewHolder<T extends ShopItem> extends ViewHolder<T> {

        public ShopViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, T item) {
            // isDelete is always false here, and the holder must sit in an AppCarAdapter or the
            // cast fails.
            load(context, (AppCarAdapter) adapter, item, false);
        }

        public abstract void load(Context context, AppCarAdapter adapter, T item, boolean isDelete);
    }

    public abstract static class GoodViewHolder<T extends GoodItem> extends ViewHolder<T> {

        public GoodViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, T item) {
            load(context, (AppCarAdapter) adapter, item, false);
        }

        public abstract void load(Context context, AppCarAdapter adapter, T item, boolean isDelete);
    }

    public abstract static class ShopCarCallBack {
        protected abstract void onTotalChange(float totalPrice);

        protected abstract void onSelectAllChange(boolean isSelectAll);

        protected abstract void onDeleteTypeChange(boolean isDelete);

        protected abstract void onAccountingEnd();
    }

    public interface OnSelectedCallBack {
        void onSelected(List<GoodItem> list, int totalNumber);
    }
}
