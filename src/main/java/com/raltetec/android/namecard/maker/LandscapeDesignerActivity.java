package com.raltetec.android.namecard.maker;

/**
 * デザイン画面
 */
public class LandscapeDesignerActivity extends DesignerActivity {

}
