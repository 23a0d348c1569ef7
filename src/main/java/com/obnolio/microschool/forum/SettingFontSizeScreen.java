/*
 * Lets the user pick one of three font sizes and stores the choice in the shared SetTimeSettings.
 * Tapping one of the three row layouts goes through checkFontSize, which checks exactly one radio
 * button; onResume re-checks the radio that matches the stored size. Nothing is stored while
 * choosing: saveFontSize writes the size code and its display name only when the back button or
 * disconnect runs, and both then pop the screen. Size codes 0, 1 and 2 map to the small, middle
 * and big radios and to the same indexes in fontSizeNames.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.obnolio.microschool.ArrayIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.settings.SetTimeSettings;
import com.obnolio.microschool.widget.TopBar;

public class SettingFontSizeScreen extends BaseFragment implements View.OnClickListener {
    private RelativeLayout smallSizeLayout = null;
    private RelativeLayout middleSizeLayout = null;
    private RelativeLayout bigSizeLayout = null;
    private RadioButton smallRadio = null;
    private RadioButton middleRadio = null;
    private RadioButton bigRadio = null;    
    
    /**
     * Shared settings store, read in onResume and written in saveFontSize.
     */
    private SetTimeSettings settings = null;
    /**
     * Display names indexed by size code; saveFontSize reads indexes 0 to 2, so the array resource
     * needs at least three entries.
     */
    private String[] fontSizeNames = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutIds.setting_general_font_size_set, container, false);
        
        settings = SetTimeSettings.getInstance();
        
        TopBar topBar = (TopBar)contentView.findViewById(ViewIds.top_bar);
        topBar.setMode(1);
        topBar.getTilte().setText(StringResources.text_general_font_set);
        topBar.getRightBtn().setVisibility(View.GONE);
        topBar.getLeftBtn().setOnClickListener(new FontSizeBackListener(this));
        
        smallSizeLayout = (RelativeLayout)contentView.findViewById(ViewIds.font_size_small_rl);
        smallSizeLayout.setOnClickListener(this);
        middleSizeLayout = (RelativeLayout)contentView.findViewById(ViewIds.font_size_middle_rl);
        middleSizeLayout.setOnClickListener(this);
        bigSizeLayout = (RelativeLayout)contentView.findViewById(ViewIds.font_size_big_rl);
        bigSizeLayout.setOnClickListener(this);
        
        smallRadio = (RadioButton)contentView.findViewById(ViewIds.font_size_small_rb);
        middleRadio = (RadioButton)contentView.findViewById(ViewIds.font_size_middle_rb);
        bigRadio = (RadioButton)contentView.findViewById(ViewIds.font_size_big_rb);
        
        // Loaded from the current activity's resources, so an activity must exist when the view is
        // created.
        fontSizeNames = engine.getCurrentActivity().getResources().getStringArray(ArrayIds.array_font_set_name);
        return contentView;
    }

    /**
     * Clears all three radios and then checks one, so exactly one stays checked. Codes 0 and 1
     * pick small and middle, and any other value, such as 5, picks big.
     */
    private void checkFontSize(int fontSize) {
        smallRadio.setChecked(false);
        middleRadio.setChecked(false);
        bigRadio.setChecked(false);
        if( fontSize == 0 ){
            smallRadio.setChecked(true);
        }else if( fontSize == 1 ){
            middleRadio.setChecked(true);
        }else{
            bigRadio.setChecked(true);
        }
    }
    
    /**
     * Re-syncs the radios with the stored size each time the screen resumes; a stored value other
     * than 0 or 1 shows as big.
     */
    @Override
    public void onResume() {
        super.onResume();
        
        smallRadio.setChecked(false);
        middleRadio.setChecked(false);
        bigRadio.setChecked(false);
        if (settings.getFontSize() == 0) {
            smallRadio.setChecked(true);
        } else if (settings.getFontSize() == 1) {
            middleRadio.setChecked(true);
        } else {
            bigRadio.setChecked(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }

    /**
     * Each checked radio writes its code and name, and the checks run small, middle, big, so if
     * more than one were checked the bigger one would win. If none is checked, save() runs with
     * the previous values. For example, middle checked stores 1 and fontSizeNames[1].
     */
    final void saveFontSize() {
        if (smallRadio.isChecked()) {
            settings.setFontSize(0);
            settings.setFontSizeName(fontSizeNames[0]);
        }
        if (middleRadio.isChecked()) {
            settings.setFontSize(1);
            settings.setFontSizeName(fontSizeNames[1]);
        }
        if (bigRadio.isChecked()) {
            settings.setFontSize(2);
            settings.setFontSizeName(fontSizeNames[2]);
        }
        settings.save();    
    }
    
    /**
     * Does the same as the back button: it stores the current choice, then pops the screen.
     */
    @Override
    public void disconnect() {
        saveFontSize();
        engine.popScreen();
    }

    /**
     * Row taps only move the radio check; the setting is stored later, when the screen is left.
     */
    @Override
    public void onClick(View v) {
        if (v == smallSizeLayout) {
            checkFontSize(0);
        } else if (v == middleSizeLayout) {
            checkFontSize(1);
        } else if (v == bigSizeLayout) {
            checkFontSize(2);
        }
    }

    @Override
    public void initData(Bundle bundle) {
        
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        
    }
}
