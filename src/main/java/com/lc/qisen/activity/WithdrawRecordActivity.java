/*
 * Empty activity: onCreate only calls the base class and sets no layout or title.
 */
package com.lc.qisen.activity;

import android.os.Bundle;

import com.lc.qisen.base.BaseActivity;

public class WithdrawRecordActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
