/*
 * Save handler for the rename screen. It trims the typed name, and if no favorite already has that
 * name it updates the current favorite's row in the local favorite table for the current user,
 * renames the in-memory favorite, sends a FavoriteRequest through the engine and shows a tip. A
 * duplicate name only opens an alert dialog and changes nothing.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.view.View;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.FavoriteRequest;
import com.obnolio.microschool.service.ServiceRequest;

class SaveFavoriteClickListener implements View.OnClickListener {

	final FavoriteRenameFragment owner;
	
	SaveFavoriteClickListener (FavoriteRenameFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
    	// Leading and trailing spaces are removed before both the duplicate check and the save.
    	String name = owner.nameInput.getText().toString().trim();
    	long userId = UserManager.getInstance().getCurrentUser().getUserId();
    	//判断名称是否已经存在
    	if(owner.favoriteManager.findFavoriteByName(name) == null){
    		ContentValues cv = new ContentValues();
	    	cv.put("favorite_name", name);
	    	cv.put("favorite_detail_upload_action", (byte) 2);
	        // The row is matched on both favorite id and user id, so a favorite with the same id
	        // belonging to another user is left unchanged.
	        String whereClause = "favorite_id = ?  and userId=? ";
	        String[] whereArgs = {owner.favoriteManager.getCurrentFavorite().getId()+"",userId+""};
	    	owner.database.update("favorite_table", cv, whereClause,
	    			whereArgs);
	    	
	    	FavoriteRequest request = new FavoriteRequest();
	    	request.command = 4647;
	    	request.operaType = 4;
	    	request.favoriteID = owner.favoriteManager.getCurrentFavorite().getId();
	    	request.favoriteName = name;
	    	owner.favoriteManager.getCurrentFavorite().setName(name);
	    	byte[] temp = request.toBytes();
	        // The request is sent only when toBytes returns data, but the local row and the
	        // in-memory name have already changed at this point.
	        if (temp != null ) {
	        	owner.engine.sendRequest(new ServiceRequest(1, 0, temp));
	        }
	        owner.engine.showTip(59);
    	}else{   
    		       
            new AlertDialog.Builder(v.getContext())  
            	.setTitle(StringResources.tip)  
            	.setMessage(StringResources.add_favorite_fail)  
            	.setNegativeButton(StringResources.confirm,null)
            	.show(); 
    		
    	}
    	
	}

}
