/*
 * Pages through the photos held in PhotoItemHolder, with a counter title, indicator dots and a
 * delete button. onCreateView sets up the top bar, creates one dot per photo when there are two or
 * more, and attaches ImagePagerAdapter2 and PageChangeListener. The listener classes read and
 * change this screen's package-private fields, such as currentIndex, dotViews, topBar and adapter,
 * directly. onResume moves to the holder's current index. disconnect, reached by back, by a photo
 * tap and by emptying the list, opens screen 73.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.data.PhotoItem;
import com.obnolio.microschool.data.PhotoItemHolder;
import com.obnolio.microschool.widget.MyViewPage;
import com.obnolio.microschool.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

public class PublishImageBrowseScreen extends BaseFragment {

    MyViewPage pager = null;
    LinearLayout dotGroup = null;
    LayoutInflater inflater;
    List<PhotoItem> photoList;

    TopBar topBar;
    private ImageView[] dotViewArray = null;
    List<ImageView> dotViews;
    /**
     * The shared position of the shown page, written by the page listener and by the delete
     * handler.
     */
    int currentIndex = 0;

    /**
     * Created before any view exists; this works because the adapter only reads the store and the
     * inflater when asked for pages.
     */
    PagerAdapter adapter = new ImagePagerAdapter2(this);
    PhotoItemHolder photoStore = PhotoItemHolder.getInstance();

    @Override
    public void initData(Bundle params) {

    }

    @Override
    public void onConnectionChanged(boolean isOnline) {

    }

    @Override
    public void disconnect() {
        engine.openScreen(73, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.forum_publish_browse_images, container,
                        false);
        
        this.inflater = inflater;
        topBar = (TopBar)view.findViewById(ViewIds.top_bar);
        topBar.setMode(1);
        // The initial counter is 1-based, taken from the holder's current index.
        topBar.getTilte().setText(photoStore.getCurrentIndex() + 1 + "/" + photoStore.getCount());          
        topBar.getRightBtn().setVisibility(View.VISIBLE);
        topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_del);
        topBar.getLeftBtn().setOnClickListener(new BackClickListener4(this));
        topBar.getRightBtn().setOnClickListener(
                new DeleteClickListener3(this));
        pager = (MyViewPage) view.findViewById(ViewIds.image_pager);
        dotGroup = (LinearLayout) view.findViewById(ViewIds.dotGroup); 
        
        photoList = PhotoItemHolder.getInstance().getPhotos();
        int size = photoStore.getCount();
        dotViewArray = new ImageView[size];
        dotViews = new ArrayList<ImageView>();

        // A single photo gets no dots, so dotViews stays empty and the listeners skip
        // highlighting.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                View view1 = inflater.inflate(LayoutIds.forum_dot, null);
                ImageView img = (ImageView) view1.findViewById(ViewIds.dot_iv);
                dotGroup.addView(view1);
                dotViews.add(img);
            }

            dotViews.get(0).setBackgroundResource(
                    DrawableIds.page_indicator_focused);
        }
        
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new PageChangeListener(this));

        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen comes back, it reopens at the holder's selected photo; the pager
        // already exists because onCreateView ran first.
        int index = PhotoItemHolder.getInstance().getCurrentIndex();
        pager.setCurrentItem(index);
    }
}
