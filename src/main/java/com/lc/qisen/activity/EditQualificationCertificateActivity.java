/*
 * Lets the user add a qualification certificate: a title plus up to two pictures, shown under the
 * certificates already on file. onCreate loads the existing list and wires the picture grid.
 * Chosen paths arrive through the static refreshListener, usually from ChoosePicActivity. getPic2
 * uploads them, and the upload callback records the returned server names in pic_name and the
 * local paths in list before rebuilding the grid. Submit joins pic_name into a comma list and
 * posts it with the title. On success the form is reset and the list is reloaded. list, pic_name
 * and the grid's photo items must stay index-aligned, because deletion removes the same position
 * from all three.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.EditQualificationCertificateAdapter;
import com.lc.qisen.adapter.PictureAdapter2;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostMineAddCertificate;
import com.lc.qisen.conn.PostMineCertificate;
import com.lc.qisen.conn.PostRecordUploadImages;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.AppAdaptRecycler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditQualificationCertificateActivity extends BaseActivity {

    @BoundView(R.id.et_title)
    private EditText et_title;
    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;
    @BoundView(R.id.recycler_view)
    private AppAdaptRecycler recycler_view;

    /**
     * Grid of chosen pictures: one PhoneItem per local path, followed by a trailing ButtonItem.
     */
    private PictureAdapter2 pictureAdapter;

    //填写列表适配器
    private EditQualificationCertificateAdapter adapter;

    /**
     * This is static, so it is reachable without a reference to this screen. It is set in
     * onCreate, where each new instance replaces it, and cleared when its owner is destroyed.
     */
    public static RefreshListener refreshListener;
    /**
     * Remembers the listener this instance published, so onDestroy clears the static field only if
     * no later instance has replaced it.
     */
    private RefreshListener ownRefreshListener;

    /**
     * Server-side names returned by the upload, in the same order as the local paths in list.
     */
    private List<String> pic_name = new ArrayList<>();
    /**
     * Local file paths of the pictures shown in the grid; it is also passed to the picker as its
     * current selection.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Backs the certificate list adapter. It is filled in place so the adapter keeps the same list
     * object.
     */
    private List<PostMineCertificate.DataList> dataLists = new ArrayList<>();

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;

    /**
     * Scratch comma-joined name list; submit rebuilds it from pic_name, so earlier appends to it
     * do not affect what is sent.
     */
    private String picarr = "";

    /**
     * Paths waiting for the current upload; getPic2 replaces them on each new pick.
     */
    private List<String> pendingPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_qualification_certificate);
        setTitleName("资质证书");
        // The adapter gets dataLists itself, which is why postMineCertificate refills it with
        // clear/addAll instead of assigning a new list.
        adapter = new EditQualificationCertificateAdapter(context, dataLists);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(linearLayoutManager);
        view_recycler.setAdapter(adapter);

        postMineCertificate.execute();

        recycler_view.setAdapter(pictureAdapter = new PictureAdapter2(context) {
            @Override
            public int getItemCount() {
                // show at most two items
                int s = super.getItemCount();
                // For example, three items (two photos plus the button) report 2, which hides the
                // trailing button once two pictures are present.
                return s <= 2 ? s : 2;
            }

            @Override
            public void onPhone() {
                // Sends the current paths and a limit of 2, so the picker can start from the
                // existing selection.
                startActivity(new Intent(EditQualificationCertificateActivity.this, ChoosePicActivity.class).putExtra("list", list).putExtra("number", 2));
            }
        });
        recycler_view.setLayoutManager(pictureAdapter.gridLayoutManager(context, 2));
        refreshListener = ownRefreshListener = new RefreshListener() {
            @Override
            public void setPhoto(List<String> path) {
                // An empty list resets the grid to just the add button. postMineAddCertificate
                // relies on this after a successful submit.
                if (path.size() == 0) {
                    pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                        @Override
                        public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                            return new Class[]{PictureAdapter2.PhoneItem.class};
                        }

                        @Override
                        public List<AppRecyclerAdapter.Item> getNewList() {
                            pictureAdapter.clear();

                            List<AppRecyclerAdapter.Item> lists = new ArrayList<>();
                            lists.add(new PictureAdapter2.ButtonItem());
                            return lists;
                        }
                    });
                } else
                    getPic2(path);
            }

            @Override
            public void setPhoto2(List<String> path, String url) {
                // Unlike the upload path, this is handed a single server name directly and records
                // it with no upload. The given path list replaces list entirely.
                pic_name.add(url);
                picarr = picarr + url + ",";
                list.clear();
                list.addAll(path);
                pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{PictureAdapter2.PhoneItem.class};
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        pictureAdapter.clear();

                        List<AppRecyclerAdapter.Item> lists = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            PictureAdapter2.PhoneItem item = new PictureAdapter2.PhoneItem();
                            item.path = list.get(i);
                            lists.add(item);
                        }
                        lists.add(new PictureAdapter2.ButtonItem());
                        return lists;
                    }
                });
            }
        };

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picarr = "";
                for (int i = 0; i < pic_name.size(); i++) {
                    picarr = picarr + pic_name.get(i) + ",";
                }
                if (et_title.getText().toString().trim().equals("")) {
                    UtilToast.show("请输入证书标题");
                    return;
                }
                // Empty only when pic_name has no entries, that is, when no picture has finished
                // uploading.
                if (picarr.equals("")) {
                    UtilToast.show("请上传证书");
                    return;
                }
                // Safe because picarr is non-empty here and always ends with a comma, which this
                // strips.
                postMineAddCertificate.picarr = picarr.substring(0, picarr.length() - 1);
                postMineAddCertificate.title = et_title.getText().toString().trim();
                postMineAddCertificate.execute(false);
            }
        });

        pictureAdapter.setOnItemDeleteListener(new PictureAdapter2.onItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // The same position is removed from the paths, the server names and the adapter
                // items, so the three stay aligned for later deletes and for submit.
                list.remove(position);
                pic_name.remove(position);

                pictureAdapter.getList().remove(position);
                pictureAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getPic() {
        pictureAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<PictureAdapter2.PhoneItem>() {
            @Override
            public void onItemList(List<PictureAdapter2.PhoneItem> t) {
                picarr = "";
                for (int i = 0; i < t.size(); i++) {
                    postRecordUploadImages.img.add(new File(t.get(i).path));
                }
                postRecordUploadImages.execute();
            }
        });
    }

    /**
     * The paths are kept aside and added to list only when the upload succeeds, which also
     * redraws the grid.
     */
    private void getPic2(List<String> path) {
        pendingPaths = new ArrayList<>(path);
        // Cleared first so that files from an earlier upload are not sent again with this batch.
        postRecordUploadImages.img.clear();
        for (int i = 0; i < path.size(); i++) {
            postRecordUploadImages.img.add(new File(path.get(i)));
        }
        postRecordUploadImages.execute();
    }

    /**
     * A non-static inner class, so each listener holds its activity and calls into that instance's
     * fields.
     */
    public abstract class RefreshListener {
        public abstract void setPhoto(List<String> path);

        public abstract void setPhoto2(List<String> path, String url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
    }

    /**
     * Replaces the shown certificates with the server's list on every successful load.
     */
    private PostMineCertificate postMineCertificate = new PostMineCertificate(new AsyCallBack<PostMineCertificate.Info>() {

        @Override
        public void onSuccess(String toast, int type, PostMineCertificate.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            dataLists.clear();
            dataLists.addAll(info.dataList);
            adapter.notifyDataSetChanged();
        }
    });

    private PostRecordUploadImages postRecordUploadImages = new PostRecordUploadImages(new AsyCallBack<PostRecordUploadImages.Info>() {

        @Override
        public void onSuccess(String toast, int type, PostRecordUploadImages.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Each returned name is appended to picarr and pic_name in the order the response
            // lists them. That order is assumed to match pendingPaths, which is appended to list
            // next.
            for (int i = 0; i < info.pic_list.size(); i++) {
                picarr = picarr + info.pic_list.get(i) + ",";
                pic_name.add(info.pic_list.get(i));
            }
            list.addAll(pendingPaths);
            // Cleared so a later success cannot add these paths a second time.
            pendingPaths.clear();
            pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                @Override
                public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                    return new Class[]{PictureAdapter2.PhoneItem.class};
                }

                @Override
                public List<AppRecyclerAdapter.Item> getNewList() {
                    // The grid is rebuilt from all of list, not only the new paths, and then the
                    // add button is appended.
                    pictureAdapter.clear();
                    List<AppRecyclerAdapter.Item> lists = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        PictureAdapter2.PhoneItem item = new PictureAdapter2.PhoneItem();
                        item.path = list.get(i);
                        lists.add(item);
                    }
                    lists.add(new PictureAdapter2.ButtonItem());
                    return lists;
                }
            });
        }
    });

    private PostMineAddCertificate postMineAddCertificate = new PostMineAddCertificate(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            et_title.setText("");
            list.clear();
            pic_name.clear();
            // list was just cleared, so setPhoto takes its empty branch and leaves only the add
            // button in the grid.
            refreshListener.setPhoto(list);
            // Reloads the certificate list so the new entry appears.
            postMineCertificate.execute(true);
        }
    });
}
