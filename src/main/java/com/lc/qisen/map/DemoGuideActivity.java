/*
 * Reads the start and end names and coordinates from the intent extras and writes them into two
 * labels. A start node, when present, supplies the start coordinates in place of the sLon and sLat
 * strings.
 */
package com.lc.qisen.map;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.fenrilio.helper.bound.BoundView;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;

/**
 * Guidance screen opened once a route is planned: shows the route's start and end, from the
 * extras sName/sLon/sLat, eName/eLon/eLat and the start node under "routePlanNode".
 */
public class DemoGuideActivity extends BaseActivity {

    @BoundView(R.id.tv_start)
    private TextView tv_start;
    @BoundView(R.id.tv_end)
    private TextView tv_end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_guide);
        setTitleName("导航");
        Bundle extras = getIntent().getExtras();
        // Without extras, both labels are left unset.
        if (extras == null) {
            return;
        }
        String sLon = extras.getString("sLon"), sLat = extras.getString("sLat");
        BNRoutePlanNode startNode = (BNRoutePlanNode) extras.getSerializable("routePlanNode");
        // The node's longitude and latitude take precedence, converted with String.valueOf; for
        // example, 116.4 becomes "116.4".
        if (startNode != null) {
            sLon = String.valueOf(startNode.getLongitude());
            sLat = String.valueOf(startNode.getLatitude());
        }
        tv_start.setText("起点：" + extras.getString("sName") + "\n经度 " + sLon + "，纬度 " + sLat);
        tv_end.setText("终点：" + extras.getString("eName") + "\n经度 " + extras.getString("eLon") + "，纬度 " + extras.getString("eLat"));
    }
}
