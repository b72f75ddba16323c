/*
 * Binds a two-level shopping cart list: shop header rows and good rows are registered as
 * item/holder pairs with the AppCarAdapter base, which supplies shopSelect, goodSelect, delete
 * mode and accounting. Each holder's load fills its row and reinstalls its click listeners on
 * every bind. Tapping a check area flips the box and reports the new state to the base adapter.
 * Delete buttons post a cart deletion and, on success, call whichever static refresh listeners are
 * set on the cart, goods-detail and goods screens. The plus and minus buttons post a new quantity
 * and change the stored count only after the request succeeds.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.activity.GoodsDetailsActivity;
import com.lc.qisen.activity.ShoppingCartActivity;
import com.lc.qisen.conn.PostIndentCartAddSubtract;
import com.lc.qisen.conn.PostIndentCartDel;
import com.lc.qisen.dialog.SignOutDialog;
import com.lc.qisen.fragment.GoodsFragment;
import com.lc.qisen.fragment.SeeFragment;
import com.lc.qisen.utils.MoneyUtils;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.CheckViewCar;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilFormat;

public class ShoppingCartAdapter extends AppCarAdapter {

    /**
     * Registers which holder renders each item class, so ShopItem entries become shop header rows
     * and GoodItem entries become good rows; the tag goes straight to the base constructor.
     */
    public ShoppingCartAdapter(Object tag) {
        super(tag);
        addItemHolder(ShopItem.class, ShopView.class);
        addItemHolder(GoodItem.class, GoodView.class);
    }

    public static class ShopItem extends AppCarAdapter.ShopItem {
        public String ids = "";// 删除用
        public String title;// 名字
        public String shop_id;// 店铺id
    }

    public static class ShopView extends AppCarAdapter.ShopViewHolder<ShoppingCartAdapter.ShopItem> {

        @BoundView(R.id.car_shop_name)
        private TextView name;
        @BoundView(R.id.car_shop_check)
        private CheckViewCar check;
        @BoundView(R.id.image)
        private ImageView image;// 删除按钮
        @BoundView(R.id.car_shop_check_layout)
        private View layout;

        public ShopView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_car_shop;
        }

        @Override
        public void load(final Context context, final AppCarAdapter appCarAdapter, final ShoppingCartAdapter.ShopItem shopItem, boolean isDelete) {
            this.name.setText(shopItem.title);
            this.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box is flipped locally first and its new value is passed to shopSelect,
                    // so the base adapter receives the state the user now sees.
                    check.setCheck(!check.isCheck());
                    appCarAdapter.shopSelect(shopItem, check.isCheck());
                }
            });
            this.check.setCheck(isDelete ? shopItem.isDelete : shopItem.isSelect, false);
            // Deletes the whole shop group in one request using the combined ids, with no
            // confirmation dialog, unlike the per-good delete button.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ids 末尾带一个分隔符，去掉后提交
                    new PostIndentCartDel(shopItem.ids.substring(0, shopItem.ids.length() - 1), new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object t) throws Exception {
                            super.onSuccess(toast, type, t);
                            // The refresh listeners are static fields that stay null until their
                            // screen sets one, so each is checked before use. This handler removes
                            // no rows itself; the list changes only through the screens these
                            // callbacks reach.
                            if (ShoppingCartActivity.refreshListener != null) {
                                ShoppingCartActivity.refreshListener.setRefresh();
                            }
                            if (GoodsDetailsActivity.refreshListener != null) {
                                GoodsDetailsActivity.refreshListener.setRefresh();
                            }
                            if (GoodsFragment.refreshListener != null) {
                                GoodsFragment.refreshListener.setRefresh2();
                            }
                            if (SeeFragment.refreshListener != null) {
                                SeeFragment.refreshListener.setRefresh2();
                            }
                        }
                    }).execute();

                }
            });
        }
    }

    //---------------------------------------------------------------------------------------//

    public static class GoodItem extends AppCarAdapter.GoodItem {
        public String id;
        public String title;// 名字
        public String thumb_img;
        public String goods_id;
        public String attr;// 属性
        public String member_id;


        public String rebate_percentage;


        /**
         * GoodView.load compares type_flay to "1" to pick the row background; the empty default
         * lets that equals call run even when no value was set.
         */
        public String type_flay = "", shop_id = "";
        public String cart_id;

        public GoodItem(AppCarAdapter.ShopItem shopItem) {
            super(shopItem);
        }
    }

    public static class GoodView extends AppCarAdapter.GoodViewHolder<ShoppingCartAdapter.GoodItem> {
        @BoundView(R.id.car_good_check_layout)
        private View layout;
        @BoundView(R.id.car_good_check)
        private CheckViewCar check;
        @BoundView(R.id.car_good_image)
        private SimpleDraweeView car_good_image;
        @BoundView(R.id.tv_title)
        private TextView tv_title;
        @BoundView(R.id.tv_attribute)
        private TextView tv_attribute;// 属性
        @BoundView(R.id.tv_money)
        private TextView tv_money;
        @BoundView(R.id.tv_num)
        private TextView tv_num;

        @BoundView(R.id.ll_ss)
        private LinearLayout ll_ss;
        @BoundView(R.id.iv_reduce)
        private ImageView iv_reduce;
        @BoundView(R.id.iv_add)
        private ImageView iv_add;
        @BoundView(R.id.image)
        private ImageView image;// 删除按钮

        /**
         * Set once in the constructor and used by the quantity callbacks to redraw the whole list
         * and rerun accounting.
         */
        private ShoppingCartAdapter carAdapter;

        public GoodView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            // The cast means GoodView may only be created by a ShoppingCartAdapter; any other
            // adapter throws ClassCastException here.
            carAdapter = (ShoppingCartAdapter) adapter;
        }

        @Override
        public int resourceId() {
            return R.layout.item_car_good;
        }

        @Override
        public void load(final Context context, final AppCarAdapter appCarAdapter, final GoodItem goodItem, final boolean isDelete) {

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deletion goes ahead only after the user confirms; onCancel does nothing, so
                    // the row stays as it is.
                    new SignOutDialog(context, "确定要删除？") {
                        @Override
                        public void onSubmit() {


                            // The deletion key is this row's id, not cart_id.
                            new PostIndentCartDel(goodItem.id, new AsyCallBack() {
                                @Override
                                public void onSuccess(String toast, int type, Object t) throws Exception {
                                    super.onSuccess(toast, type, t);

                                    if (ShoppingCartActivity.refreshListener != null) {
                                        ShoppingCartActivity.refreshListener.setRefresh();
                                    }
                                    if (GoodsDetailsActivity.refreshListener != null) {
                                        GoodsDetailsActivity.refreshListener.setRefresh();
                                    }
                                    if (GoodsFragment.refreshListener != null) {
                                        GoodsFragment.refreshListener.setRefresh2();
                                    }
                                    if (SeeFragment.refreshListener != null) {
                                        SeeFragment.refreshListener.setRefresh2();
                                    }

                                }
                            }).execute();

                        }

                        @Override
                        public void onCancel() {

                        }
                    }.show();


                }
            });


            this.car_good_image.setImageURI(goodItem.thumb_img);// 图片
            this.tv_title.setText(goodItem.title);// 名字
            // attr must not be null here; an empty string shows a placeholder label instead.
            this.tv_attribute.setText(goodItem.attr.equals("") ? "无属性" : goodItem.attr);// 规格
            // price is a string parsed with Float.valueOf, then formatted and passed through
            // MoneyUtils. A non-numeric price throws NumberFormatException during bind.
            this.tv_money.setText(MoneyUtils.setMoney(UtilFormat.getInstance().formatPrice(Float.valueOf(goodItem.price))));// 金钱
            this.tv_num.setText(goodItem.number + "");// 数量

            this.check.setCheck(goodItem.isSelect);
            this.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodView.this.check.setCheck(!GoodView.this.check.isCheck());
                    appCarAdapter.goodSelect(goodItem, GoodView.this.check.isCheck());
                }
            });
            // This runs after the plain setCheck above, so its value is the state the box ends
            // with: isDelete in delete mode, otherwise isSelect.
            this.check.setCheck(isDelete ? goodItem.isDelete : goodItem.isSelect, false);

            // A value of "1" uses the bg_white_bottom drawable; any other value, including empty,
            // gets a plain white background.
            if (goodItem.type_flay.equals("1")) {
                ll_ss.setBackgroundResource(R.drawable.bg_white_bottom);
            } else {
                ll_ss.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // accounting runs at once and again after success, so this first call still
                    // sees the count before the increase.
                    appCarAdapter.accounting();


                    // Sends the target quantity, not a delta. For example, number 2 sends "3", and
                    // number becomes 3 only when the request succeeds, so a failed request leaves
                    // both the count and the text unchanged.
                    new PostIndentCartAddSubtract(goodItem.id, "1", (goodItem.number + 1) + "", new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object t) throws Exception {
                            super.onSuccess(toast, type, t);
                            goodItem.number++;


                            tv_num.setText(goodItem.number + "");

                            // notifyDataSetChanged rebinds every row, which reapplies tv_num from
                            // number; accounting then recomputes the total with the new count.
                            carAdapter.notifyDataSetChanged();
                            carAdapter.accounting();

                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            // The add path shows the response text here, while the reduce path has
                            // no onEnd and shows nothing.
                            UtilToast.show(toast);
                        }
                    }).execute();

                }
            });
            iv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the displayed count, not goodItem.number. At 1 no request is sent and
                    // a hint is shown, so this button never takes the quantity below 1. For
                    // example, 2 sends "1"; after success the display reads 1 and the next tap is
                    // refused.
                    if (Integer.valueOf(tv_num.getText().toString()) != 1) {
                        new PostIndentCartAddSubtract(goodItem.id, "1", (goodItem.number - 1) + "", new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object t) throws Exception {
                                super.onSuccess(toast, type, t);
                                goodItem.number--;


                                tv_num.setText(goodItem.number + "");

                                carAdapter.notifyDataSetChanged();
                                carAdapter.accounting();
                            }
                        }).execute();

                    } else {

                        UtilToast.show("该商品不能减少了哦");
                    }

                }
            });
        }


    }

}
