/*
 * Static helpers that pop up pickers and report the user's choice through callbacks.
 * alertTimerPicker and alertTimerPicker2 show a TimePickerView preset to the current time, then
 * turn the chosen Date into text with the caller's SimpleDateFormat pattern.
 * alertBottomWheelOption shows a full-screen PopupWindow over the Activity's content. With type 1
 * it shows one wheel built from the caller's list, with save and cancel buttons. With any other
 * type it shows three wheels filled from the shared static day, hour and minute lists, and a tap
 * above their container reports all three indices.
 */
package com.lc.qisen.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.qisen.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Util {

    /**
     * Receives the chosen time already formatted as text.
     */
    public interface TimerPickerCallBack{
        void onTimeSelect(String time);
    }

    /**
     * 弹出时间选择器
     *
     * @param context 上下文
     * @param type 选择器类型
     * @param format 格式化的类型
     * @param callBack 选择时间后回调
     */
    public static void alertTimerPicker(Context context, TimePickerView.Type type, final String format, final TimerPickerCallBack callBack) {

        TimePickerView pvTime = new TimePickerView(context, type);

        pvTime.setTime(new Date());// 默认选中当前时间作为选择结果

        pvTime.setCyclic(false);// 是否循环滚动

        pvTime.setCancelable(true);// 是否可以取消

        pvTime.setTextSize(16);// 设置滚轮文字大小

        pvTime.show();// 弹出选择器

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A new formatter is built on each selection from the caller's pattern in the
                // default locale, so an invalid pattern throws only when the user picks a time.
                // For example, "yyyy-MM-dd HH:mm" yields year, month, day, hour and minute as one
                // string.
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                callBack.onTimeSelect(sdf.format(date));
            }
        });
    }

    /**
     * 弹出时间选择器2
     *
     * @param context 上下文
     * @param type 选择器类型
     * @param format 格式化的类型
     * @param callBack 选择时间后回调
     */
    public static void alertTimerPicker2(Context context, TimePickerView.Type type, final String format, final TimerPickerCallBack callBack) {

        // Same steps as alertTimerPicker, so either call gives the same picker and the same result
        // string.
        TimePickerView pvTime = new TimePickerView(context, type);

        pvTime.setTime(new Date());// 默认选中当前时间作为选择结果

        pvTime.setCyclic(false);// 是否循环滚动

        pvTime.setCancelable(true);// 是否可以取消

        pvTime.setTextSize(16);// 设置滚轮文字大小

        pvTime.show();// 弹出选择器

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                callBack.onTimeSelect(sdf.format(date));
            }
        });
    }

    /**
     * Receives the view that triggered the commit and the selected wheel index.
     */
    public interface OnWheelViewClick {
        void onClick(View view, int postion);
    }

    /**
     * Shared by every call of alertBottomWheelOption. The three-wheel variant clears and refills
     * them each time it opens.
     */
    private static List<String> list_day = new ArrayList<>();
    private static List<String> list_hour = new ArrayList<>();
    private static List<String> list_minute = new ArrayList<>();

    /**
     * list_1 is used only when type is 1, and click1 and click2 only otherwise. The context must
     * be an Activity.
     */
    public static void alertBottomWheelOption(Context context, List<String> list_1, final OnWheelViewClick click, final OnWheelViewClick click1, final OnWheelViewClick click2, final int type) {


        // Created before the branches so the listeners in both layouts can dismiss the same popup.
        final PopupWindow popupWindow = new PopupWindow();

        View view;

        //type==1是一级联动,type!=1是三级联动

        if (type == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_wheel_option, null);

            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

            final WheelView wv_option = view.findViewById(R.id.wv_option);
            // list_1 is cast to ArrayList, so another List implementation throws
            // ClassCastException here.
            wv_option.setAdapter(new ArrayWheelAdapter(((ArrayList) list_1)));
            wv_option.setCyclic(false);// 是否可循环滑动
            wv_option.setCurrentItem(0);// 初始化时显示的数据
            wv_option.setTextSize(21);

            final TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            TextView tv_save = view.findViewById(R.id.tv_save);

            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then reports the index into list_1 of the item under the
                    // wheel.
                    popupWindow.dismiss();
                    click.onClick(v, wv_option.getCurrentItem());//确认按钮确定选中的position
                }
            });
            // Cancel only closes the popup; no callback runs.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        } else {
            // Clearing before filling stops repeated opens from appending. Without it, a second
            // call would give 22 day entries.
            list_day.clear();
            list_hour.clear();
            list_minute.clear();

            // Days 0 to 10 (11 entries), hours 0 to 23 and minutes 0 to 59. Each index equals its
            // number, so minute index 5 is the entry 5 with the minute suffix.
            for (int i = 0; i < 11; i++) {
                list_day.add(i + "天");
            }

            for (int i = 0; i < 24; i++) {
                list_hour.add(i + "小时");
            }

            for (int i = 0; i < 60; i++) {
                list_minute.add(i + "分钟");
            }

            view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_wheel_option_three, null);

            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

            final WheelView wv_option = view.findViewById(R.id.wv_option);
            final WheelView wv_option_1 = view.findViewById(R.id.wv_option_1);
            final WheelView wv_option_2 = view.findViewById(R.id.wv_option_2);
            wv_option.setAdapter(new ArrayWheelAdapter(((ArrayList) list_day)));
            wv_option_1.setAdapter(new ArrayWheelAdapter(((ArrayList) list_hour)));
            wv_option_2.setAdapter(new ArrayWheelAdapter(((ArrayList) list_minute)));

            wv_option.setCyclic(false);// 是否可循环滑动
            wv_option.setCurrentItem(0);// 初始化时显示的数据
            wv_option.setTextSize(21);

            wv_option_1.setCurrentItem(0);// 初始化时显示的数据
            wv_option_1.setCyclic(false);// 是否可循环滑动
            wv_option_1.setTextSize(21);

            wv_option_2.setCyclic(false);// 是否可循环滑动
            wv_option_2.setCurrentItem(0);// 初始化时显示的数据
            wv_option_2.setTextSize(21);

            // This layout has no save button; the root view's touch listener commits instead. On
            // ACTION_UP with y above ll_container's top, it dismisses and reports the day, hour
            // and minute indices to click, click1 and click2 in that order. With a top of 800, a
            // release at y 300 commits and one at y 900 does nothing. Returning true consumes
            // every touch that reaches the root.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // getTop is measured from ll_container's parent, so the comparison with the
                    // root's y holds when ll_container is a direct child of the root.
                    int height = view.findViewById(R.id.ll_container).getTop(); //点击区域高度
                    int y = (int) motionEvent.getY(); //点击时y坐标
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            popupWindow.dismiss();
                            click.onClick(view, wv_option.getCurrentItem());//确认按钮确定选中的position
                            click1.onClick(view, wv_option_1.getCurrentItem());//确认按钮确定选中的position
                            click2.onClick(view, wv_option_2.getCurrentItem());//确认按钮确定选中的position
                            // The lists are emptied after reporting, and the next three-wheel call
                            // refills them before use.
                            list_day.clear();
                            list_hour.clear();
                            list_minute.clear();
                        }
                    }

                    return true;
                }
            });
        }

        popupWindow.setContentView(view);
        // Focusable lets the popup take key events such as back. Older platform versions honor
        // outside-touch and back dismissal only with a non-null background.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Filling the whole screen puts the empty area above the wheels inside the popup, which is
        // why the touch check sees taps there.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Anchored on the first child of the Activity's content view. A non-Activity context fails
        // the cast, and that child must exist.
        popupWindow.showAtLocation(
                ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).getChildAt(0),
                Gravity.CENTER, 0, 0);
    }
}
