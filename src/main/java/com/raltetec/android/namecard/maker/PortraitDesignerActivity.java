package com.raltetec.android.namecard.maker;

/**
 * 名刺デザインエディタ画面
 */
public class PortraitDesignerActivity extends DesignerActivity {
}
