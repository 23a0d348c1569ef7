/*
 * Shows the photos of the bucket chosen in the bucket list and lets the user pick some. The bucket
 * is read from BookCache's chapter map under its current book name. Picks live in the cache
 * ImageCache's image list, which also drives the strip of selected thumbnails and the count on the
 * confirm button. Confirming copies the picks into PhotoItemHolder and clears the selection state,
 * while going back keeps it. Both refuse while any pick has a state other than 2.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.data.PhotoItem;
import com.obnolio.microschool.data.PhotoItemHolder;
import com.obnolio.microschool.forum.adapter.BucketPhotoAdapter;
import com.obnolio.microschool.cache.BookCache;
import com.obnolio.microschool.cache.ChapterInfo;
import com.obnolio.microschool.cache.ImageCache;
import com.obnolio.microschool.cache.ImageItem;
import com.obnolio.microschool.adapter.BaseFragment;
// util.ImageCache (the bitmap cache) is named in full below
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

import java.util.List;

public class PhotoSelectFragment extends BaseFragment {
	private List<ChapterInfo> photos;
	private GridView photoGrid;

	private BookCache selectionManager;
	BucketPhotoAdapter adapter;

	LinearLayout selectedContainer;
	private Button confirmButton;
	/**
	 * A count of zero or less shows the bare label; a count of 2 appends (2).
	 */
	void updateConfirmText(int selectedCount){
		if(selectedCount > 0){
			confirmButton.setText("完成("+selectedCount+")");
		}else{
			confirmButton.setText("完成");
		}
	}

	/**
	 * True when any picked image has a state other than 2; an empty list counts as finished, so
	 * the result is false.
	 */
	private boolean hasPendingPhotos() {
		List<ImageItem> dataList = ImageCache.getInstance().getImages();
		boolean isFinished = true;
		for(ImageItem photo : dataList) {
			if(photo.getState() != 2) {
				isFinished = false;
				break;
			}
		}
		return !isFinished;
	}

	/**
	 * The checks run in order: pending work blocks with one toast and an empty pick list with
	 * another. Only after both pass is the adapter's executor shut down and the bitmap cache
	 * cleared, before the picks are copied out.
	 */
	final void confirmSelection(){
		boolean isNotFinished = hasPendingPhotos();
		if(isNotFinished) {
			Toast.makeText(engine.getHostActivity(), getString(StringResources.tip_doing_wait_for), Toast.LENGTH_SHORT).show();
		}else{
			List<ImageItem> dataList = ImageCache.getInstance().getImages();
			if(dataList.size() < 1){
				Toast.makeText(engine.getHostActivity(), getString(StringResources.tip_no_picture_selected), Toast.LENGTH_SHORT).show();
				return;
			}

			if(adapter != null && adapter.getExecutor()!= null) {
				adapter.getExecutor().shutdown();
			}

			com.obnolio.microschool.util.ImageCache.getInstance().clearCache();

			PhotoItemHolder holder = PhotoItemHolder.getInstance();
			for(int i = 0; i < dataList.size(); i ++) {
				ImageItem photo = dataList.get(i);
				PhotoItem photoItem;
			    // Only the first pick reuses the holder's entry at its current index; every later
			    // pick is a new item appended at the end.
			    if(i == 0){
					photoItem = holder.getPhotos().get(holder.getCurrentIndex());
				} else {
					photoItem = new PhotoItem();
				}
				photoItem.setData(photo.getData());
				photoItem.setExtension(".webp");
				photoItem.setBitmap(photo.getBitmap());
				photoItem.setLocal(true);
				photoItem.setName(photo.getName());

				if(i != 0)// the first one is already in the holder's list
				    holder.getPhotos().add(photoItem);
			}

			// Adds one blank PhotoItem while the holder has fewer than 9 entries. For example,
			// holder [a, blank] at index 1 with two picks becomes [a, p1, p2], then [a, p1, p2,
			// blank]; with 9 or more entries nothing is added.
			if(holder.getPhotos().size() < 9){
				holder.getPhotos().add(new PhotoItem());
			}
			// Empties the pick list and BookCache so the next session starts fresh; the page to
			// show is read from BookCache after that clear.
			ImageCache.getInstance().clearData();
			BookCache.getInstance().clear();

			engine.showScreen(BookCache.getInstance().getCurrentPage(), false);
		}
	}

	@Override
	public void initData(Bundle fragmentArgs) {

	}

	@Override
	public void onConnectionChanged(boolean isConnect) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutIds.bucket_photoes_grid, container, false);
		TopBar topBar = (TopBar) rootView.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getRightBtn().setText(StringResources.btn_txt_finish);
		topBar.getLeftBtn().setOnClickListener(new PhotoSelectBackListener(this));

		photoGrid = (GridView) rootView.findViewById(ViewIds.photoes_grid);
		selectedContainer = (LinearLayout) rootView.findViewById(ViewIds.photo_sel_ll);
		confirmButton = (Button) rootView.findViewById(ViewIds.photo_sel_ok);
		// Rebuilds the strip from picks already held in ImageCache, so coming back to this screen
		// shows the earlier choices.
		showSelectedPhotos();

		selectionManager = BookCache.getInstance();
		// The book name set by the bucket click is the key, and index 0 of the bucket's list
		// supplies the title.
		photos = selectionManager.getChapterMap().get(selectionManager.getBookName());
		topBar.getTilte().setText(photos.get(0).getLocalPath());

		int windowWidth = getResources().getDisplayMetrics().widthPixels;
		columnSpace = getResources().getDimensionPixelSize(DimenIds.photo_select_grid_column_space);
		int horizontalPadding = photoGrid.getPaddingLeft() + photoGrid.getPaddingRight();
		// Splits the screen width, minus padding and the gaps between columns, evenly. With
		// 1080px, 16px padding per side and a 12px gap: (1080 - (32 + 24)) / 3 = 341, and integer
		// division drops the remainder.
		int columnWidth = (windowWidth - (horizontalPadding + columnSpace * (columnCount - 1))) / columnCount;
		adapter = new BucketPhotoAdapter(engine.getHostActivity(), photos, selectedContainer, confirmButton, columnWidth);
		photoGrid.setAdapter(adapter);

		confirmButton.setOnClickListener(new PhotoSelectDoneListener(this));

		return rootView;
	}

	/**
	 * Initial values only; onCreateView replaces the spacing with the dimension resource before it
	 * computes the column width.
	 */
	private int columnSpace = 10;
	private int columnCount = 3;

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	@Override
	public void disconnect() {
	    // The bitmap cache is cleared before the pending check, so it is emptied even when the
	    // toast keeps this screen open.
	    com.obnolio.microschool.util.ImageCache.getInstance().clearCache();
		boolean isNotFinished = hasPendingPhotos();
		LogUtil.logDebug("dcc", "onBack isNotFinished=" + isNotFinished);
		if(isNotFinished) {
			Toast.makeText(engine.getHostActivity(), getString(StringResources.tip_doing_wait_for), Toast.LENGTH_SHORT).show();
		}else{
			if(adapter != null && adapter.getExecutor()!= null) {
				adapter.getExecutor().shutdown();
			}
			engine.goBack();
		}
	}

	/**
	 * Each strip child is tagged with its image id as a string, so SelectedPhotoRemoveListener can
	 * find it with findViewWithTag. Null entries get no child, but the label count still uses the
	 * full list size.
	 */
	public void showSelectedPhotos() {
		List<ImageItem> dataList = ImageCache.getInstance().getImages();
		for(ImageItem data : dataList){
			if(data != null) {
				LayoutInflater inflater = engine.getHostActivity().getLayoutInflater();
				View container = inflater.inflate(LayoutIds.bucket_photo_checked_child_item, null);
				container.setTag(data.getId()+"");
				ImageView selectedImage = (ImageView) container.findViewById(ViewIds.checked_image_item_iv);
				selectedImage.setImageBitmap(data.getBitmap());
				selectedContainer.addView(container);
				container.setOnClickListener(new SelectedPhotoRemoveListener(this, data));
			}
		}
		updateConfirmText(ImageCache.getInstance().getImages().size());
	}
}
