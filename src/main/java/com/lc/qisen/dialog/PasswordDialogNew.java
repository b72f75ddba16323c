/*
 * Runs a six-digit payment-password keypad in a bottom-anchored dialog and submits the code once
 * the sixth digit is entered. Digit presses append to the list in strings, and setTextPass mirrors
 * that list into the six display cells after every change. A full list is joined and sent with
 * name through PostBalancePay. On success, the type string picks which confirmation dialog to
 * show, which screens to refresh through their static listeners and which activities to close.
 * setContentView is overridden, so onCreate must inflate through it before initView looks up any
 * views.
 */
package com.lc.qisen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.AddressSearchActivity;
import com.lc.qisen.activity.CharityDonationActivity;
import com.lc.qisen.activity.ClassifSearchActivity;
import com.lc.qisen.activity.DonationDetailsActivity;
import com.lc.qisen.activity.InformationDetailsActivity;
import com.lc.qisen.activity.MyReleaseActivity;
import com.lc.qisen.conn.PostBalancePay;
import com.lc.qisen.fragment.DonationFragment;
import com.lc.qisen.fragment.HomeFragment;
import com.lc.qisen.fragment.MyFragment;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class PasswordDialogNew extends Dialog implements View.OnClickListener {

    protected ImageView backBtn;
    protected TextView num1;
    protected TextView num2;
    protected TextView num3;
    protected TextView num4;
    protected TextView num5;
    protected TextView num6;
    protected TextView passwordForget;
    protected TextView btn1;
    protected TextView btn2;
    protected TextView btn3;
    protected TextView btn4;
    protected TextView btn5;
    protected TextView btn6;
    protected TextView btn7;
    protected TextView btn8;
    protected TextView btn9;
    protected TextView btn0;
    protected ImageView del;

    /**
     * Digits entered so far, one single-character string each, in entry order; the click handling
     * keeps its size between 0 and 6.
     */
    private List<String> strings = new ArrayList<>();
    private Activity activity;
    /**
     * Chooses the success branch by exact match against "商品", "捐助" or "信息"; on any other value no
     * branch runs, and a null here throws inside onSuccess.
     */
    private String type;
    private String name;
    /**
     * Set only by the four-argument constructor and passed on to PayMentDialog only in the "信息"
     * branch; it is null after the three-argument constructor.
     */
    private String content;

    public PasswordDialogNew(@NonNull Activity activity, String type, String name) {
        super(activity, R.style.MyDialog);
        this.activity=activity;
        this.type=type;
        this.name=name;
        setCanceledOnTouchOutside(true);
    }

    public PasswordDialogNew(@NonNull Activity activity, String type, String name, String content) {
        super(activity, R.style.MyDialog);
        this.activity=activity;
        this.type=type;
        this.name=name;
        this.content=content;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This goes through the overridden setContentView below, so the layout is scaled and the
        // window sits at the bottom.
        setContentView(R.layout.dialog_password_new);
        // Must follow setContentView, because findViewById returns nothing before the layout is
        // attached.
        initView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            this.dismiss();
        } else if (view.getId() == R.id.password_forget) {
            // "Forgot password" has no action here
        }  else if (view.getId() == R.id.del_btn) {
            // A delete on an empty list does nothing; otherwise the newest digit is dropped and
            // the cells are redrawn.
            if (strings.size() > 0) {
                strings.remove(strings.size() - 1);
                setTextPass();
            }
        } else {
            // Only the ten digit buttons are registered and reach this branch, so a always ends up
            // holding one digit.
            String a = "";
            switch (view.getId()) {
                case R.id.btn_0:
                    a = "0";
                    break;
                case R.id.btn_1:
                    a = "1";
                    break;
                case R.id.btn_2:
                    a = "2";
                    break;
                case R.id.btn_3:
                    a = "3";
                    break;
                case R.id.btn_4:
                    a = "4";
                    break;
                case R.id.btn_5:
                    a = "5";
                    break;
                case R.id.btn_6:
                    a = "6";
                    break;
                case R.id.btn_7:
                    a = "7";
                    break;
                case R.id.btn_8:
                    a = "8";
                    break;
                case R.id.btn_9:
                    a = "9";
                    break;
            }
            // A press made while the list is already full is ignored, so a submit is sent only
            // when this press fills the list.
            if (strings.size()<6){
                strings.add(a);
            } else {
                return;
            }
            setTextPass();
            // The join keeps entry order, so presses 1,2,3,4,5,6 build "123456".
            if (strings.size()==6){
                String password="";
                for (int i = 0; i < strings.size(); i++) {
                    password+=strings.get(i);
                }
                // The request carries name and the joined password; the callbacks run when it
                // completes.
                new PostBalancePay(name,password, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object t) throws Exception {
                        super.onSuccess(toast, type, t);
                        //判断是否有从哪个页面打开自定义dialog的参数
                        if (PasswordDialogNew.this.type.equals("商品")){
                            new PayMentDialog(activity,PasswordDialogNew.this.type).show();
                            //商品管理订单状态刷新
                            if (MyFragment.refreshListener!=null){
                                MyFragment.refreshListener.setRefresh();
                            }
                            dismiss();
                        }else if (PasswordDialogNew.this.type.equals("捐助")){
                            new PayMentDialog(activity,PasswordDialogNew.this.type).show();
                            //捐助状态刷新
                            if (DonationDetailsActivity.refreshListener!=null){
                                DonationDetailsActivity.refreshListener.setRefresh();
                            }
                            if (CharityDonationActivity.refreshListener!=null){
                                CharityDonationActivity.refreshListener.setRefresh();
                            }
                            if (DonationFragment.refreshListener!=null){
                                DonationFragment.refreshListener.setRefresh("");
                            }
                            dismiss();
                        }else if (PasswordDialogNew.this.type.equals("信息")){
                            new PayMentDialog(activity,PasswordDialogNew.this.type,PasswordDialogNew.this.content).show();
                            //信息状态刷新
                            BaseApplication.INSTANCE.finishActivity(ClassifSearchActivity.class,AddressSearchActivity.class,InformationDetailsActivity.class);
                            if (HomeFragment.refreshListener!=null){
                                HomeFragment.refreshListener.setRefresh();
                            }
                            if (MyReleaseActivity.refreshListener!=null){
                                MyReleaseActivity.refreshListener.setRefresh();
                            }
                            dismiss();
                        }
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        // Shows the message that onEnd passes in and closes the keypad, so a new
                        // attempt needs the dialog to be opened again.
                        UtilToast.show(toast);
                        dismiss();
                    }
                }).execute();
            }
        }
    }

    /**
     * 设置输入框中显示文字
     */
    private void setTextPass() {
        // All six cells are cleared first, so the cell of a deleted digit goes blank; with 3
        // digits, cells 1 to 3 show them and cells 4 to 6 stay empty.
        num1.setText("");
        num2.setText("");
        num3.setText("");
        num4.setText("");
        num5.setText("");
        num6.setText("");
        Log.e("passworddialog", String.valueOf(strings.size()));
        switch (strings.size()) {
            case 1:
                num1.setText(strings.get(0));
                break;
            case 2:
                num1.setText(strings.get(0));
                num2.setText(strings.get(1));
                break;
            case 3:
                num1.setText(strings.get(0));
                num2.setText(strings.get(1));
                num3.setText(strings.get(2));
                break;
            case 4:
                num1.setText(strings.get(0));
                num2.setText(strings.get(1));
                num3.setText(strings.get(2));
                num4.setText(strings.get(3));
                break;
            case 5:
                num1.setText(strings.get(0));
                num2.setText(strings.get(1));
                num3.setText(strings.get(2));
                num4.setText(strings.get(3));
                num5.setText(strings.get(4));
                break;
            case 6:
                num1.setText(strings.get(0));
                num2.setText(strings.get(1));
                num3.setText(strings.get(2));
                num4.setText(strings.get(3));
                num5.setText(strings.get(4));
                num6.setText(strings.get(5));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog and is still passed to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        getWindow().setGravity(Gravity.BOTTOM);
        // Inflates with the activity's inflater and no parent, then passes the view group through
        // the scaling helper before it is set on the window.
        ViewGroup loadView = ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) activity.getLayoutInflater().inflate(layoutResID, null));
        getWindow().setContentView(loadView);

    }


    /**
     * Display cells get no listener; the back button, the forget link, the ten digits and delete
     * all route to onClick.
     */
    private void initView() {
        backBtn= findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        num1= findViewById(R.id.num_1);
        num2= findViewById(R.id.num_2);
        num3= findViewById(R.id.num_3);
        num4= findViewById(R.id.num_4);
        num5= findViewById(R.id.num_5);
        num6= findViewById(R.id.num_6);
        passwordForget = findViewById(R.id.password_forget);
        passwordForget.setOnClickListener(this);
        btn1= findViewById(R.id.btn_1);
        btn1.setOnClickListener(this);
        btn2= findViewById(R.id.btn_2);
        btn2.setOnClickListener(this);
        btn3= findViewById(R.id.btn_3);
        btn3.setOnClickListener(this);
        btn4= findViewById(R.id.btn_4);
        btn4.setOnClickListener(this);
        btn5= findViewById(R.id.btn_5);
        btn5.setOnClickListener(this);
        btn6= findViewById(R.id.btn_6);
        btn6.setOnClickListener(this);
        btn7= findViewById(R.id.btn_7);
        btn7.setOnClickListener(this);
        btn8= findViewById(R.id.btn_8);
        btn8.setOnClickListener(this);
        btn9= findViewById(R.id.btn_9);
        btn9.setOnClickListener(this);
        btn0= findViewById(R.id.btn_0);
        btn0.setOnClickListener(this);
        del = findViewById(R.id.del_btn);
        del.setOnClickListener(this);
    }


}
