/*
 * Bottom dialog for choosing between "男" and "女". It highlights the current choice and passes it
 * to onSex when submit is tapped. Subclasses decide what happens after submit.
 */
package com.lc.qisen.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.R;

/*性别选择Dialog*/
public abstract class SelectSexDialog extends BaseDialog implements View.OnClickListener {
    private TextView sex_men;
    private TextView sex_woman;
    /**
     * Holds the current choice, always "男" or "女" after a tap; the constructor overwrites the
     * default.
     */
    private String sex="男";

    public SelectSexDialog(Context context,String sex) {
        super(context);
        this.sex=sex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex);
        getWindow().setGravity(Gravity.BOTTOM);
        sex_men = findViewById(R.id.sex_men);
        sex_men.setOnClickListener(this);
        sex_woman = findViewById(R.id.sex_woman);
        sex_woman.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        // Any value other than "男", including "女" or an empty string, preselects woman; a null sex
        // throws here.
        if (sex.equals("男")){
            onClick(sex_men);
        }else{
            onClick(sex_woman);
        }
    }

    @Override
    public void onClick(View v) {
        // The chosen option turns dark (#333333) and the other turns grey (#999999).
        switch (v.getId()){
            case R.id.sex_men:
                sex_men.setTextColor(Color.parseColor("#333333"));
                sex_woman.setTextColor(Color.parseColor("#999999"));
                sex="男";
                break;
            case R.id.sex_woman:
                sex_men.setTextColor(Color.parseColor("#999999"));
                sex_woman.setTextColor(Color.parseColor("#333333"));
                sex="女";
                break;
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_submit:
                // Submit does not dismiss; onSex receives the current choice and must close the
                // dialog if that is needed.
                onSex(sex);
                break;
            default:
                break;
        }
    }
    protected abstract void onSex(String sex);
}
