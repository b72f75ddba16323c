// Stand-in for the bigkoo Android-PickerView library: a plain dialog with one NumberPicker per
// level (one, two or three linked lists) that reports the chosen indexes when confirmed.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int cancelColor = Color.GRAY;
        private int submitColor = Color.BLUE;
        private int titleColor = Color.BLACK;
        private int dividerColor = Color.LTGRAY;
        private int textColorCenter = Color.BLACK;
        private int contentTextSize = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setTitleText(String text) {
            title = text;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        /**
         * In this stub the divider color paints one line under the title, while the library uses
         * it for the dividers of the wheels.
         */
        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        /** Text size of the wheels, in sp. */
        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder b;
    private List<?> items1 = Collections.emptyList();
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;
    private int sel1, sel2, sel3;
    private NumberPicker p1, p2, p3;

    private OptionsPickerView(Builder builder) {
        b = builder;
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        items1 = options1 == null ? Collections.emptyList() : options1;
        items2 = options2;
        items3 = options3;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        sel1 = option1;
        sel2 = option2;
        sel3 = option3;
    }

    public void show() {
        Context ctx = b.context;
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(ctx);
        title.setText(b.title);
        title.setTextColor(b.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int pad = (int) (12 * ctx.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);
        View divider = new View(ctx);
        divider.setBackgroundColor(b.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        LinearLayout wheels = new LinearLayout(ctx);
        root.addView(wheels);

        p1 = wheel(wheels);
        p2 = items2 != null ? wheel(wheels) : null;
        p3 = items2 != null && items3 != null ? wheel(wheels) : null;
        fill(p1, items1, sel1);
        refresh2(sel2);
        refresh3(sel3);
        p1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh2(0);
                refresh3(0);
            }
        });
        if (p2 != null) {
            p2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refresh3(0);
                }
            });
        }

        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setView(root)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (b.listener != null) {
                            b.listener.onOptionsSelect(p1.getValue(), p2 == null ? 0 : p2.getValue(),
                                    p3 == null ? 0 : p3.getValue(), ((AlertDialog) d).getButton(which));
                        }
                    }
                })
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(b.cancelColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(b.submitColor);
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker p = new NumberPicker(b.context);
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker takes a text color and size only from API 29, so on older devices
        // setTextColorCenter and setContentTextSize have no effect in this stub, unlike the
        // library's own wheels, which use them on any version.
        if (Build.VERSION.SDK_INT >= 29) {
            p.setTextColor(b.textColorCenter);
            p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize,
                    b.context.getResources().getDisplayMetrics()));
        }
        parent.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return p;
    }

    private void refresh2(int select) {
        if (p2 != null) fill(p2, at(items2, p1.getValue()), select);
    }

    private void refresh3(int select) {
        if (p3 != null) fill(p3, at(at(items3, p1.getValue()), p2.getValue()), select);
    }

    private static <T> T at(List<? extends T> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    /** Shows the labels of items; an empty level shows one blank entry so the wheel stays usable. */
    private static void fill(NumberPicker p, List<?> items, int select) {
        int n = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(1, n)];
        labels[0] = "";
        for (int i = 0; i < n; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(labels.length - 1);
        p.setDisplayedValues(labels);
        p.setWrapSelectorWheel(false);
        p.setValue(Math.max(0, Math.min(select, labels.length - 1)));
    }
}
